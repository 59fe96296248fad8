/*
 * Base for presenters that offer a server list in a drop-down PopupWindow. initPopup builds the
 * window, list and adapter. showPopup displays the window and loads the list from AppUrlApi while
 * it is empty. A tapped row goes to the subclass through onServiceSelected. Subclasses supply the
 * Context and a hook for each loaded list.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.adapter.ServiceAdapter;
import com.example.ZhongxingLib.api.AppUrlApi;
import com.example.ZhongxingLib.entity.Services;

import java.util.List;

public abstract class ServiceSelectPresenter extends BaseToastPresenter {

    private ListView listView;
    private PopupWindow popupWindow;
    private ServiceAdapter adapter;

    abstract Context getContext();

    abstract void onServicesLoaded(List<Services> services);

    abstract void onServiceSelected(Services services);


    /**
     * initPopup must have run first, since popupWindow and adapter are only created there. While
     * the adapter stays empty, every show triggers another load.
     */
    public void showPopup(View view) {
        popupWindow.showAsDropDown(view);
        if (adapter.getCount() == 0) {
            loadServices();
        }
    }

    protected void initPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_select_service_login_act, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The drawable wraps a null bitmap, so it draws nothing while still giving the window a
        // background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));

        listView = (ListView) contentView.findViewById(R.id.listView_select_service);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subclass handles the choice before the popup closes.
                Services services = adapter.getService(position);
                onServiceSelected(services);
                popupWindow.dismiss();
            }
        });
        adapter = new ServiceAdapter(getContext());
        listView.setAdapter(adapter);
    }


    public void loadServices() {
        AppUrlApi.getAppUrl(getContext(), new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(getContext(), result);
            }


            @Override
            public void onList(List services) {
                // The null check covers a load started before initPopup; the subclass hook is
                // called either way.
                if (adapter != null) {
                    adapter.setServices(services);
                }
                onServicesLoaded(services);
            }
        });
    }


}
