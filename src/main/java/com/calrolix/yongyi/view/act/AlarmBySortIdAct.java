/*
 * Shows a paged list of alarm records, backed by a MessageSender that delivers each page to
 * onListLoaded. Pull-to-refresh and every resume request a first page from tomorrow's date.
 * Scrolling to the footer requests the next page, using the last record's time. The isRefreshing
 * flag tells onListLoaded whether to replace the adapter contents or append to them. Tapping a
 * record turns it into a CarInfo and opens a Google or a Baidu map screen, depending on the
 * current map type. When the screen was opened from a push, going back first makes sure a home
 * screen is underneath.
 */
package com.calrolix.yongyi.view.act;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desngooglemapjs.view.act.GoogleJSAlarmLocAct;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.MyApplication;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.MessageSender;
import com.calrolix.yongyi.enums.AlarmTypeEnum;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.adapter.AlarmSortAdapter;
import com.calrolix.yongyi.view.ListLoadListener;
import com.calrolix.yongyi.view.view.PullToRefreshListView;
import com.example.ZhongxingLib.entity.AlarmBySortId;
import com.example.ZhongxingLib.entity.CarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 报警列表分类
 */
public class AlarmBySortIdAct extends BaseAct implements ListLoadListener {
    private PullToRefreshListView listView;
    private View footerView;
    private AlarmSortAdapter adapter;
    private TextView footerMoreText;
    private ProgressBar footerProgress;
    private MessageSender presenter;
    /**
     * Holds only the most recent page, not everything shown. It starts empty so the scroll
     * listener's size check works before the first load. Its last item's time is the cursor for
     * the next page.
     */
    private List<AlarmBySortId> alarmList;
    private NotificationManager manager;
    /**
     * Read from the "isPush" extra; it decides whether goBack has to rebuild a home screen.
     */
    private boolean fromPush = false;
    /**
     * True means the next page replaces the list (pull, resume). False means it is appended
     * (scroll to end).
     */
    boolean isRefreshing = true;
    private MyApplication app;

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.ptplv_alarm_list);
        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.listview_foot_progress);
        adapter = new AlarmSortAdapter(this);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the pull-to-refresh header and the footer is the load-more row;
                // neither holds a record.
                if (position == 0) {// 表头
                    return;
                } else if (view == footerView) {// 表尾“加载更多”
                    return;
                } else {
                    // The record is looked up by the row id passed in, not by the list position.
                    AlarmBySortId record = (AlarmBySortId) adapter.getItem((int) id);

                    CarInfo mInfo = new CarInfo();

                    mInfo.setLat(record.getLat());
                    mInfo.setLng(record.getLon());

                    // Both the translated label and the direction parse sit in one try. If either
                    // throws (for example, a non-numeric direction), the label falls back to the
                    // getRemarts text and hangxiang stays unset.
                    try {
                        record.setClassifyType(getString(AlarmTypeEnum
                                .getName(record.getClassify() + "")));
                        mInfo.setHangxiang(Float.parseFloat(record.getDir()));
                    } catch (Exception e) {
                        record.setClassifyType(AlarmTypeEnum
                                .getRemarts(record.getClassify() + ""));
                        e.printStackTrace();
                    }

                    mInfo.setMore(false);

                    mInfo.setUser_name(record.getFullname());
                    mInfo.setMotionDescription(record.getClassifyType() + " "
                            + record.getSpeed() + "km/h");
                    // The time is parsed only to set heart_time; a parse failure leaves that field
                    // unset and the screen still opens.
                    SimpleDateFormat simDate = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");

                    try {
                        // Slashes become dashes so a slash-separated time matches the yyyy-MM-dd
                        // pattern above.
                        mInfo.setHeart_time(simDate.parse(
                                record.getPtime().replace("/", "-")).getTime());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("carInfo", (Parcelable) mInfo);

                    AppUtils.getRegion(AlarmBySortIdAct.this);
                    // The Google map type opens the JS map screen; any other type opens
                    // AlarmLocAct, which draws a Baidu map.
                    if (MapTypeManager.currentMapType.equals(MapTypeManager.googleMapType)) {
                        openActivity(AlarmBySortIdAct.this, GoogleJSAlarmLocAct.class,
                                intent);
                    } else {
                        openActivity(AlarmBySortIdAct.this, AlarmLocAct.class,
                                intent);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                listView.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded first so the pull-to-refresh header keeps tracking scroll state before
                // any paging decision.
                listView.onScrollStateChanged(view, scrollState);

                // With no page loaded there is no last record to page from.
                if (alarmList.size() == 0) {
                    return;
                }

                boolean scrollEnd = false;
                // The footer counts as reached only when its position equals the last visible one;
                // any exception from the lookup is treated as not at the end.
                try {
                    if (view.getPositionForView(footerView) == view
                            .getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }

                // isSending stops a second page request while one is still in flight.
                if (scrollEnd && alarmList.size() > 0 && !presenter.isSending()) {
                    isRefreshing = false;
                    presenter.sendMessage(alarmList.get(alarmList.size() - 1).getPtime());
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;

                // Tomorrow's date is used as the starting point, so all of today is covered.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 1);
                int year = cal.get(Calendar.YEAR);
                int mon = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                // Calendar months are zero-based, so +1 is needed. There is no zero padding: month
                // index 2 and day 5 produce "...-3-5".
                presenter.sendMessage(year + "-" + (mon + 1) + "-" + day);
            }
        });
    }

    @Override
    public void onListLoaded(List<?> list) {
        // The refresh header is stamped with the load time in two-digit-year form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + simpleDateFormat.format(new Date()));

        alarmList = (List<AlarmBySortId>) list;

        // A refresh with results replaces the rows and scrolls to the top. A page of fewer than 10
        // records (for example 7) shows "load full"; 10 or more offers "load more".
        if (alarmList.size() > 0 && isRefreshing) {
            adapter.clearData();
            adapter.addData(alarmList);
            listView.setSelection(0);
            footerMoreText.setText(getString(alarmList.size() < 10 ? R.string.load_full : R.string.load_more));
            footerProgress.setVisibility(View.GONE);
            return;
        }

        // addData runs on every other path, appending the page. The footer switches to "load full"
        // only when rows exist but this page was empty.
        if (adapter.addData(alarmList).size() > 0 && alarmList.size() == 0) {
            footerMoreText.setText(getString(R.string.load_full));
            footerProgress.setVisibility(View.GONE);
        }

        // A refresh that returned nothing shows the empty text; rows from an earlier load are not
        // cleared here.
        if (alarmList.size() == 0 && isRefreshing) {
            footerMoreText.setText(getString(R.string.load_empty));
            footerProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int loadTips) {
        // Opens the alarm push setting screen.
        openActivity(this, AlarmReceiveSettingAct.class, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.activity_alarms);

        app = ((MyApplication) getApplication());
        alarmList = new ArrayList<>();
        fromPush = getIntent().getBooleanExtra("isPush", false);

        // Kept so onResume can cancel the alarm notification with id 1.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_alarm_list));
        Button setupButton = getRightButton();
        setupButton.setBackgroundResource(R.drawable.share_setup);
        // The settings button is hidden for the "USER" app type.
        setupButton.setVisibility((AppConfig.appType.equals("USER")) ? View.GONE : View.VISIBLE);
        initListView();
        // The presenter is created here because onResume sends a request through it right away.
        presenter = new MessageSender(this, this);

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void goBack() {
        // Only a screen opened from a push has to rebuild what is behind it; otherwise the screen
        // just finishes.
        if (fromPush) {
            boolean isTop = app.isTopActivity(this, CarLocAct.class.getName());
            // For the "USER" app type, CarLocAct is opened unless it is already on top. Any other
            // case opens home with the last login, unless MainActivity is already on top.
            if (AppConfig.appType.equals("USER") && !isTop) {
                openActivity(this, CarLocAct.class, null);
            } else {

                isTop = app.isTopActivity(this, MainActivity.class.getName());
                if (!isTop) {
                    User user = LoginUtils.getLastLogin(this);
                    AppUtils.getInstance().openHome(this, user);
                }
            }
        }
        // The screen finishes on every path, including after opening another screen.
        appManager.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same push-aware logic.
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen reloads from tomorrow's date, as pull-to-refresh does, and
        // isRefreshing is set so the first page replaces the list.
        isRefreshing = true;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        int year = cal.get(Calendar.YEAR);
        int mon = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        presenter.sendMessage(year + "-" + (mon + 1) + "-" + day);
        // Clears the notification with id 1 once the list is showing.
        manager.cancel(1);
    }
}
