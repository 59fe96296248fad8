/*
 * Starts a BaseLoader load as soon as it is built, hands each result to the listener and shows
 * errors as toasts.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.yongyi.view.GenericListener;

public class MessagePresenter extends BaseLoader {
    private final Context context;
    private final GenericListener view;

    public MessagePresenter(Context context, GenericListener view) {
        this.context = context;
        this.view = view;
        load();
    }

    @Override
    Context getContext() {
        return context;
    }

    @Override
    <T> void onSuccess(T result) {view.onValue(result);}

    @Override
    <T> void onError(T result) {showToast(context, (String) result);}
}
