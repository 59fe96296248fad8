/*
 * Settings screen for the selected car's alarms: the fence (defence) switch, the overspeed alarm
 * and an area alarm chosen from a province and city picker, plus entries for sending commands and
 * recharging. initViews creates a GpsDefenceController with this fragment as its listener and
 * calls loadDefence. The results come back through onDefenceLoaded, onTextLoaded, onStreamLoaded
 * and onBooleanResult, which set the toggles and show or hide the sub-layouts. gpsUserDefence is
 * kept for the fence screen. provinceCity drives the area-alarm toggle through
 * updateAreaAlarmView. Tapping the area entry asks the controller for a stream, and the picker
 * that stream opens reports its choice back through updateNumber.
 */
package com.calrolix.yongyi.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrolix.dynamicload.UserHolder;
import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desngooglemapjs.view.act.GoogleJSDefenceSettingBaseAct;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.util.SystemUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.GpsDefenceController;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.calrolix.yongyi.view.act.DefenceSettingAct;
import com.calrolix.yongyi.view.DefenceLoadListener;
import com.example.Command.view.act.WebpageIndexAct;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.entity.ProvinceCity;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.io.InputStream;

import lib_provincialcity.pickerview.ProvinceCityPicker;
import lib_provincialcity.utils.PickerHelper;

public class SettingFrag extends BaseFragment implements View.OnClickListener, DefenceLoadListener {
    private View rootView;
    private ToggleButton overSpeedToggle;
    private ToggleButton defenceToggle;
    private ToggleButton areaAlarmToggle;
    private RelativeLayout defenceSettingLayout;
    private RelativeLayout sendCommandLayout;
    private RelativeLayout rechargeLayout;
    private RelativeLayout areaAlarmLayout;
    private CarLocAct carLocAct;
    private GpsDefenceController settingPresenter;
    private GpsUserDefence gpsUserDefence;
    private TextView provinceCityText;
    private LinearLayout areaAlarmSettingLayout;
    String provinceCity = "";

    /**
     * Derives the area-alarm view from provinceCity alone: when it is empty or null the toggle is
     * off and the layout is hidden, otherwise the toggle is on and the layout is shown.
     */
    private void updateAreaAlarmView() {
        if (TextUtils.isEmpty(provinceCity)) {
            areaAlarmToggle.setChecked(false);
            areaAlarmLayout.setVisibility(View.GONE);
        } else {
            areaAlarmToggle.setChecked(true);
            areaAlarmLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_setting, null);
        // The host activity must be a CarLocAct, or this cast throws.
        carLocAct = (CarLocAct) getActivity();
        return rootView;
    }


    /**
     * Changes the alpha of the whole activity window. It is set to 0.5 while the picker is open
     * and back to 1.0 when the picker is dismissed.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //显示本地选择的省市
    private void showProvinceCityPicker(InputStream is) {
        //添加省市级列表
        ProvinceCityPicker provinceCityPicker = PickerHelper.createPicker(getActivity(), is,
                new PickerHelper.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(ProvinceCity province, ProvinceCity city, ProvinceCity district) {
                        String resultId;
                        String resultIds;
                        // Equal ids between levels mean the region has fewer levels. If the
                        // province and city ids match, only the province is used. If the city and
                        // district ids match, the text is "province city" and the city id is used.
                        // If all three differ, the text is "A B C" and the district id is used.
                        if (province.Id.equals(city.Id)) {
                            resultId = province.AreaName;
                            resultIds = province.Id;
                        } else if (city.Id.equals(district.Id)) {
                            resultId = province.AreaName + " " + city.AreaName;
                            resultIds = city.Id;
                        } else {
                            resultId = province.AreaName + " " + city.AreaName + " " + district.AreaName;
                            resultIds = district.Id;
                        }

                        // Passes the displayed area text together with the id of the deepest
                        // distinct level.
                        settingPresenter.updateNumber(resultId, resultIds);
                    }
                });

        setWindowAlpha(0.5f);//设置屏幕透明度 0.0-1.0 0为完全透明 1为完全不透明
        //设置dialog的位置在底部
        provinceCityPicker.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        provinceCityPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {// 监听器
            @Override
            public void onDismiss() {
                // Restores full opacity and re-derives the area toggle from provinceCity, so the
                // toggle falls back to off if no area text has been stored.
                setWindowAlpha(1.0f);// 0.0-1.0
                updateAreaAlarmView();
            }
        });
    }

    @Override
    public void onDefenceLoaded(GpsUserDefence gpsUserDefence) {
        this.gpsUserDefence = gpsUserDefence;
        // A status of 0 means the fence is off; any other value turns it on and shows its settings
        // entry.
        if (gpsUserDefence.getDefenceStatus() == 0) {
            defenceToggle.setChecked(false);
            defenceSettingLayout.setVisibility(View.GONE);
        } else {
            defenceToggle.setChecked(true);
            defenceSettingLayout.setVisibility(View.VISIBLE);
        }
        // A speed limit above 5 counts as the overspeed alarm being on. For example, 6 turns it
        // on, while 5 or 0 turn it off.
        if (gpsUserDefence.getSpeedLimit() > 5) {
            overSpeedToggle.setChecked(true);
        } else {
            overSpeedToggle.setChecked(false);
        }
        //如果已设置区域，显示区域设置
        if (TextUtils.isEmpty(gpsUserDefence.getId())) {
            areaAlarmToggle.setChecked(false);
            areaAlarmLayout.setVisibility(View.GONE);
        } else {
            areaAlarmToggle.setChecked(true);
            areaAlarmLayout.setVisibility(View.VISIBLE);
        }

        // A non-empty region name overrides the id-based state above by going through
        // onTextLoaded, which also sets provinceCity.
        if(gpsUserDefence != null && !TextUtils.isEmpty(gpsUserDefence.getRegionName())) {
            onTextLoaded(gpsUserDefence.getRegionName());
        }
    }

    @Override
    public void onStreamLoaded(InputStream inputStream) {
        showProvinceCityPicker(inputStream);
    }

    @Override
    public void onTextLoaded(String text) {
        provinceCity = text;
        provinceCityText.setText(text);
        //更新选择
        updateAreaAlarmView();

    }

    /**
     * Reflects whatever overspeed state the controller reports.
     */
    @Override
    public void onBooleanResult(boolean result) {
        overSpeedToggle.setChecked(result);
    }


