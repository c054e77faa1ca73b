/*
 * Carries the five merchant parameters as strings that start as null. It is Serializable so it can
 * travel as the "businfo" Intent extra between screens, and UrlTest.make reads every field to
 * build the signed payment string.
 */
package com.test.ccb.ccb;

import java.io.Serializable;

/**
 * 商户参数：商户代码、柜台代码、分行代码、公钥、分期期数
 */
public class BusInfoEntity implements Serializable {

    private String merchantId = null;
    private String posId = null;
    private String bankId = null;
    /**
     * UrlTest.make signs with only the last 30 characters of this key.
     */
    private String pubNo = null;
    private String installNum = null;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPubNo() {
        return pubNo;
    }

    public void setPubNo(String pubNo) {
        this.pubNo = pubNo;
    }

    public String getInstallNum() {
        return installNum;
    }

    public void setInstallNum(String installNum) {
        this.installNum = installNum;
    }
}
