/*
 * Presenter for an AlarmLocView whose getInfoText returns the inherited buildInfoText HTML for a
 * car.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.Context;

import com.calrolix.ffb.desngooglemapjs.view.AlarmLocView;
import com.example.ZhongxingLib.entity.CarInfo;

public class MarkerInfoPresenter
        extends CarInfoPresenter {
    private final AlarmLocView view;
    private final Context context;

    public MarkerInfoPresenter(Context context, AlarmLocView view) {
        super(context);
        this.context = context;
        this.view = view;
    }

    public String getInfoText(CarInfo carInfo) {
        return  buildInfoText(carInfo);
    }
}
