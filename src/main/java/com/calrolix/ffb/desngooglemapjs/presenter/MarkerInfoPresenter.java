package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.Context;

import com.calrolix.ffb.desngooglemapjs.view.AlarmLocView;
import com.example.ZhongxingLib.entity.CarInfo;

public class MarkerInfoPresenter
        extends CarInfoPresenter {
    private final AlarmLocView view;
    private final Context context4;

    public MarkerInfoPresenter(Context context4, AlarmLocView view) {
        super(context4);
        this.context4 = context4;
        this.view = view;
    }

    public String getInfoText(CarInfo carInfo) {
        return  buildInfoText(carInfo);
    }
}
