/*
 * Registration form that hands its fields to RegisterPresenter2 through the SettingsProvider
 * getters. initData inflates the layout and creates the presenter, initListeners binds the views,
 * and onDataReady attaches click handling. The getters and setServiceName therefore need
 * initListeners to have run first. Tapping the service label asks the presenter for a popup
 * anchored on that label, tapping register asks it to submit, and onSave closes the screen.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.RegisterPresenter2;
import com.calrolix.yongyi.view.SettingsProvider;

public class RegisterAct extends BaseAct implements View.OnClickListener, SettingsProvider{
	private RegisterPresenter2 presenter;
	private TextView serviceText;
	private Button registerBtn;
	private EditText phoneEdit;
	private EditText deviceIdEdit;
	private EditText carNumEdit;
	private EditText pswEdit;
	private EditText confirmPswEdit;

	@Override	public void onRefresh(int type) {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		inflateBottomLayout(R.layout.act_user_register_bak);
		presenter = new RegisterPresenter2(this, this);
	}

	@Override	public String getCarNumber() {
		// Leading and trailing whitespace is trimmed, so a field holding only spaces yields an
		// empty string; every getter below follows the same rule.
		return carNumEdit.getText().toString().trim();
	}

	@Override	public String getConfirmPassword() {
		return confirmPswEdit.getText().toString().trim();
	}

	/**
	 * Always true here, since this form has no agreement checkbox or other condition to check.
	 */
	@Override	public boolean isEnabled() {
		return true;
	}

	@Override
	public void initListeners() {
		setTitleText(getString(R.string.log_userreg));
		serviceText = (TextView) findViewById(R.id.tv_select_service_register);
		registerBtn = (Button) findViewById(R.id.btn_register);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		deviceIdEdit = (EditText) findViewById(R.id.et_device_id);
		carNumEdit = (EditText) findViewById(R.id.et_car_num);
		pswEdit = (EditText) findViewById(R.id.et_psw);
		confirmPswEdit = (EditText) findViewById(R.id.et_que_ren_psw);

	}

	@Override
	public void onDataReady() {
		serviceText.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if(v == serviceText) {
			presenter.showPopup(serviceText);
		} else if(v == registerBtn) {
			// Any exception from submission is caught and only printed, so the screen stays open
			// and no message comes from this method.
			try {
				presenter.submitRegistration();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void setServiceName(String serviceName) {
		// Shows the chosen service name in the same label that opens the popup.
		serviceText.setText(serviceName);
	}

	@Override
	public String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	@Override
	public String getPassword() {
		return pswEdit.getText().toString().trim();
	}

	@Override	public void onSave() {
		goBack();
	}

	@Override
	public String getDeviceIdText() {
		return deviceIdEdit.getText().toString().trim();
	}
}
