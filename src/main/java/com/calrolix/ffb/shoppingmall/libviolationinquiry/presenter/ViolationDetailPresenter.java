/*
 * Queries the violations recorded for an order id and routes the outcome to the view: the records
 * when there are any, otherwise a failure with a reason. An empty order id makes the call return
 * at once, and the view hears nothing.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.ViolationDetail;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.service.ViolationQueryService;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.ViolationDetailView;
import com.calrolix.ffb.shoppingmall.toast.MainThreadToaster;

import java.util.List;

public class ViolationDetailPresenter extends MainThreadToaster{
    private final Context context;
    private final ViolationDetailView view;

    public ViolationDetailPresenter(Context context, ViolationDetailView view){
        this.context = context;
        this.view = view;
    }

    public void queryViolations(String orderId, boolean forceRefresh){
        if (TextUtils.isEmpty(orderId)){
            return;
        }
        ViolationQueryService.queryViolationResult(context, orderId, forceRefresh, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                // An empty reason skips the toast, but onQueryFailed is still called, so the view
                // is told of every failure, silent ones included.
                if (!TextUtils.isEmpty(reason)){
                    show(context, reason);
                }
                view.onQueryFailed(reason);
            }

            @Override
            public void onList(List data) {
                // Only the first list element is read; an empty list would throw
                // IndexOutOfBoundsException here.
                ViolationDetail violationDetail = (ViolationDetail) data.get(0);
                List<ViolationDetail.ViolationRecord> violationRecords = violationDetail.getLists();
                if (violationRecords != null && violationRecords.size() > 0){
                    view.showViolations(violationRecords);
                } else {
                    // Routes the empty case through the onError above, so it both shows the
                    // no-record message as a toast and passes it to onQueryFailed.
                    onError(NetworkReasonEnums.NODATA,context.getString(R.string.vq_no_record_violation));
                }
            }
        });
    }
}
