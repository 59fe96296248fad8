/*
 * Edit screen for a device's name and plate number. The record arrives serialized in the launching
 * intent under getCarInfo, and its URL-encoded name and plate are decoded into the two inputs.
 * onRefresh URL-encodes the four text fields back into the same object and sends it with
 * GpsUserInfoSetter. On success the updated record is pushed into the open CarLocAct's info
 * fragment and the screen closes.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.widget.EditText;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.fragment.InfoFrag;
import com.example.ZhongxingLib.api.GpsUserInfoSetter;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/** 
 * 修改设备信息界面
 */
public class ModifyCarInfoAct extends BaseAct {
	/**设备基本信息*/
	private GpsUserFullNameAndPlateNumber carInfo;
	/**设备名称*/
	private EditText deviceNameInput;
	/**车牌号*/
	private EditText plateNumberInput;
	/**联系人和联系电话(未编码)*/
	private String linkName, linkTel;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		inflateBottomLayout(R.layout.act_modify_info);
		carInfo = new GpsUserFullNameAndPlateNumber();
		carInfo = (GpsUserFullNameAndPlateNumber) getIntent().getSerializableExtra("getCarInfo");
	}
	
	@Override
	public void initListeners() {
		setTitleText(getString(R.string.str_up_car_info));
		initCarNumButton().setText(getString(R.string.home_queding));
		deviceNameInput = (EditText) findViewById(R.id.et_device_name);
		plateNumberInput = (EditText) findViewById(R.id.et_num);
		
		// Without a record from the intent the inputs stay empty, and onRefresh also returns
		// early.
		if (carInfo == null)
			return;
		linkName = carInfo.getLinkName();
		linkTel = carInfo.getLinkTel();
		try {
			// A decode failure or a null field is caught and logged. If the name fails, the plate
			// is left blank too.
			deviceNameInput.setText(URLDecoder.decode(carInfo.getFullName(), "utf-8"));
			plateNumberInput.setText(URLDecoder.decode(carInfo.getPlateNumber(), "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDataReady() {
	}
	
	@Override
	public void onRefresh(int flag) {
		if (carInfo == null)
			return;
		try {
			
			String deviceName = URLEncoder.encode(deviceNameInput.getText().toString(), "UTF-8");
			// Link name and phone are taken from the loaded record, not edited here. A null value
			// throws NullPointerException, which the UnsupportedEncodingException handler does not
			// catch.
			String userName   = URLEncoder.encode(linkName, "UTF-8");
			String userTel    = URLEncoder.encode(linkTel, "UTF-8");
			String plateNumber = URLEncoder.encode(plateNumberInput.getText().toString(), "UTF-8");
			
			// carInfo is updated in place before the request, so it already holds the encoded
			// values when it is handed to the info fragment.
			carInfo.setFullName(deviceName);
			carInfo.setLinkName(userName);
			carInfo.setLinkTel(userTel);
			carInfo.setPlateNumber(plateNumber);

			GpsUserInfoSetter.setGpsUserFullNameAndPlateNumber(this, AppUtils.readString(this), carInfo, new DataCallback.DataCallbackAdapter(){
				
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onList(List list) {
					
					CarLocAct act = (CarLocAct) appManager.findActivity(CarLocAct.class);
					// If CarLocAct is no longer open, success ends here with no toast, and this
					// screen stays open.
					if(act == null) return;
					InfoFrag infoFrag = (InfoFrag) act.infoFrag;
					if (infoFrag != null) {
						infoFrag.onPlateLoaded(carInfo);
					}
					ToastUtils.show(ModifyCarInfoAct.this, getString(R.string.str_setting_success));
					goBack();
				}
				
				@Override
				public void onError(NetworkReasonEnums reason, String message) {
					ToastUtils.show(ModifyCarInfoAct.this, message);
				}
			});
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
