/*
 * Fetches the user's balances through BalanceApi and passes the first entry to the subclass's
 * showBalance, toasting any error message instead. Subclasses decide what a balance means, so one
 * load serves both plain display and payment checks. It also offers regex checks for numeric
 * strings.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.toast.MainThreadToaster;
import com.calrolix.ffb.shoppingmall.request.BalanceApi;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract public class BalancePresenterBase extends MainThreadToaster {

    public BalancePresenterBase() {
    }

    public void loadBalance(final Context context) {
        BalanceApi.getBalances(context, "", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                // Errors are toasted on the Context passed to this call, not on one stored by a
                // subclass.
                show(context, message);
            }

            @Override
            public void onList(List data) {
                // An empty result is ignored silently, so showBalance never runs and no message
                // appears.
                if (data.size() <= 0) {
                    return;
                }
                BaseBalance balance = (BaseBalance) data.get(0);
                showBalance(balance);
            }
        });
    }

    public abstract void showBalance(BaseBalance b);

    /**
     * 判断字符串是否是数字
     */
    public boolean isNumeric(String value) {
        return isIntegerOrDecimal(value);
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     */
    public boolean isIntegerOrDecimal(String string) {

        // Matches nonzero whole numbers without leading zeros, such as 42 or -7; 0 and 007 fail
        // here.
        Pattern integerPattern = Pattern.compile("^-?[1-9]\\d*$");
        Matcher integerMatcher = integerPattern.matcher(string);
        boolean integerMatch = integerMatcher.find();

        // Accepts forms such as 12.5, 12., 0.05, .0, 0.00 and 0, each with an optional minus sign,
        // but not 00.5 or 012.
        Pattern decimalPattern = Pattern.compile("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");
        Matcher decimalMatcher = decimalPattern.matcher(string);
        boolean decimalMatch = decimalMatcher.find();

        // Either pattern is enough, so 0, -3 and 3.14 count as numeric while abc, 1e5 and 01 do
        // not.
        return integerMatch || decimalMatch;
    }

    /**
     * Uses only the decimal pattern, so 0 and 2.5 pass but whole numbers such as 42 do not.
     */
    public boolean isDecimal(String string) {
        Pattern decimalPattern = Pattern.compile("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");
        Matcher decimalMatcher = decimalPattern.matcher(string);
        return decimalMatcher.find();
    }

}