    @Override
    public void initViews() {
        overSpeedToggle = (ToggleButton) rootView.findViewById(R.id.tb_over_speed_setting);
        defenceToggle = (ToggleButton) rootView.findViewById(R.id.tb_defence_switch);
        areaAlarmToggle = (ToggleButton) rootView.findViewById(R.id.tb_area_alarm);
        defenceSettingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_defence_setting);
        sendCommandLayout = (RelativeLayout) rootView.findViewById(R.id.rl_send_command);
        rechargeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recharge);
        areaAlarmSettingLayout = (LinearLayout) rootView.findViewById(R.id.ll_area_alarm_setting);
        // The recharge entry is hidden when payment is disabled in AppConfig.
        if(!AppConfig.servicePayEnabled)//屏蔽充值布局
            rechargeLayout.setVisibility(View.GONE);
        // The area-alarm section appears only when the country code is exactly "CN".
        if(SystemUtils.getCountryCode(getActivity()).equals("CN"))
            areaAlarmSettingLayout.setVisibility(View.VISIBLE);
        else
            areaAlarmSettingLayout.setVisibility(View.GONE);
        areaAlarmLayout = (RelativeLayout) rootView.findViewById(R.id.rl_area_alarm_setting);
        provinceCityText = (TextView) rootView.findViewById(R.id.tv_province_city);
        settingPresenter = new GpsDefenceController(getActivity(), this);
        // Must come after every view lookup, because the callbacks it triggers write into those
        // views.
        settingPresenter.loadDefence();
    }

    @Override
    public void initListeners() {
        overSpeedToggle.setOnClickListener(this);
        defenceToggle.setOnClickListener(this);
        areaAlarmToggle.setOnClickListener(this);
        defenceSettingLayout.setOnClickListener(this);
        areaAlarmLayout.setOnClickListener(this);
        sendCommandLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // A ToggleButton has already flipped by the time onClick runs, so isChecked is the new
        // state. Turning it on is undone at once and the time dialog opens instead; turning it off
        // sends a speed of "0".
        if (view == overSpeedToggle) {
            if (overSpeedToggle.isChecked()) {
                overSpeedToggle.setChecked(false);
                settingPresenter.showTimeDialog();
            } else {
                settingPresenter.setSpeed("0");
            }
            return;
        } else if (view == defenceToggle) {
            // Shows or hides the fence settings entry at once, then sends the new state.
            if (defenceToggle.isChecked()) {
                defenceSettingLayout.setVisibility(View.VISIBLE);
            } else {
                defenceSettingLayout.setVisibility(View.GONE);
            }
            settingPresenter.toggleDefence(defenceToggle.isChecked());
            return;
        } else if (view == areaAlarmToggle) {
            // Turning the area alarm on shows its entry and falls through to loadPicture to open
            // the picker. Turning it off hides the entry, reloads the setting and returns.
            if (areaAlarmToggle.isChecked()) {
                areaAlarmLayout.setVisibility(View.VISIBLE);
            } else {
                areaAlarmLayout.setVisibility(View.GONE);
                settingPresenter.loadSetting();
                return;
            }
        } else if (view == defenceSettingLayout) {
            Intent intent = new Intent();
            intent.putExtra("gpsUserDefence", gpsUserDefence);
            // The Google fence screen loads the fence (and shows its state) for this car
            intent.putExtra("macId", AppUtils.readString(getActivity()));
            AppUtils.getRegion(getActivity());
            // Opens the Google fence screen when the current map type is the Google one, otherwise
            // the default fence screen. Both get the same extras.
            if (MapTypeManager.currentMapType.equals(MapTypeManager.googleMapType)) {
                carLocAct.launchActivity(getActivity(), GoogleJSDefenceSettingBaseAct.class, intent);
            } else {
                carLocAct.launchActivity(getActivity(), DefenceSettingAct.class, intent);
            }
            return;
        } else if(view ==sendCommandLayout){
            User user = LoginUtils.getLastLogin(getActivity());
            CarInfo carInfo = AppPrefs.loadCarInfo(getActivity());
            // Builds the command screen's credentials from the last login and the stored car, and
            // publishes them in the static UserHolder.userInfo before launching.
            UserInfo userInfo = new UserInfo(user.getServiceUrl(), user.getUserName(),
                    user.getPsw(), carInfo.getSim_id(), user.getMds());
            userInfo.userId = user.getUserId();
            userInfo.deviceName =  carInfo.getUser_name();
            userInfo.productType =  carInfo.getProduct_type();
            UserHolder.userInfo = userInfo;
            carLocAct.launchActivity(getActivity(), WebpageIndexAct.class, null);
            return;
        } else if (view == rechargeLayout) {
            // Adds the stored car to the cart, then opens the payment page.
            CarInfo carInfo = AppPrefs.loadCarInfo(getActivity());
            AppUtils.getInstance().addToCart(getActivity(), carInfo);
            AppUtils.getInstance().openPaymentPage(getActivity());
            return;
        } else if(view != areaAlarmLayout)
            return;
        // onStreamLoaded opens the province and city picker with any stream it receives.
        settingPresenter.loadPicture();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
