/*
 * Generic envelope that pairs a success flag and an error code string, empty by default, with a
 * payload of any type T, all held in public fields.
 */
package com.calrolix.ffb.desnnetlib.entity;

import java.io.Serializable;

public class Result<T> implements Serializable {
    public T data;
    public boolean success;
    public String errorCode = "";

    @Override
    public String toString() {
        return "Result{" +
                "success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }
}
