/*
 * Contract for objects that free their held resources on request.
 */
package com.calrolix.ffb.baseacitylib.inter;

public interface Releasable {

    /**
     * 释放资源.
     */
    void release();
}
