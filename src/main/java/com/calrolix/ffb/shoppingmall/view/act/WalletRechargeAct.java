/*
 * Lets the user type a recharge amount and shows, as they type, how much it converts to at the
 * balance's Proportion. The balance comes from the "baseBalance" extra or, when that is absent,
 * from PaymentPresenter.loadBalance. Either way it reaches onSuccess, which also applies the
 * "priTip" title and a "price" extra that fixes the amount. The next button sends the typed amount
 * to placeOrder.
 */
package com.calrolix.ffb.shoppingmall.view.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.presenter.PaymentPresenter;
import com.calrolix.ffb.shoppingmall.view.ResultView;

public class WalletRechargeAct extends BaseAct implements View.OnClickListener, ResultView {
    private BaseBalance balance;
    private EditText amountEdit;
    private TextView rateText;
    private TextView balanceText;
    private Button nextButton;
    private PaymentPresenter presenter;
    /**
     * Price from the launching intent; when it is numeric it fixes the amount field in onSuccess.
     */
    private String price = "";

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.act_wallet_recharge);
    }

    @Override
    public <T> void onSuccess(T t) {
        this.balance = (BaseBalance) t;
        // Nothing below runs unless both Proportion and Balances are numeric.
        if (this.presenter.isNumeric(this.balance.Proportion) && this.presenter.isNumeric(this.balance.Balances)) {
            String format = String.format(getString(R.string.str_balances), this.balance.Balances + getString(R.string.str_money_unit));
            String priTip = getIntent().getStringExtra("priTip");
            this.price = getIntent().getStringExtra("price");
            if (!TextUtils.isEmpty(priTip)) {
                initTitleView(priTip);
            }
            // The balance line is filled in but kept hidden.
            this.balanceText.setVisibility(View.GONE);
            this.balanceText.setText(format);
            if (!TextUtils.isEmpty(this.price) && this.presenter.isNumeric(this.price)) {
                // For example, price "30" with Proportion "10" gives 3.0, which is shown as "3.0"
                // and locked against editing.
                double amount = Double.parseDouble(this.price) / Double.parseDouble(this.balance.Proportion);
                this.amountEdit.setText("" + amount);
                this.amountEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh(int i) {
    }

    @Override
    public <T> void onFailure(T t) {
    }

    @Override
    public void initViews() {
        final String title = getIntent().getStringExtra("title");
        // Null when the screen starts without this extra; initListeners then loads the balance.
        this.balance = (BaseBalance) getIntent().getSerializableExtra("baseBalance");
        initTitleView(title);
        this.amountEdit = (EditText) findViewById(R.id.et_money);
        this.rateText = (TextView) findViewById(R.id.tv_conversion_rate);
        this.balanceText = (TextView) findViewById(R.id.tv_balance);
        this.rateText.setText(title);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        this.amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                StringBuilder sb;
                String amount = charSequence.toString();
                // Without input or a known Proportion, the rate text falls back to the title
                // passed in.
                if (TextUtils.isEmpty(amount) || WalletRechargeAct.this.balance == null || TextUtils.isEmpty(WalletRechargeAct.this.balance.Proportion)) {
                    WalletRechargeAct.this.rateText.setText(title);
                    return;
                }
                try {
                    // Input that isDecimal accepts keeps the full product, e.g. Proportion "10"
                    // times "1.5" gives "15.0"; otherwise Math.round turns 10 times 3 into "30"
                    // rather than "30.0".
                    if (WalletRechargeAct.this.presenter.isDecimal(amount)) {
                        sb = new StringBuilder();
                        sb.append(Double.parseDouble(WalletRechargeAct.this.balance.Proportion) * Double.parseDouble(amount));
                    } else {
                        sb = new StringBuilder();
                        sb.append(Math.round(Double.parseDouble(WalletRechargeAct.this.balance.Proportion) * Double.parseDouble(amount)));
                    }
                } catch (NumberFormatException e) {
                    WalletRechargeAct.this.rateText.setText(title);
                    return;
                }
                String credited = sb.toString() + "";
                // Fills the rate template with the typed amount and the converted units.
                WalletRechargeAct.this.rateText.setText(String.format(WalletRechargeAct.this.getString(R.string.str_recharge_coin), amount, credited + WalletRechargeAct.this.getString(R.string.str_money_unit)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initListeners() {
        // The presenter is created before the balance check below because onSuccess calls its
        // isNumeric.
        this.presenter = new PaymentPresenter(this, this);
        this.presenter.loadSaleWare(false);
        this.nextButton.setOnClickListener(this);
        if (this.balance == null) {
            this.presenter.loadBalance(getContext2());
        } else {
            // A balance from the intent goes straight to onSuccess, the same path a loaded balance
            // takes.
            onSuccess(this.balance);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != this.nextButton) {
            return;
        }
        String amount = this.amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            this.presenter.show(this, getString(R.string.please_enter_the_amount));
            return;
        }
        try {
            // Text that parseDouble rejects, such as "abc", lands in the catch, so no order is
            // placed.
            this.presenter.placeOrder(Double.parseDouble(amount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
