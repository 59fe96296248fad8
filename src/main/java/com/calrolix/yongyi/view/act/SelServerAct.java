/*
 * Two-pane server picker: the left list shows areas and the right list shows the servers of the
 * selected area. MessagePresenter is created in onDataReady with this activity as its listener.
 * onValue receives a list of areas, fills the left pane and selects the first one. Picking a
 * server writes its name, prefix and API into static AppConfig fields, then either broadcasts the
 * server or opens the login screen, depending on the "flag" extra, and finishes. selectedArea is
 * the state that both area clicks and onValue check, so an area already on screen is not reloaded.
 */
package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.calrolix.ffb.desnnetlib.entity.AListOfServer;
import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.MessagePresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.view.GenericListener;
import com.calrolix.yongyi.view.adapter.AreaClassifyAdapter;
import com.calrolix.yongyi.view.adapter.ServerClassifyAdapter;
import com.handmark.pulltorefresh.library.customlayoutmanager.FABRecyclerView;

import java.util.List;

/**
 * SelServerAct
 *
 * @Description (选择服务器)
 *
 */
public class SelServerAct extends BaseAct implements GenericListener {
    private ListView serverListView;
    private FABRecyclerView areaRecycler;
    private FABRecyclerView serverRecycler;
    private AreaClassifyAdapter areaAdapter;
    private ServerClassifyAdapter serverAdapter;
    private MessagePresenter presenter;

    private AListOfServer selectedArea;
    /**
     * Launch mode. Null, empty or "first" means the first-run path: no back button, and the login
     * screen opens after a choice. Any other value, such as "register", means a caller is waiting
     * for the broadcast. initData replaces this initial value with the intent extra, which may be
     * null.
     */
    private String flag= "first";

    @Override public void onRefresh(int type) {

    }

    @Override	public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_sel_server);
        flag = this.getIntent().getStringExtra("flag");
    }

    /**
     * Marks exactly one area as selected by clearing the flag on every area and then setting it at
     * position. A null or empty list is left alone, and callers must still call
     * notifyDataSetChanged to redraw.
     */
    public void selectArea(int position) {
        List<AListOfServer>	classifys = (List<AListOfServer>) this.areaAdapter.getServers();
        if(classifys != null && classifys.size() > 0) {
            for(int i=0; i<classifys.size(); i++) {
                classifys.get(i).setSelected(false);
            }

            classifys.get(position).setSelected(true);
        }
    }

    @Override
    public void initListeners() {

        setTitleText(getString(R.string.com_server_list));

        // The back button is shown only when another screen opened the picker and expects a
        // result.
        if(!TextUtils.isEmpty(flag) && !flag.equals("first")) {
            initBackButton().setVisibility(View.VISIBLE);
        } else {
            initBackButton().setVisibility(View.GONE);
        }

        serverListView = (ListView) findViewById(R.id.lv_server);

        areaRecycler = (FABRecyclerView) findViewById(R.id.frv_pop_course_classify_left);
        serverRecycler = (FABRecyclerView) findViewById(R.id.frv_pop_course_classify_right);

        areaAdapter = new AreaClassifyAdapter(this);
        LinearLayoutManager areaLayoutManager = new LinearLayoutManager(this);
        areaLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        areaRecycler.setLayoutManager(areaLayoutManager);
        areaRecycler.setItemAnimator(new DefaultItemAnimator());
        areaRecycler.setAdapter(areaAdapter);

        serverAdapter = new ServerClassifyAdapter(this);
        LinearLayoutManager serverLayoutManager = new LinearLayoutManager(this);
        serverLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serverRecycler.setLayoutManager(serverLayoutManager);
        serverRecycler.setItemAnimator(new DefaultItemAnimator());
        serverRecycler.setAdapter(serverAdapter);

        // 地区选项点击事件监听
        areaAdapter.setOnItemClickListener(new AreaClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final AListOfServer area = (AListOfServer) areaAdapter.getServer(position);
                // Areas are compared by area name. Re-tapping the current area only scrolls the
                // server pane back to the top and keeps its data.
                if(selectedArea != null && selectedArea.getArea().equals(area.getArea())) {
                    // 点击了和之前相同的组，不更新数据
                    serverRecycler.scrollToPosition(0);
                } else {
                    // 选择的不是相同的组
                    selectedArea = area;

                    // Selection flags are updated before notifyDataSetChanged so that the redraw
                    // shows the new highlight.
                    selectArea(position);
                    areaAdapter.notifyDataSetChanged();

                    List<Server> serverList = area.getServers();
                    serverAdapter.setServers(serverList);

                }
            }
        });

        // 服务器选项点击事件监听
        serverAdapter.setOnItemClickListener(new ServerClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Server server = (Server) serverAdapter.getServer(position);
                // These static fields are global state read by other screens; for example,
                // appFolder names the background image the register screen looks for. They are set
                // before the result is sent.
                AppConfig.appFolder = server.getName();
                AppConfig.loginName = server.getServerPrefix();
                AppConfig.serverUrl =  server.getApi();
                Intent intent = new Intent();
                intent.putExtra("server", server);
                // 非首次进入：广播选择结果
                if(!TextUtils.isEmpty(flag) && !flag.equals("first")) {
                    sendBroadcast(new Intent("com.calrolix.action.selServerNotificationBroadcast").putExtra("server", server));
                } else {
                    // 登录界面
                    launchActivity(getContext(), LoginNewAct.class, intent);
                }
                // Finishes in both branches, so the picker is gone once a server is chosen.
                SelServerAct.this.finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onValue(T object) {
        List<AListOfServer> areas = (List<AListOfServer>) object;
        //更新地区适配器
        areaAdapter.setServers(areas);
        // With no areas, the method stops after giving the empty list to the adapter, and both the
        // server pane and selectedArea keep their previous state.
        if (areas.isEmpty()) {
            return;
        }
        AListOfServer defaultSelectedClassify = (AListOfServer) areaAdapter.getServer(0);
        //如果重复了就不需要更新数据了
        if (selectedArea != null && selectedArea.getArea().equals(defaultSelectedClassify.getArea())) {
            serverRecycler.scrollToPosition(0);
        } else {
            selectedArea = defaultSelectedClassify;
            //选中
            selectArea(0);
            areaAdapter.notifyDataSetChanged();
            //默认选中第0项
            List<Server> seconds = defaultSelectedClassify.getServers();
            serverAdapter.setServers(seconds);

        }

    }

    @Override
    public void onDataReady() {
        // Built with the application context rather than the activity, while the activity itself
        // is passed as the listener.
        presenter = new MessagePresenter(getApplicationContext(), this);
    }
}
