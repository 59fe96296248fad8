/*
 * Shows the service provider's contact, phone, address and name, and opens the dialer for the
 * shown number. ServiceProviderLoader is created in onDataReady with this activity as its
 * ProviderInfoListener. onProviderLoaded copies the received fields into the labels on the UI
 * thread. Tapping the phone row dials whatever number is currently displayed.
 */
package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.ServiceProviderLoader;
import com.calrolix.yongyi.view.ProviderInfoListener;
import com.example.ZhongxingLib.entity.ServiceProviderInfo;

public class ServiceProviderInfoAct extends BaseAct implements View.OnClickListener, ProviderInfoListener{
	private ServiceProviderLoader presenter;

	private TextView contactText;
	private TextView telText;
	private TextView addrText;
	private TextView serviceNameText;
	private View telLayout;

	@Override
	public void onRefresh(int type) {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		inflateBottomLayout(R.layout.act_service_provider_info);
	}

	@Override
	public void initListeners() {
		setTitleText(getString(R.string.str_service_provider_infor));
		contactText = (TextView) findViewById(R.id.tv_context);
		telText = (TextView) findViewById(R.id.tv_tel);
		addrText = (TextView) findViewById(R.id.tv_addr);
		serviceNameText = (TextView) findViewById(R.id.tv_service_name);
		ImageView logo = (ImageView) findViewById(R.id.iv_logo);
		telLayout = findViewById(R.id.rl_tel);
	}

	@Override
	public void onDataReady() {
		telLayout.setOnClickListener(this);

		presenter = new ServiceProviderLoader(this, this);
	}

	/**
	 *  @param info 服务商信息
	 */
	@Override public void onProviderLoaded(final ServiceProviderInfo info) {
		// The callback may arrive off the main thread, so the view updates are posted with
		// runOnUiThread. info is final so the Runnable can capture it.
		runOnUiThread(new Runnable() {
			@Override
            public void run() {
				contactText.setText(info.Contact);
				telText.setText(info.Tel);
				addrText.setText(info.Addr);
				serviceNameText.setText(info.Deptname);
            }
        });
	}

	@Override public void onClick(View v) {
		// Matched by view id rather than by reference; only the phone row has this listener.
		if(v.getId() == R.id.rl_tel) {
			String tel = telText.getText().toString().trim();
			// An empty or whitespace-only number does nothing, since the text is trimmed first.
			if(TextUtils.isEmpty(tel))
				return;

			Intent intent = null;
			try {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. If no app can handle it, startActivity throws, and the exception is caught
				// and printed.
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + tel));
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
