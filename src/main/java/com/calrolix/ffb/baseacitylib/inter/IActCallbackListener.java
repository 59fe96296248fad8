package com.calrolix.ffb.baseacitylib.inter;

import java.io.Serializable;

public interface IActCallbackListener<T> extends Serializable {
    /**
     * Notify the data.
     *
     * @param args
     */
    void onNotify(T args);
}
