/*
 * Stores and loads the mall's user and car info as Parcelables in DataCache under fixed keys, and
 * opens the payment help page in BaseRechargeHelpAct. Each getter passes the matching CREATOR so
 * DataCache can rebuild the object, and the keys in the save and get methods must stay identical.
 */
package com.calrolix.ffb.shoppingmall.util;

import android.content.Context;
import android.content.Intent;

import com.calrolix.ffb.desnutilslib.util.DataCache;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallCarInfo;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.view.act.BaseRechargeHelpAct;

/**
 * 数据存取
 */
public class ShoppingMallStore {

    public static boolean initialized;

    /**
     * 获取用户信息
     */
    public static ShoppingMallUserInfo getUserInfo(Context context) {
        return (ShoppingMallUserInfo) DataCache.get(context).getParcelable("shoppingMallUserInfo",
                ShoppingMallUserInfo.CREATOR);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, ShoppingMallUserInfo userInfo) {
        DataCache.get(context).putParcelable("shoppingMallUserInfo", userInfo);
    }

    public static void saveCarInfo(Context context, ShoppingMallCarInfo carInfo) {
        DataCache.get(context).putParcelable("shoppingMallCarInfo", carInfo);
    }

    public static ShoppingMallCarInfo getCarInfo(Context context) {
        return (ShoppingMallCarInfo) DataCache.get(context).getParcelable("shoppingMallCarInfo",
                ShoppingMallCarInfo.CREATOR);
    }


    /**
     * 支付说明
     */
    public static void openPayTip(Context context){
        // The current time in milliseconds is appended as a query value, so the URL differs on
        // every call.
        String url = "http://pay.example/app/Pay_Tip.html?unuseful=" + System.currentTimeMillis();
        Intent payTipHelpIntent = new Intent(context, BaseRechargeHelpAct.class);
        payTipHelpIntent.putExtra("url", url);
        // context should be an Activity, because this intent carries no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(payTipHelpIntent);
    }

}
