package com.calrolix.ffb.desnnetlib.service;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;

import java.util.HashMap;

/**
 * 队列中的一个请求，按加入顺序（sequence）出队
 */
public class Request<T> implements Comparable<Request<?>> {

    private final Context context;
    private final String url;
    private final DataCallback dataResult;
    private int sequence;

    public Request(Context context, String url, String method, String tag, String content, HashMap headers,
                   boolean isShowDialog, boolean isCache, DataCallback dataResult) {
        this.context = context;
        this.url = url;
        this.dataResult = dataResult;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public DataCallback getDataResult() {
        return dataResult;
    }

    /** 没有取消请求的调用方 */
    public boolean isCanceled() {
        return false;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(Request<?> other) {
        return sequence - other.sequence;
    }
}
