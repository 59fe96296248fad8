/*
 * Lets the user pick a vehicle from a tree of nodes rooted at the logged-in user and from a
 * filtered car list, then hands the choice to the map. The tree lives in the static beanList and
 * grows through onFirstList after a newly expanded node is loaded. Car groups arrive through
 * onSecondList and are posted to the main thread. They are cached in devices and shown in a
 * sliding Panel with a text filter and all/on/off buttons. Choosing an enabled, unexpired car
 * saves it, broadcasts it as a MarkerDataEntity and leaves the screen. The static state persists
 * across visits until resetSharedState runs, which CarLocAct's logout also calls.
 */
package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnutilslib.util.ConfirmDialog;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.calrolix.yongyi.presenter.DeviceListPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.DualListListener;
import com.calrolix.yongyi.view.adapter.CarListAdapter;
import com.calrolix.yongyi.view.adapter.TreeListAdapter;
import com.calrolix.yongyi.view.widget.ClearEditText;
import com.calrolix.yongyi.view.view.Panel;
import com.example.ZhongxingLib.bean.EasingInterpolator;
import com.example.ZhongxingLib.bean.EasingType;
import com.example.ZhongxingLib.bean.TreeAdapter;
import com.example.ZhongxingLib.bean.TreeNode;
import com.example.ZhongxingLib.entity.Bean;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.AppPrefs;
import com.example.ZhongxingLib.utils.CharacterParser;
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The OnClickListener, Panel and DualListListener refresh callbacks are implemented as empty
 * methods; only the two list callbacks do work.
 */
public class CarTreeListAct extends BaseAct implements View.OnClickListener, DualListListener, Panel.OnPanelListener {

    private ListView treeListView;
    /**
     * Static, so the tree, its selection and the loaded-node map outlive this activity and are
     * reused on the next visit. resetSharedState resets them.
     */
    public static List<Bean> beanList = new ArrayList<Bean>();
    /**
     * Records nodes whose children have been loaded: the key is the node id and the value its
     * parent id. The user's root is stored with parent "0".
     */
    public static HashMap<String, String> userSelectionMap = new HashMap<String, String>();

    /**
     * Holds the last clicked node and its row. selectedPosition 0 also tells initData to rebuild
     * the tree from scratch.
     */
    public static TreeNode selectedItem;
    public static int selectedPosition = 0;
    private TreeListAdapter treeAdapter;

    private View panelContent;
    private Panel panel;
    private ExpandableListView selectCarListView;
    /**
     * Holds the latest full car list from onSecondList; filterCarList reads only its first entry.
     */
    private List<DeviceListByCustomId> devices;
    private CarListAdapter adapter;
    private ClearEditText filterEdit;

    // 车辆筛选：全部、开、关
    private RadioGroup onOffRadioGroup;
    private RadioButton allRadio;
    private RadioButton onRadio;
    private RadioButton offRadio;

    /**
     * When this is null, no root node is seeded and no devices are requested.
     */
    private User user = null;
    private DeviceListPresenter presenter;
    private ConfirmDialog expireDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        panelContent = inflateBottomLayout(R.layout.act_car_tree_list);
        devices = new ArrayList<DeviceListByCustomId>();
        presenter = new DeviceListPresenter(this, this);
        user = UserHelper.getLastLogin(CarTreeListAct.this);

