package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.ffb.loopview.helper.PickerHelper;
import com.calrolix.ffb.loopview.view.loopview.BaseContent;
import com.calrolix.ffb.randomkeyboard.RandomKeyboard;
import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.RegisterCities;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter.DrivingLicensePresenter;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.DrivingLicenseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加违章查询车辆：城市（支持的城市中选）、车牌（车牌键盘）、发动机号、车架号
 */
public class AddViolationQuiryCarAct extends BaseAct implements DrivingLicenseView, View.OnClickListener {

    private TextView cityText;
    private EditText plateEdit;
    private EditText engineEdit;
    private EditText vinEdit;
    private Button saveButton;
    private DrivingLicensePresenter presenter;
    private List<RegisterCities.Citys> cities = new ArrayList<>();
    private String cityCode = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_add_violation_quiry_car);
    }

    @Override
    public void initViews() {
        initTitleView(getString(R.string.vq_violation_quiry));
        cityText = (TextView) findViewById(R.id.tv_city);
        plateEdit = (EditText) findViewById(R.id.et_plate_no);
        engineEdit = (EditText) findViewById(R.id.et_engine_no);
        vinEdit = (EditText) findViewById(R.id.et_vin_no);
        saveButton = (Button) findViewById(R.id.btn_save_car);
        new RandomKeyboard(this, plateEdit);
    }

    @Override
    public void initListeners() {
        cityText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        presenter = new DrivingLicensePresenter(this, this);
        presenter.loadRegisterCities();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            presenter.saveDrivingLicense();
        } else if (v == cityText && cities.size() > 0) {
            PickerHelper.createPicker(this, 0, new PickerHelper.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(BaseContent first, BaseContent second, BaseContent third) {
                    cityCode = ((RegisterCities.Citys) first).getCity_code();
                    cityText.setText(first.content);
                }
            }, cities).showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showRegisterCities(List list) {
        cities.clear();
        for (Object o : list) {
            RegisterCities province = (RegisterCities) o;
            for (RegisterCities.Citys city : province.getCitys()) {
                city.content = province.getProvince() + " " + city.getCity_name();
                cities.add(city);
            }
        }
    }

    @Override
    public String getPlateNumber() {
        return plateEdit.getText().toString().trim();
    }

    @Override
    public String getEngineNumber() {
        return engineEdit.getText().toString().trim();
    }

    @Override
    public String getVinNumber() {
        return vinEdit.getText().toString().trim();
    }

    @Override
    public String getCity() {
        return cityCode;
    }

    @Override
    public void onSaveSuccess() {
        finish();
    }

    @Override
    public void onRefresh(int pageIndex) {
    }
}
