/*
 * Lists the vehicle's voice records for a chosen day, in pages of 20. onDataReady creates the
 * MultimediaPresenter and opens the date picker. Picking a day loads records from that time as a
 * fresh list, and pulling up from the end loads the next page from the adapter's last add time.
 * Results arrive in onListReceived, which either replaces or appends the records, turns pull-up on
 * or off and shows a footer when no more are expected. The presenter is only created in
 * onDataReady, so the picker and pull-up callbacks depend on that method having run first.
 */
package com.example.Command.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.timepicker.common.DateUtils2;
import com.calrolix.timepicker.new2017.widget.CustomDatePicker;
import com.example.Command.DLBaseAct;
import com.example.Command.R;
import com.example.Command.presenter.MultimediaPresenter;
import com.example.Command.util.AppInfoHelper;
import com.example.Command.view.ListCallback;
import com.example.Command.view.adapter.VoiceMessageAdapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * <p/>
 * <p>Description: 车辆历史音频页面</p>
 */

public class HistoryVoiceAct extends DLBaseAct implements View.OnClickListener,ListCallback {

    CustomDatePicker datePicker;
    VoiceMessageAdapter adapter;
    private MultimediaPresenter presenter;
    private LinearLayout footerLayout;

    private PullToRefreshListView listView;
    private TextView dateView;
    private View timeRow;
    /**
     * True while a pull-up page is loading, so onListReceived appends instead of replacing;
     * picking a date clears it.
     */
    private boolean loadingMore = false;
    private TextView footerText;

    /**
     * Time of the last picked day, used to open the picker on it; starts at the current time.
     */
    private long selectedTime = System.currentTimeMillis();

    /**
     * Row to scroll to after a load: 0 after a fresh list, or the last old row after an appended
     * page.
     */
    public int lastIndex = 0;

    private void setupPullLabels(PullToRefreshListView listView) {
        // Labels for pulling down at the start of the list.
        ILoadingLayout headerLabels = listView.getLoadingLayoutProxy(true, false);
        headerLabels.setPullLabel(getString(R.string.str_pull_down_update));
        headerLabels.setRefreshingLabel(getString(R.string.str_updating));
        headerLabels.setReleaseLabel(getString(R.string.str_release_update));
        ILoadingLayout footerLabels = listView.getLoadingLayoutProxy(false, false);
        footerLabels.setPullLabel(getString(R.string.str_pull_up_load_more));
        footerLabels.setRefreshingLabel(getString(R.string.str_loading));
        footerLabels.setReleaseLabel(getString(R.string.str_release_load_more));
    }

    private void initListView() {

        // Footer built in code and shown only when a load returns fewer than 20 records.
        footerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        footerText = new TextView(this);
        layoutParams.setMargins(10, 10, 10, 10);
        layoutParams.gravity = Gravity.CENTER;
        footerText.setText(getString(R.string.load_full));
        footerText.setGravity(Gravity.CENTER);
        footerText.setLayoutParams(layoutParams);
        footerLayout.addView(footerText);

        listView = (PullToRefreshListView) findViewById(R.id.ptplv_history_list);
        // Pull-up stays off until the first result arrives.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        setupPullLabels(listView);
        adapter = new VoiceMessageAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                long endTime = adapter.getLastAddtime();
                // Loads more only when there is a last add time and the count is a multiple of the
                // page size, 20. For example, 40 rows ask for more, while 35 rows mean the last
                // page was short and nothing more is requested.
                if (endTime != 0 && adapter.getCount() % 20 == 0) {
                    loadingMore = true;
                    presenter.loadRecords(endTime,false);
                }
            }
        });
    }

    private void initDatePicker() {
        datePicker = new CustomDatePicker(this, new CustomDatePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time, long timesTemp) {
                loadingMore = false;
                selectedTime = timesTemp;
                // true asks for a fresh list; pull-up passes false.
                presenter.loadRecords(timesTemp,true);
                dateView.setText(time);
            }

        }, "1900-01-01 00:00", "2064-12-31 23:59");
        // Only a day is picked; the hour and minute fields are turned off.
        datePicker.setDateFormat("yyyy-MM-dd");
        datePicker.setTimeEnabled(false);
        datePicker.setScrollLoop(true);
    }

    @Override
    public void onListReceived(List devList) {
        listView.onRefreshComplete();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (loadingMore) {
            // Taken before appending, so the view lands on the last row that was already shown.
            lastIndex = adapter.getCount() - 1;
            adapter.appendRecords(devList);
        } else {
            lastIndex = 0;
            // A fresh empty list reports no data for the day; otherwise the footer reads as all
            // loaded.
            if(devList.size() == 0){
                footerText.setText(getString(R.string.com_no_data_on_the_day));
            } else {
                footerText.setText(getString(R.string.load_full));
            }
            adapter.setRecords(devList);
        }
        // A page under 20 records is the last one, so pull-up is turned off and the footer shown,
        // after removing it first so it is never added twice. A full page keeps pull-up on and
        // hides the footer.
        if (devList.size() < 20) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ListView) listView.getRefreshableView()).removeFooterView(footerLayout);
            ((ListView) listView.getRefreshableView()).addFooterView(footerLayout);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            footerText.setText(getString(R.string.load_full));
            ((ListView) listView.getRefreshableView()).removeFooterView(footerLayout);

        }

        // 设置适配器
        listView.setAdapter(adapter);
        ((ListView)listView.getRefreshableView()).setSelection(lastIndex);
    }

    @Override
    public void onRefresh(int selectedPosition) {
        // Reopens the picker on the last picked time, as a click on the time row does.
        datePicker.show(DateUtils2.getInstance().formatTime(selectedTime, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_history_voice);

        UserInfo info = AppInfoHelper.getInstance().getUserInfo();
        if (info != null && TextUtils.isEmpty(info.loginName)){
            return;
        }
    }

    @Override
    public void initListeners() {
        initCarNumButton().setText(getString(R.string.choose_time));
        loadingMore = false;
        setTitleText(getString(R.string.com_history_record));
        timeRow = findViewById(R.id.rl_choose_record_time);
        dateView = (TextView)findViewById(R.id.tv_record_voice);
        initListView();
        initDatePicker();
    }

    @Override
    public void onDataReady() {
        timeRow.setOnClickListener(this);
        presenter = new MultimediaPresenter(this,this);
        datePicker.show(DateUtils2.getInstance().formatTime(selectedTime, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onClick(View view) {
        if (view == timeRow){
            datePicker.show(DateUtils2.getInstance().formatTime(selectedTime, "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's listener keeps a late result from reaching onListReceived after
        // the page is gone.
        adapter.release();
        presenter.setListener(null);
    }

}
