/*
 * Base for presenters that need user-type configs. loadUserTypes fetches them through
 * RegionLoader, convertUserTypes copies them into the BMUserTypeConfig type, and the result goes
 * to the subclass's onUserTypesLoaded. The context from the constructor is used for the request
 * and the failure toast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.example.ZhongxingLib.entity.UserTypeConfig;
import com.example.ZhongxingLib.region.RegionLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class UserTypeConfigPresenter extends BaseToastPresenter {

    private Context context;

    public UserTypeConfigPresenter(Context context) {
        this.context = context;
    }


    /**
     * Only the first map in source is converted: each key is kept and each value is cloned with
     * cloneTo, and any further maps are dropped. A source of two maps, the first with keys "a" and
     * "b", gives a one-element list holding a map with "a" and "b". An empty source gives an empty
     * list.
     */
    public static List<HashMap<String, BMUserTypeConfig>> convertUserTypes(List<HashMap<String, UserTypeConfig>> source) {
        List<HashMap<String, BMUserTypeConfig>> target = new ArrayList<>();
        if (source.size() > 0) {
            Iterator<Map.Entry<String, UserTypeConfig>> entryIterator = source.get(0).entrySet().iterator();
            HashMap<String, BMUserTypeConfig> hashMap = new HashMap<>();
            while (entryIterator.hasNext()) {
                Map.Entry<String, UserTypeConfig> entry = entryIterator.next();
                hashMap.put(entry.getKey(), entry.getValue().cloneTo(BMUserTypeConfig.class));
            }
            target.add(hashMap);
        }
        return target;
    }


    abstract void onUserTypesLoaded(List<HashMap<String, BMUserTypeConfig>> list);


    public void loadUserTypes() {
        RegionLoader.loadUserTypeConfigs(context, new RegionLoader.RegionCallback() {
            @Override
            public void onFailure(NetworkReasonEnums reason, String msg) {
                ToastUtils.show(context, msg);
            }


            @Override
            public void onSuccess(List<?> list) {
                // The list is cast, unchecked, to the shape convertUserTypes expects.
                onUserTypesLoaded(convertUserTypes((List<HashMap<String, UserTypeConfig>>) list));
            }
        });
    }

}
