/*
 * Fetches the account balance and copies its phone, SMS and service prices into shared AppConfig
 * fields, then hands the Balance to a subclass through onBalanceLoaded. A price is copied only
 * when it is non-empty and passes isValidPrice, so a missing or malformed value leaves the earlier
 * AppConfig value in place. Subclasses supply the delivery step.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.util.AppConfig;
import com.example.ZhongxingLib.api.BalanceApi;
import com.example.ZhongxingLib.entity.Balance;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BalanceLoader  extends BaseToastPresenter {

    public void loadBalance(final Context context) {
        BalanceApi.fetchBalance(context, "xyYongyi", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                // An empty result is ignored: no AppConfig field changes and onBalanceLoaded is
                // not called.
                if (list.size() <= 0) {
                    return;
                }
                Balance balance = (Balance) list.get(0);
                if(!TextUtils.isEmpty(balance.PhoneUnitPrice)&&isValidPrice(balance.PhoneUnitPrice)){
                    AppConfig.emptyValueB = balance.PhoneUnitPrice;
                }
                if(!TextUtils.isEmpty(balance.SMSUnitPrice)&&isValidPrice(balance.SMSUnitPrice)) {
                    AppConfig.emptyValueA = balance.SMSUnitPrice;
                }
                if(!TextUtils.isEmpty(balance.ServicePrice)&&isValidPrice(balance.ServicePrice)){
                    AppConfig.emptyValueC = balance.ServicePrice;
                }

                onBalanceLoaded(balance);
            }
        });
    }
    public boolean isValidPrice(String str){
        // The pattern must match the whole string, so "12.5" and "0.1" pass while "abc" and "12
        // kg" fail.
        Pattern pattern=Pattern.compile("-?[0-9]+.?[0-9]+");
        Matcher matcher=pattern.matcher(str);
        if(matcher.matches()){
            return true;
        }else{
            return false;
        }

    }

    abstract void onBalanceLoaded(Balance balance);


}
