/*
 * Shows a list of analysis entries and, when one is tapped, opens the screen that matches that
 * entry's dec code. initData inflates the layout, and initListeners binds the list to a
 * DataAnalysisAdapter and to the click listener. The listener then reads entries back from that
 * same adapter.
 */
package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.DataAnalysis;
import com.calrolix.yongyi.view.adapter.DataAnalysisAdapter;

/**
 * 数据分析
 */

public class DataAnalysisAct extends BaseAct {

    private ListView listView;
    private DataAnalysisAdapter adapter;

    /**
     * Routes a tapped row by the dec value of its DataAnalysis item. Codes 1 to 3 open three
     * separate screens with no extras, while 4, 5 and 6 all open AlarmTotalAct and differ only in
     * the "classify" extra (5, 38 or 3). Any other dec value opens nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A new intent is built on every click, but it is filled and passed only in the
            // AlarmTotalAct cases; the other branches pass null.
            Intent intent = new Intent();
            switch (((DataAnalysis) adapter.getItem(position)).dec) {
                case 1:
                    launchActivity(DataAnalysisAct.this, MileageChartAct.class, null);
                    break;
                case 2:
                    launchActivity(DataAnalysisAct.this, OffLineTotalAct.class, null);
                    break;
                case 3:
                    launchActivity(DataAnalysisAct.this, StopTotalAct.class, null);
                    break;
                case 4:
                    intent.putExtra("classify", 5);
                    launchActivity(DataAnalysisAct.this, AlarmTotalAct.class, intent);
                    break;
                case 5:
                    intent.putExtra("classify", 38);
                    launchActivity(DataAnalysisAct.this, AlarmTotalAct.class, intent);
                    break;
                case 6:
                    intent.putExtra("classify", 3);
                    launchActivity(DataAnalysisAct.this, AlarmTotalAct.class, intent);
                    break;
            }
        }
    };

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_dataanalysis);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_data_analysis));
        listView = (ListView) findViewById(R.id.listView_dataanalysis);
        // The adapter field must be set here before any click, because the item listener looks up
        // entries through it by position.
        adapter = new DataAnalysisAdapter(DataAnalysisAct.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onDataReady() {
    }

}
