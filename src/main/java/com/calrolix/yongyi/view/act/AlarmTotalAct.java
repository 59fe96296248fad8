/*
 * Lists alarm history for one classify value over the last one or three days. The classify comes
 * from the intent and defaults to 5. It picks both the request and the alarm name shown in each
 * row. The radio pair in the title bar calls loadHistory with a span in minutes, and HistoryLoader
 * returns rows through onListData. Checking the one-day button in initListeners fires the
 * listener, which performs the first load.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.HistoryLoader;
import com.calrolix.yongyi.view.ListDataListener;
import com.calrolix.yongyi.view.adapter.AlarmTotalAdapter;

import java.util.List;

public class AlarmTotalAct extends BaseAct implements ListDataListener {

    private RadioButton oneDayButton;
    private RadioButton otherDayButton;
    private LinearLayout noDataLayout;
    private ListView listView;
    private AlarmTotalAdapter adapter;
    private HistoryLoader presenter;
    /**
     * Default 5 is used when the "classify" extra is absent.
     */
    private int classify = 5;

    @Override
    public void onListData(List<?> list) {
        // An empty result shows the no-data layout; the adapter still gets the list, so old rows
        // are replaced.
        noDataLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setData(list);
    }


    @Override
    public void onRefresh(int loadTips) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentLayout(R.layout.act_offline_stop);
        // Created in initData so it exists before initListeners checks the first radio button and
        // triggers a load.
        presenter = new HistoryLoader(this, this);
        classify = getIntent().getIntExtra("classify", 5);
    }

    @Override
    public void initListeners() {
        initTitleBar();
        RadioGroup rg = setRadioTitle("");
        rg.setOnCheckedChangeListener(checkListener);

        oneDayButton = (RadioButton) rg.findViewById(R.id.rb_one);
        otherDayButton = (RadioButton) rg.findViewById(R.id.rb_other);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        listView = (ListView) findViewById(R.id.lv_offline_stop);
        adapter = new AlarmTotalAdapter(this, listView);
        // classify 3 shows the defence alarm name, 5 shows ty_duandian, and any other value shows
        // the abscission alarm name.
        adapter.setAlarmName(classify == 3 ? getString(R.string.str_defence_alarm) : (classify == 5 ? getString(R.string.ty_duandian) : getString(R.string.str_abscission_alarm)));
        listView.setAdapter(adapter);

        // This must follow setOnCheckedChangeListener; checking the button fires the listener and
        // loads the one-day history.
        oneDayButton.setChecked(true);
    }

    @Override
    public void onDataReady() {

    }

    // 时间范围以分钟计：一天或三天
    RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int time;
            switch (checkedId) {
                case R.id.rb_one:
                    // One day is 24 × 60 = 1440 minutes; three days is 72 × 60 = 4320.
                    time = 24 * 60;
                    break;
                case R.id.rb_other:
                    time = 72 * 60;
                    break;
                default:
                    // Any other id sends no request.
                    return;
            }
            presenter.loadHistory(time, classify);
        }
    };
}
