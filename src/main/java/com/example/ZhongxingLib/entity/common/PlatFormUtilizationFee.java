/*
 * Holds one platform usage fee as three text fields, its id, a time key and the fee value, each
 * starting null since there is no constructor logic.
 */
package com.example.ZhongxingLib.entity.common;

import java.io.Serializable;

public class PlatFormUtilizationFee implements Serializable {

    public String platFormUtilizationFeeId;
    public String timeKey;
    public String feeValue;

    @Override
    public String toString() {
        return "PlatFormUtilizationFee{" +
                "platFormUtilizationFeeId='" + platFormUtilizationFeeId + '\'' +
                ", timeKey='" + timeKey + '\'' +
                ", feeValue='" + feeValue + '\'' +
                '}';
    }
}
