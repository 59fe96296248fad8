/*
 * Holds four string flags, each starting as "0", that a Server carries in its Function column.
 * Getters and setters read and write them with no checks, and toString lists all four in
 * declaration order.
 */
package com.calrolix.ffb.desnnetlib.entity;

import java.io.Serializable;

public class Function implements Serializable {
    /**
     * The flags are kept as text, so callers compare them against strings such as "0" rather than
     * booleans.
     */
    private String IsCoin = "0";
    private String IsServicePay = "0";
    private String IsSmsAndTelPay = "0";
    private String IsIllegal = "0";

    public String getIsCoin() {
        return IsCoin;
    }

    public String getIsIllegal() {
        return IsIllegal;
    }

    public String getIsServicePay() {
        return IsServicePay;
    }

    public String getIsSmsAndTelPay() {
        return IsSmsAndTelPay;
    }

    public void setIsCoin(String isCoin) {
        IsCoin = isCoin;
    }

    public void setIsIllegal(String isIllegal) {
        IsIllegal = isIllegal;
    }

    public void setIsServicePay(String isServicePay) {
        IsServicePay = isServicePay;
    }

    public void setIsSmsAndTelPay(String isSmsAndTelPay) {
        IsSmsAndTelPay = isSmsAndTelPay;
    }

    @Override
    public String toString() {
        return "Function{" +
                "IsCoin='" + IsCoin + '\'' +
                ", IsServicePay='" + IsServicePay + '\'' +
                ", IsSmsAndTelPay='" + IsSmsAndTelPay + '\'' +
                ", IsIllegal='" + IsIllegal + '\'' +
                '}';
    }
}
