/*
 * Connects the vehicle-entry screen to two services. loadRegisterCities fetches the supported
 * cities for the view to offer, and saveDrivingLicense checks the entered values and submits them
 * as a DrivingLicense for the signed-in user. Errors from both calls are shown as toasts through
 * the inherited show method, using the reason text the service supplies. A save counts as
 * successful when the service calls onList, after which a success toast is shown and the view is
 * told.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.DrivingLicense;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.service.SupportCitiesService;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.service.VehicleFileAddService;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.DrivingLicenseView;
import com.calrolix.ffb.shoppingmall.toast.MainThreadToaster;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;

import java.util.List;

public class DrivingLicensePresenter extends MainThreadToaster{
    private final Context context;
    private final DrivingLicenseView view;

    public DrivingLicensePresenter(Context context, DrivingLicenseView view){
        this.context = context;
        this.view = view;
    }

    public void loadRegisterCities(){
        // Cities arrive through onList. An empty list does nothing, so the view keeps whatever it
        // showed before.
        SupportCitiesService.querySupportCities(context, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                show(context,reason);
            }

            @Override
            public void onList(List data) {
                if (data.size() > 0){
                    view.showRegisterCities(data);
                }
            }
        });
    }

    /**
     * Needs a stored user with a non-empty userId; without one it returns silently, with no
     * message. Inputs are checked in the order city, plate, engine number, VIN, and only the first
     * empty one is reported: for example, with both city and plate empty, only the choose-city
     * prompt appears.
     */
    public void saveDrivingLicense(){
        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);
        if (userInfo == null){
            return;
        }
        if (TextUtils.isEmpty(userInfo.userId)){
            return;
        }
        String plateNumber = this.view.getPlateNumber();
        String engineNumber = this.view.getEngineNumber();
        String vinNumber = this.view.getVinNumber();
        String city = this.view.getCity();
        if (TextUtils.isEmpty(city)){
            show(context,context.getString(R.string.vq_choose_register_city));
            return;
        }
        if (TextUtils.isEmpty(plateNumber)){
            show(context,context.getString(R.string.vq_input_plate_no));
            return;
        }
        if (TextUtils.isEmpty(engineNumber)){
            show(context,context.getString(R.string.vq_input_engine_no));
            return;
        }
        if (TextUtils.isEmpty(vinNumber)){
            show(context,context.getString(R.string.vq_input_vin_no));
            return;
        }
        // Built only after all four values are known to be non-empty.
        DrivingLicense drivingLicense = new DrivingLicense();
        drivingLicense.setPlateNumber(plateNumber);
        drivingLicense.setEngineNumber(engineNumber);
        drivingLicense.setvINNumber(vinNumber);
        drivingLicense.setCity(city);
        VehicleFileAddService.addVehicleFiles(context, drivingLicense, userInfo.userId, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                show(context,reason);
            }

            // Any onList call counts as a successful save; the list's contents are not read.
            @Override
            public void onList(List data) {
                show(context,context.getString(R.string.str_save_success));
                view.onSaveSuccess();
            }
        });
    }
}
