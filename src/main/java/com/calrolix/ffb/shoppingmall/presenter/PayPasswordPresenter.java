/*
 * Puts a purchase of a SpecificItem behind a balance check and the user's password. startPayment
 * stores the item and loads the balance, and the inherited callback reaches showBalance, which
 * opens the pay flow. If the balance is below the item price, the subclass gets onPayRequired and
 * reCharging is set, so the next balance load for the same item skips the password and calls
 * onPaymentConfirmed directly. Otherwise a dialog asks for the password, compares it with the
 * stored user's psw and confirms the payment on a match.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;

public abstract class PayPasswordPresenter extends BalancePresenterBase {
    private final Context context;
    /**
     * True from a low-balance result until the next balance load; startPayment also clears it when
     * the item changes.
     */
    private boolean reCharging = false;
    /**
     * Created once and reused, so each dialog gets the buttons and view set on the latest call.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog = null;
    private SpecificItem specificItem;

    public PayPasswordPresenter(Context context) {
        this.context = context;
    }

    protected abstract <T> void onPayRequired(T data);

    protected abstract <T> void onPaymentConfirmed(T data);

    private void showPayDialog(final Context context, BaseBalance balance) {
        if (this.specificItem == null) {
            return;
        }

        LayoutInflater factory = LayoutInflater.from(context);
        final View dialog_view = factory.inflate(R.layout.dialog_input_pay_pwd, null);
        final EditText et_pay_pwd = dialog_view.findViewById(R.id.et_pay_pwd);
        final TextView tv_tip = dialog_view.findViewById(R.id.tv_tip);
        try {
            // A null or empty Displays list throws here and is caught, which leaves tv_tip's text
            // as inflated.
            tv_tip.setText(context.getString(R.string.str_recharge_title) + "(" + specificItem.Price + context.getString(R.string.str_money_unit) + "/" + specificItem.Displays.get(0) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.specificItem == null) {
            return;
        }

        // Copies the shown tip onto the item before any branch, so onPayRequired receives it too.
        this.specificItem.priTip = tv_tip.getText().toString().trim();

        // Both values are parsed as doubles: a balance of 5.00 with a price of 9.9 takes the
        // recharge branch, and an unparseable value throws NumberFormatException out of this
        // method.
        if (!TextUtils.isEmpty(balance.Balances) && Double.parseDouble(balance.Balances) < Double.parseDouble(this.specificItem.Price)) {
            // balance too low: hand the item over for recharging first
            reCharging = true;
            onPayRequired(this.specificItem);
            return;
        } else if (reCharging) {
            // back from recharging: pay without asking for the password again
            reCharging = false;
            onPaymentConfirmed(this.specificItem);
            return;
        }

        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        }

        // The positive button gets a null listener here so that the listener attached after show
        // can keep the dialog open on a wrong password.
        dialogBuilder.setPositiveButton(R.string.str_ok, null)
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog = dialogBuilder
                .setView(dialog_view)
                .create();

        if (!dialog.isShowing())
            dialog.show();


        // BUTTON1 is the positive button, and getButton returns it only once the dialog is shown,
        // which is why this comes after show.
        dialog.getButton(AlertDialog.BUTTON1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = et_pay_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    show(context, context.getString(R.string.please_enter_your_login_password));
                    return;
                }

                ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);

                // A missing stored user counts as a wrong password; the check compares only
                // against the locally stored psw.
                if (userInfo != null && userInfo.psw.equals(pwd)) {
                    if (specificItem == null) {
                        return;
                    }
                    specificItem.priTip = tv_tip.getText().toString().trim();
                    // 隐藏软键盘
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(tv_tip.
                                    getWindowToken(), 0);

                    onPaymentConfirmed(specificItem);
                    dialog.dismiss();
                } else {
                    show(context, context.getString(R.string.str_pwd_error));
                    try {
                        // Selecting the text lets the next password typed replace the wrong one.
                        et_pay_pwd.selectAll();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void showBalance(BaseBalance balance) {
        // When Balances is empty, nothing opens and the payment stops without a message.
        if (!TextUtils.isEmpty(balance.Balances)) {
            showPayDialog(context, balance);
        }
    }

    public void startPayment(SpecificItem specificItem) {
        // the password is skipped only for the item that the recharge was for
        if (specificItem != this.specificItem) {
            reCharging = false;
        }
        this.specificItem = specificItem;
        // The result comes back through showBalance, which continues the flow.
        loadBalance(context);
    }
}
