/*
 * Shows the wallet balance and a recharge button labelled with the exchange rate, and asks
 * BalancePresenter for a fresh balance on every resume, which arrives in showBalance. initViews
 * fills both views with "--" text before any data arrives. initListeners creates the presenter
 * that onResume relies on, so it has to run before the first resume. The recharge button passes
 * its own label and the last balance to WalletRechargeAct, the help text opens the pay tip, and
 * onRefresh opens BillingInquiryAct.
 */
package com.calrolix.ffb.shoppingmall.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.presenter.BalancePresenter;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.BalanceView;

public class BaseMyWalletAct extends BaseAct implements View.OnClickListener, BalanceView {
    /**
     * Last balance received; null until showBalance first runs, and passed as is to the recharge
     * screen.
     */
    private BaseBalance balance;
    private TextView balanceText;
    private TextView helpText;
    private Button rechargeButton;
    private BalancePresenter walletPresenter;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.act_base_my_wallet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.walletPresenter.refreshBalance();
    }

    @Override
    public void showBalance(BaseBalance baseBalance) {
        this.balance = baseBalance;
        this.balanceText.setText(baseBalance.Balances + getString(R.string.str_money_unit));
        // The button label is only rewritten when Proportion is numeric; otherwise it keeps its
        // earlier text, such as the "--" rate set in initViews.
        if (this.walletPresenter.isNumeric(baseBalance.Proportion)) {
            this.rechargeButton.setText(String.format(getString(R.string.str_recharge_coin), "1", baseBalance.Proportion + getString(R.string.str_money_unit)));
        }
    }

    @Override
    public void onRefresh(int i) {
        launchActivity(this, BillingInquiryAct.class, null);
    }

    @Override
    public void initViews() {
        initTitleView(getString(R.string.str_my_wallet));
        initCarNumButton().setText(getString(R.string.str_bill));
        this.balanceText = (TextView) findViewById(R.id.tv_surplus);
        this.helpText = (TextView) findViewById(R.id.tv_help);
        this.rechargeButton = (Button) findViewById(R.id.btn_base_recharge);
        this.balanceText.setText("--" + getString(R.string.str_money_unit));
        // Fills the rate template with "1" and "--" so the button shows the rate format before the
        // balance loads.
        this.rechargeButton.setText(String.format(getString(R.string.str_recharge_coin), "1", "--" + getString(R.string.str_money_unit)));
    }

    @Override
    public void initListeners() {
        this.walletPresenter = new BalancePresenter(this, this);
        this.rechargeButton.setOnClickListener(this);
        this.helpText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.rechargeButton) {
            Intent intent = new Intent();
            // The button's current label becomes both the title and the rate text of
            // WalletRechargeAct.
            intent.putExtra("title", this.rechargeButton.getText().toString().trim());
            // When this is still null, WalletRechargeAct loads the balance itself in its
            // initListeners.
            intent.putExtra("baseBalance", this.balance);
            launchActivity(this, WalletRechargeAct.class, intent);
        } else if (view == this.helpText) {
            ShoppingMallStore.openPayTip(this);
        }
    }
}
