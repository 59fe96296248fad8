/*
 * Shows a pull-to-refresh list of sent command records, and a dialog with the returned result when
 * a row that carries a message is tapped. The base activity's hooks split the setup: initData
 * inflates the layout, initListeners wires the list, footer and adapter, and onDataReady creates
 * the CommandHistoryPresenter with this activity as its ListUpdateListener. A pull from the top
 * asks the presenter to reload. onListChanged replaces the adapter's records and stops the refresh
 * indicator; onCleared only stops the indicator.
 */
package com.example.Command.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.Command.DLBaseAct;
import com.example.Command.R;
import com.example.Command.presenter.CommandHistoryPresenter;
import com.example.Command.entity.SendCmdRecord;
import com.example.Command.util.DynamicResources;
import com.example.Command.view.ListUpdateListener;
import com.example.Command.view.adapter.SendRecordAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SendRecordAct extends DLBaseAct implements ListUpdateListener {

    /**
     * Pull-to-refresh wrapper; the real ListView, which holds the footer, is reached through
     * getRefreshableView().
     */
    private PullToRefreshListView recordList;
    private SendRecordAdapter adapter;
    private CommandHistoryPresenter presenter;

    private void initRecordList() {

        recordList = (PullToRefreshListView) findViewById(R.id.ptrlv_send_record);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading through the parent rather than the adapter keeps header and footer rows
                // in the position count; those positions give null, so tapping the ViewStub footer
                // lands in the null check below.
                SendCmdRecord record = (SendCmdRecord) parent.getItemAtPosition(position);
                // Rows without a message are ignored, so no empty dialog is shown.
                if (record == null || TextUtils.isEmpty(record.Msg)) return;
                showResultDialog(context, record.Msg);
            }
        });

        adapter = new SendRecordAdapter(context);
        // an empty footer under the last row, as ContentAct adds (an empty view would inflate the layout-less stub)
        recordList.getRefreshableView().addFooterView(new ViewStub(context));
        // Only a pull from the top starts a refresh, so the pull-up callback below is not reached
        // by the user.
        recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initLoadingLayouts();
        // The adapter is set after the footer is added, which older Android versions require for
        // addFooterView to take effect.
        recordList.setAdapter(adapter);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("TAG", "onPullDownToRefresh");
                // Current date and time in abbreviated form, shown as the last-updated text on the
                // pull header.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Needs presenter, which only exists once onDataReady has run.
                presenter.loadList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("TAG", "onPullUpToRefresh");
            }
        });
    }

    private void initLoadingLayouts() {
        recordList.getLoadingLayoutProxy(true, false);
        recordList.getLoadingLayoutProxy(false, true);
    }

    @Override
    public void onCleared() {
        // Only ends the refresh animation; the records already shown stay in the adapter.
        recordList.onRefreshComplete();
    }


    /**
     * 显示指令返回结果对话框
     */
    public void showResultDialog(Context context, String result) {
        // Not cancelable, so only the positive button closes it; the translated template receives
        // the result through its format placeholder.
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setIcon(android.R.drawable.ic_dialog_info)//设置标题的图片
                .setCancelable(false)
                .setTitle(context.getString(R.string.xn_tishi))//设置对话框的标题
                .setMessage(String.format(DynamicResources.getInstance().getTranslatedString(context, "str_returns_results"), result))//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton(R.string.home_queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 数据源改变监听
     *
     * @param list 新的数据源列表
     */
    @Override
    public void onListChanged(List list) {
        // The list arrives untyped and goes to the adapter as is; the refresh is ended here so the
        // spinner stops once new data is shown.
        adapter.setRecords(list);
        recordList.onRefreshComplete();
    }

    @Override
    public void onRefresh(int itemId) {

    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // initRecordList looks up ptrlv_send_record in the layout inflated here, so this has to
        // run before initListeners.
        inflateBottomLayout(R.layout.act_send_record);
    }

    @Override
    public void initListeners() {
        setTitleText(DynamicResources.getInstance().getTranslatedString(context, "send_record"));
        initRecordList();
    }

    @Override
    public void onDataReady() {
        // Created last, once the adapter and refresh listener exist, because results come back
        // through this activity's listener methods.
        presenter = new CommandHistoryPresenter(context, this);
    }


}
