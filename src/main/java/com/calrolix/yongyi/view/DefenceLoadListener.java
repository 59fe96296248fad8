/*
 * Groups four callbacks an implementer must handle together: an InputStream, a text string, a
 * boolean result and a GpsUserDefence.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.GpsUserDefence;

import java.io.InputStream;

public interface DefenceLoadListener {
    void onStreamLoaded(InputStream inputStream);

    void onTextLoaded(String text);

    void onBooleanResult(boolean value);

    void onDefenceLoaded(GpsUserDefence defence);
}
