/*
 * Shows billing records in a pull-to-refresh list that loads pages through MessageListPresenter.
 * page holds the next page to request, and pull-down resets it to 1. Each result delivered to
 * onListLoaded is appended to the adapter under the current page, and page is then incremented.
 * Pull-up stays available only while the last page returned at least 30 records, and onMessage
 * ends the refresh and shows the empty tip. The presenter exists only after onDataReady, which
 * issues the first request for page 1.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.MessageListPresenter;
import com.calrolix.yongyi.view.adapter.BillingAdapter;
import com.calrolix.yongyi.view.ListAndMessageListener;
import com.example.ZhongxingLib.entity.Billing;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BillingInquiryAct extends BaseAct implements ListAndMessageListener {

    private PullToRefreshListView listView;
    private BillingAdapter adapter;
    private MessageListPresenter presenter;
    /**
     * Holds only the most recent page and is replaced on each load.
     */
    private List<Billing> billings = new ArrayList<>();
    private TextView emptyTips;
    /**
     * Next page number to request, starting at 1.
     */
    private int page = 1;

    @Override
    public void onRefresh(int type) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_billing_list);

    }

    @Override
    public void onMessage(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                emptyTips.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_billing_quiry));

        listView = (PullToRefreshListView) findViewById(R.id.ptplv_alarm_list);
        emptyTips = (TextView) findViewById(R.id.tv_load_empty_picture_tips);

        initListView();
    }

    @Override
    public void onDataReady() {
        presenter = new MessageListPresenter(this, this);
        presenter.loadMessages(page);
    }

    /**
     * 创建下拉刷新和上拉加载的PullToRefreshListView.
     */
    private void initListView() {

        listView = (PullToRefreshListView) findViewById(R.id.ptplv_alarm_list);

        // Both pull directions start enabled; onListLoaded narrows this once the first page
        // arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        initLoadingLabels();

        adapter = new BillingAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("TAG", "onPullDownToRefresh");
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page = 1;
                presenter.loadMessages(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("TAG", "onPullUpToRefresh");

                // A pull-up sends a request only when the adapter already holds at least 30 rows
                // and the last page was not empty.
                if (adapter.getCount() >= 30) {
                    if (billings.size() == 0) return;
                    presenter.loadMessages(page);
                }
            }
        });
    }

    /**
     * 设置加载时的文本提示信息，比如下拉刷新、释放刷新、正在刷新.
     */
    private void initLoadingLabels() {
        ILoadingLayout loadingLabelsDown = listView.getLoadingLayoutProxy(true, false);
        loadingLabelsDown.setPullLabel(getString(R.string.str_pull_down_update));// 刚下拉时，显示的提示
        loadingLabelsDown.setRefreshingLabel(getString(R.string.str_updating));// 刷新时
        loadingLabelsDown.setReleaseLabel(getString(R.string.str_release_update));// 下来达到一定距离时，显示的提示

        final ILoadingLayout loadingLabelsUp = listView.getLoadingLayoutProxy(false, true);
        loadingLabelsUp.setRefreshingLabel(getString(R.string.str_loading));
    }

    @Override
    public void onListLoaded(List<?> result) {

        billings.clear();
        // The cast is unchecked, so the presenter must deliver Billing objects.
        billings.addAll((Collection<? extends Billing>) result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                // Worked example: a page of 30 records keeps BOTH and hides the tip. A page of 12
                // hides the tip, but the check below falls back to PULL_FROM_START. A page of 0
                // shows the tip and nothing is appended.
                if (billings.size() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    emptyTips.setVisibility(View.VISIBLE);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    emptyTips.setVisibility(View.GONE);
                }
                if (billings.size() > 0) {
                    adapter.appendPage(billings, page);
                }
                // page advances even after an empty result, so the next pull-up would ask for the
                // following page.
                page++;
                // A page with fewer than 30 records is taken as the last one, so only pull-down
                // stays enabled; this check sets the final mode.
                if (billings.size() < 30) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

}