        // The tree is rebuilt only when the remembered row is 0: shared state is reset and the
        // user becomes the single root node. Example: leaving after clicking row 3 keeps the
        // cached tree and reopens at row 3, while row 0 or a fresh start rebuilds it.
        if (user != null && selectedPosition == 0) {
            CarTreeListAct.resetSharedState();
            selectedItem = new TreeNode(user.getUserId(), "0",
                    user.getUserName(), 0, "0");

            beanList.add(new Bean(user.getUserId(), "0",
                    user.getUserName(), 0, "0"));
        }
    }

    /**
     * Produces the pinyin spelling used for the filter's prefix match.
     */
    private CharacterParser pinyinHelper;

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_car_list));

        panel = (Panel) findViewById(R.id.bottomPanel);
        treeListView = (ListView) findViewById(R.id.id_tree);
        pinyinHelper = CharacterParser.getInstance();
        try {
            // The static beanList itself is passed, so onFirstList appends to the same list the
            // adapter was built from.
            treeAdapter = new TreeListAdapter<Bean>(treeListView, this, beanList, 10);
            treeAdapter.setOnNodeClickListener(new TreeAdapter.OnNodeClickListener() {
                @Override
                public void onNodeClick(TreeNode node, int position) {
                    // The selection is kept statically so the next visit can restore the highlight
                    // and scroll position.
                    selectedItem = node;
                    selectedPosition = position;
                    treeAdapter.setSelectedPosition(position);
                    treeAdapter.notifyDataSetInvalidated();
                    AppUtils.showMessage(CarTreeListAct.this, node.getId());

                    if (user != null) {
                        // Every node click reloads the car list, whichever node it is.
                        presenter.refreshDevices(false);
                    }
                    // A leaf of type 0 needs no child load. Any other node loads children only
                    // when it has just expanded and was not loaded before.
                    if (node.isLeaf() && node.getType() == 0) {

                    } else {
                        boolean isExpanded = node.isExpanded();
                        // This is true when the node id is a key and its parent id appears as any
                        // value in the map. Example: with the map {u1:"0"}, clicking node u1 whose
                        // parent is "0" gives true and skips the load.
                        boolean isClickedBefore = userSelectionMap.containsKey(node.getId()) && userSelectionMap.containsValue(node.getParentId());
                        if (!isExpanded || isClickedBefore) {
                            return;
                        }
                        presenter.loadDevices(node.getId());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        treeListView.setAdapter(treeAdapter);

        panel.setOnPanelListener(this);
        panel.setInterpolator(new EasingInterpolator(EasingType.Type.OUT, 1f, 0.3f));
        panel.setValue(panelContent);
        panel.setOpen(true, false);

        // Restores the row clicked on the previous visit, or row 0 after a rebuild.
        treeListView.setSelection(selectedPosition);
        treeAdapter.setSelectedPosition(selectedPosition);

        selectCarListView = (ExpandableListView) findViewById(R.id.listView_select_car);
        expireDialog = new ConfirmDialog(CarTreeListAct.this,
                getString(R.string.str_server_recharge_title), getString(R.string.str_server_charge_content));


        onOffRadioGroup = (RadioGroup) findViewById(R.id.rg_onoff);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        onRadio = (RadioButton) findViewById(R.id.rb_on);
        offRadio = (RadioButton) findViewById(R.id.rb_off);

        onOffRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        adapter = new CarListAdapter(this, panelContent);
        selectCarListView.setAdapter(adapter);
        selectCarListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap is ignored until device data has been loaded into the adapter.
                if (adapter.getFirstDevice() == null) {
                    return false;
                }
                CarInfo carData = (CarInfo) adapter.getChild(groupPosition, childPosition);

                // addToCart runs for every tapped car, before the expiry and enabled checks.
                AppUtils.getInstance().addToCart(CarTreeListAct.this, carData);

                // For an expired car, a payment prompt opens when payment is enabled (not reopened
                // while it is showing); otherwise a toast appears. Either way the screen stays
                // open.
                if (carData.isExpire()) {
                    if (AppConfig.servicePayEnabled) {
                        if (!expireDialog.isShowing()) {
                            showExpiredDialog(carData.getSim_id());
                        }
                    } else {
                        ToastUtils.show(CarTreeListAct.this, getString(R.string.str_expired));
                    }
                    return false;
                } else {
                    if (carData.isEnable()) {
                        // The choice is saved first, then broadcast under the action
                        // "markerDataEntity" with the same extra key, and then the screen goes
                        // back. Every child click returns false.
                        AppPrefs.saveCarInfo(CarTreeListAct.this, carData);
                        AppUtils.saveString(CarTreeListAct.this, carData.getSim_id());
                        adapter.notifyDataSetChanged();

                        MarkerDataEntity markerDataEntity = MarkerDataConverter.toMarkerData(carData);
                        Intent intent = new Intent("markerDataEntity");
                        intent.putExtra("markerDataEntity", markerDataEntity);
                        sendBroadcast(intent);

                        goBack();
                    } else {
                        ToastUtils.show(CarTreeListAct.this, getString(R.string.str_isNotEnabled));
                    }
                    return false;
                }
            }
        });

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.clearFocus();
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change. Clearing the text restores the full first
                // group.
                filterCarList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (user != null) {
            if (selectedPosition == 0) {
                presenter.loadDevices(user.getUserId());
            }
            presenter.refreshDevices(false);
        }
    }

    private void filterCarList(String s) {
        // There is nothing to filter before the first car list arrives.
        if (devices == null || devices.size() <= 0) {
            return;
        }
        List<DeviceListByCustomId> filterList = new ArrayList<>();
        // Only the first group is filtered. A new DeviceListByCustomId is built from its parts, so
        // setCarInfos below changes the copy and not the entry cached in devices.
        DeviceListByCustomId customId = devices.get(0);
        DeviceListByCustomId deviceListByCustomId = new DeviceListByCustomId();
        deviceListByCustomId.setGroups(customId.getGroups());
        deviceListByCustomId.setKey(customId.getKey());
        deviceListByCustomId.setRecords(customId.getRecords());
        deviceListByCustomId.setCarInfos(customId.getCarInfos());
        // An empty query shows the copy with all its cars.
        if (TextUtils.isEmpty(s)) {
            filterList.clear();

        } else {
            filterList.clear();
            DeviceListByCustomId.Key name = deviceListByCustomId.getKey();
            List<CarInfo> carInfos = deviceListByCustomId.getCarInfos();
            List<CarInfo> filterInfoList = new ArrayList<>();

            // 按名称或拼音前缀筛选
            for (CarInfo carInfo : carInfos) {
                String con = carInfo.getUser_name();
                // A car is kept when its name contains the query or its pinyinHelper spelling
                // starts with it; both tests are case-sensitive. Example: for the name "Truck 12"
                // and the query "12", indexOf returns 6, so the car is kept.
                if ((con.indexOf(s.toString()) != -1) || pinyinHelper.getSpelling(con).startsWith(s.toString())) {
                    filterInfoList.add(carInfo);
                }
            }
            deviceListByCustomId.setCarInfos(filterInfoList);
        }
        filterList.add(deviceListByCustomId);
        // The adapter always receives a one-element list, whatever the query.
        adapter.setDevices(filterList);
    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the radio buttons to groupCars arguments: all is -1, on is 1 and off is 0.
            if (checkedId == R.id.rb_all) {
                adapter.groupCars(-1);
            } else if (checkedId == R.id.rb_on) {
                adapter.groupCars(1);
            } else if (checkedId == R.id.rb_off) {
                adapter.groupCars(0);
            }
        }
    };


    /**
     * 服务到期提示
     *
     * @param simId
     */
    public void showExpiredDialog(String simId) {

        // Both buttons are reassigned on each call; the only caller here checks isShowing first.
        expireDialog.show();
        expireDialog.setPositiveButton(getString(R.string.str_ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppUtils.getInstance().openPaymentPage(CarTreeListAct.this);
                        // Confirm opens the payment page and also closes this screen.
                        finish();
                        expireDialog.dismiss();
                    }
                });

        expireDialog.setNegativeButton(getString(R.string.str_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                expireDialog.dismiss();
            }
        });
    }


    /**
     * New collections are assigned instead of clearing the old ones, so any object still holding a
     * previous beanList or map reference keeps its old contents.
     */
    public static void resetSharedState() {
        beanList = new ArrayList<>();
        selectedItem = null;
        userSelectionMap = new HashMap<>();
        selectedPosition = 0;

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onRefresh(int index) {

    }

    @Override
    public void onPanelOpened(Panel panel) {

    }

    @Override
    public void onPanelClosed(Panel panel) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFirstList(final List<?> list) {
        // The adapter is refreshed here, so this work is moved to the UI thread; null or empty
        // lists are ignored.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (list != null && list.size() != 0) {
                    // Records whose children just arrived, so isClickedBefore can skip reloading
                    // them: the clicked node, or the user root when nothing is selected.
                    if (selectedItem == null && user != null) {
                        userSelectionMap.put(user.getUserId(), "0");
                    } else {
                        userSelectionMap.put(selectedItem.getId(), selectedItem.getParentId());
                    }
                    // Appends to the shared list in place, then rebuilds the adapter from it.
                    beanList.addAll((List<Bean>) list);
                    treeAdapter.refresh(beanList, 10);
                }
            }
        });
    }

    @Override
    public void onSecondList(List<?> list) {
        LogUtils.d("======", list + "");
        if (list != null && list.size() != 0) {
            // The list is posted to updateHandler, created with the activity on its main thread,
            // so the views update there. Null or empty lists are dropped.
            Message message = new Message();
            message.obj = list;
            updateHandler.sendMessage(message);
        }
    }

    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<DeviceListByCustomId> data = (List<DeviceListByCustomId>) msg.obj;
            // Replaces the cache that filterCarList reads.
            devices.clear();
            devices.addAll(data);

            // Resets the on/off filter to "all" before showing the new full list.
            allRadio.setChecked(true);
            adapter.setDevices(data);
        }
    };

}
