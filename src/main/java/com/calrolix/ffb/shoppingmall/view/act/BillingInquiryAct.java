/*
 * Pages through billing records in a pull-to-refresh list fed by PagedListPresenter. initListeners
 * asks for page 1. Each result reaches showList, which gives non-empty pages to BillingAdapter
 * together with the current page number and then advances pageIndex. Pulling down resets to page 1
 * and pulling up asks for the next page. The list mode switches between both directions and
 * pull-down only, depending on whether the last page held 30 or more records. The empty tip
 * appears when a page comes back empty or a load fails.
 */
package com.calrolix.ffb.shoppingmall.view.act;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.Billing;
import com.calrolix.ffb.shoppingmall.presenter.PagedListPresenter;
import com.calrolix.ffb.shoppingmall.view.DataView;
import com.calrolix.ffb.shoppingmall.view.adapter.BillingAdapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BillingInquiryAct extends BaseAct implements DataView {
    private BillingAdapter adapter;
    private PagedListPresenter presenter;
    private PullToRefreshListView listView;
    private TextView emptyTipView;
    /**
     * Holds only the latest page received, cleared and refilled on each showList.
     */
    private List<Billing> billings = new ArrayList();
    /**
     * Next page to request. It starts at 1, advances after every showList and is reset to 1 by a
     * pull-down.
     */
    private int pageIndex = 1;

    private void initListView() {
        this.listView = (PullToRefreshListView) findViewById(R.id.ptplv_alarm_list);
        // Both directions stay enabled until the first result picks the mode.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        configureLoadingLabels();
        this.adapter = new BillingAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                LogUtils.d("TAG", "onPullDownToRefresh");
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(BillingInquiryAct.this.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                BillingInquiryAct.this.pageIndex = 1;
                BillingInquiryAct.this.presenter.loadPage(BillingInquiryAct.this.pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                LogUtils.d("TAG", "onPullUpToRefresh");
                // Asks for more only when the adapter holds at least 30 rows and the last page was
                // not empty. For example, 30 rows after page 1 lets a pull-up request page 2,
                // while 12 rows sends nothing.
                if (BillingInquiryAct.this.adapter.getCount() >= 30 && BillingInquiryAct.this.billings.size() != 0) {
                    BillingInquiryAct.this.presenter.loadPage(BillingInquiryAct.this.pageIndex);
                }
            }
        });
    }

    private void configureLoadingLabels() {
        // The (true, false) proxy sets labels on the pull-down header only; the (false, true)
        // proxy below sets the footer's refreshing label.
        ILoadingLayout loadingLayoutProxy = this.listView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel(getString(R.string.str_pull_down_update));
        loadingLayoutProxy.setRefreshingLabel(getString(R.string.str_updating));
        loadingLayoutProxy.setReleaseLabel(getString(R.string.str_release_update));
        this.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.str_loading));
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.act_billing_list);
    }

    @Override
    public void showList(List<?> list) {
        this.billings.clear();
        // The page is copied here on the calling thread, so the runnable reads billings rather
        // than the caller's list.
        this.billings.addAll((Collection<? extends Billing>) list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView;
                int visibility;
                // Ends the spinner of whichever pull started this load before the view is updated.
                BillingInquiryAct.this.listView.onRefreshComplete();
                if (BillingInquiryAct.this.billings.size() == 0) {
                    textView = BillingInquiryAct.this.emptyTipView;
                    visibility = View.VISIBLE;
                    BillingInquiryAct.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    textView = BillingInquiryAct.this.emptyTipView;
                    visibility = View.GONE;
                    BillingInquiryAct.this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                textView.setVisibility(visibility);
                if (BillingInquiryAct.this.billings.size() > 0) {
                    // Empty pages are never handed to the adapter, so rows already shown stay in
                    // place.
                    BillingInquiryAct.this.adapter.addBillings(BillingInquiryAct.this.billings, BillingInquiryAct.this.pageIndex);
                }
                // pageIndex advances even after an empty page, so a failed-looking empty page 2
                // makes the next pull-up ask for page 3.
                BillingInquiryAct.this.pageIndex++;
                // The final mode depends only on page size and replaces the one set above: 12
                // records leaves pull-down only, while 30 keeps pull-up enabled.
                BillingInquiryAct.this.listView.setMode(BillingInquiryAct.this.billings.size() < 30 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            }
        });
    }

    @Override
    public void onRefresh(int i) {
    }

    @Override
    public void showError(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingInquiryAct.this.listView.onRefreshComplete();
                // pageIndex is left unchanged on error, so the next load asks for the same page
                // again.
                BillingInquiryAct.this.emptyTipView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initViews() {
        initTitleView(getString(R.string.str_billing_quiry));
        this.listView = (PullToRefreshListView) findViewById(R.id.ptplv_alarm_list);
        this.emptyTipView = (TextView) findViewById(R.id.tv_load_empty_picture_tips);
        initListView();
    }

    @Override
    public void initListeners() {
        this.presenter = new PagedListPresenter(this, this);
        // showList uses listView and emptyTipView, so the views from initViews have to exist when
        // this first result arrives.
        this.presenter.loadPage(this.pageIndex);
    }
}
