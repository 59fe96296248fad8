/*
 * Device information page hosted inside CarLocAct. It shows the car's resolved address, its name
 * and plate, and a list of editable fields. On start it takes the CarInfo already held by the
 * activity. If the activity has none yet, it asks the activity's presenter to load it. Otherwise
 * it resolves the address and then requests the plate data through DeviceInfoPresenter. Tapping a
 * list row opens an edit dialog, or a call dialog for the contact phone. The presenter answers
 * through onPlateLoaded and onIndexedName, which post their work to the UI thread.
 */
package com.calrolix.yongyi.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.DeviceInfoPresenter;
import com.calrolix.yongyi.util.DialogHelper;
import com.calrolix.yongyi.view.PlateNumberListener;
import com.calrolix.yongyi.view.adapter.DeviceInfoAdapter;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 信息界面
 */
public class InfoFrag extends BaseFragment implements AdapterView.OnItemClickListener, PlateNumberListener {
    private View rootView;
    private ListView infoListView;
    private DeviceInfoAdapter adapter;
    private TextView deviceNameView, plateNumView, locView;
    private ImageView carImage;
    private AlertDialog editDialog, callDialog;
    private DeviceInfoPresenter infoModel;
    /**
     * Hosting activity, captured in createView; initViews reads its CarInfo and presenter.
     */
    private CarLocAct carLocAct;

    /**
     * Latest plate data from onPlateLoaded; null until the first response arrives.
     */
    private GpsUserFullNameAndPlateNumber carUserInfo = null;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the view is kept so initViews can look up its widgets.
        rootView = inflater.inflate(R.layout.frag_info, null);
        // The cast throws ClassCastException if the fragment is placed in any other activity.
        carLocAct = (CarLocAct) getActivity();
        return rootView;
    }

    /**
     * 展示修改对话框
     *
     * @param index DeviceInfoAdapter.getItem 返回的字符串资源 id
     */
    private void showEditDialog(final int index) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.et_modify_info_layout, null);
        final EditText etName = (EditText) v.findViewById(R.id.et_name);
        final EditText etContent = (EditText) v.findViewById(R.id.et_content);
        final EditText etConfirm = (EditText) v.findViewById(R.id.et_re_content);

        DialogHelper helper = new DialogHelper();
        // The positive button gets a null listener here and is wired after show(). getButton
        // returns the button only once the dialog is shown. Replacing its listener also stops the
        // automatic dismiss, so the dialog stays open on empty input.
        editDialog = helper.createBuilder(getActivity(), -1)
                .setTitle(getString(index)).setView(v).setPositiveButton(getString(R.string.home_queding), null).setNegativeButton(getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        editDialog.show();
        editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = etName.getText().toString().trim();
                // An empty name shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(name)) {
                    infoModel.showToast(getActivity(), getString(R.string.str_content_can_not_empty));
                    return;
                }
                String content = etContent.getText().toString().trim();
                String confirm = etConfirm.getText().toString().trim();
                // The field is identified by its string resource id. The dialog stays open until
                // onIndexedName dismisses it.
                infoModel.updateField(index, name);
            }
        });
    }

    /**
     * 车主联系电话对话框
     *
     * @param index DeviceInfoAdapter.getItem 返回的字符串资源 id
     */
    private void showCallDialog(final int index) {
        DialogHelper helper = new DialogHelper();
        callDialog = helper.createBuilder(getActivity(), -1)
                .setTitle(getString(index))
                .setPositiveButton(getString(R.string.str_edit), null)
                .setNegativeButton(getString(R.string.str_call_for), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is read from the adapter row with the same resource id that
                        // titled the dialog.
                        String tel = adapter.getValue(index);
                        if (TextUtils.isEmpty(tel)) {
                            infoModel.showToast(getActivity(), getString(R.string.str_tel_is_empty));
                        } else {
                            try {
                                // ACTION_DIAL only opens the dialer with the number filled in; any
                                // exception, such as having no dialer app, is printed and the
                                // dialog is still dismissed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + tel);
                                intent.setData(data);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }
                }).create();
        callDialog.show();
        // Wired after show() for the same reason as the edit dialog. "Edit" swaps this dialog for
        // an edit dialog on the same field.
        callDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(index);
                callDialog.dismiss();
            }
        });
    }


    @Override
    public void onIndexedName(final int index, final String name) {
        // Posted to the UI thread so the presenter may call this from any thread. It dismisses the
        // edit dialog most recently created by showEditDialog.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setValue(index, name);
                editDialog.dismiss();
            }
        });
    }

    public void showCarLocation(final CarInfo result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaiduMapHelper helper = new BaiduMapHelper();
                helper.init(getActivity());
                if (TextUtils.isEmpty("" + result.getLat()) && TextUtils.isEmpty("" + result.getLng())) {
                    locView.setText("");
                } else {
                    // The address is resolved asynchronously. The callback writes the prefixed
                    // address into locView and also stores it in the adapter's location row.
                    helper.loadAddress(result.getLat(), result.getLng(), locView, new TextViewCallback() {
                        @Override
                        public void onText(String location, TextView view) {
                            view.setText(getString(R.string.loaction) + location);
                            adapter.setLocation(location);
                        }
                    });
                }
            }
        });
        //加载车牌信息
        infoModel.loadPlateNumber();
    }

    @Override
    public void onPlateLoaded(final GpsUserFullNameAndPlateNumber info) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                carUserInfo = info;
                // Fills the adapter rows from the same info before the header texts are set.
                adapter.fillDeviceInfo(info);
                try {
                    // Name and plate are URL-decoded as UTF-8, so "+" becomes a space. A null
                    // value shows only the label.
                    deviceNameView.setText(getString(R.string.str_device_name) + (info.getFullName() == null ? "" : URLDecoder.decode(info.getFullName(), "utf-8")));
                    plateNumView.setText(getString(R.string.str_num) + (info.getPlateNumber() == null ? "" : URLDecoder.decode(info.getPlateNumber(), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViews() {
        infoListView = (ListView) rootView.findViewById(R.id.lv_info);
        deviceNameView = (TextView) rootView.findViewById(R.id.tv_device_name);
        plateNumView = (TextView) rootView.findViewById(R.id.tv_num);
        locView = (TextView) rootView.findViewById(R.id.tv_loc);
        carImage = (ImageView) rootView.findViewById(R.id.iv_car);

        // The adapter and presenter must exist before showCarLocation, which uses both.
        adapter = new DeviceInfoAdapter(getActivity());
        infoListView.setAdapter(adapter);
        infoModel = new DeviceInfoPresenter(getActivity(), this);
        CarInfo result = carLocAct.getCarInfo();
        // With no CarInfo yet, this starts the load through the activity's presenter and returns.
        // The location and plate stay empty here.
        if (result == null) {
            //获取车辆地理位置信息
            carLocAct.presenter.load();
            return;
        }
        showCarLocation(result);
    }

    @Override
    public void initListeners() {
        infoListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each list item is a string resource id, which serves as both the row label and the field
        // key.
        int item = (Integer) adapter.getItem(position);
        // IMEI, product type, start time, end time and location rows are read-only. The contact
        // phone opens the call dialog, and every other row opens the edit dialog.
        if (item != R.string.str_device_imei && item != R.string.str_product_type && item != R.string.str_start_time
                && item != R.string.str_end_time) {
            if (item == R.string.loaction) return;

            if (item == R.string.str_context_phone) {
                showCallDialog(item);
            } else {
                showEditDialog(item);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
