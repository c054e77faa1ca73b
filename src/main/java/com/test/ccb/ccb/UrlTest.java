/*
 * Builds the payment parameter string. It rejects missing required fields, fills in a time-based
 * order id, and signs the text with an MD5 digest that includes a PUB field. It then returns the
 * text without PUB but with the digest appended as MAC.
 */
package com.test.ccb.ccb;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成建行支付的商户参数串（带MAC签名）
 */
public class UrlTest {

    public String make(BusInfoEntity busInfo, String price, String orderid, String productname) {
        Util util = Util.getInstance();
        // Any missing required value yields "" rather than an exception.
        if (busInfo == null || util.isStringNullOrEmpty(busInfo.getMerchantId()) || util.isStringNullOrEmpty(busInfo.getPosId())
                || util.isStringNullOrEmpty(busInfo.getBankId()) || util.isStringNullOrEmpty(price)) {
            return "";
        }
        if (util.isStringNullOrEmpty(orderid)) {
            orderid = String.valueOf(System.currentTimeMillis());
        }
        String pub = busInfo.getPubNo();
        // Keeps the last 30 characters. For example, "ab" plus 30 digits keeps only the digits,
        // and a shorter key stays whole.
        pub = pub.substring(Math.max(0, pub.length() - 30));

        String head = "MERCHANTID=" + busInfo.getMerchantId() + "&POSID=" + busInfo.getPosId() + "&BRANCHID=" + busInfo.getBankId()
                + "&ORDERID=" + orderid + "&PAYMENT=" + price + "&CURCODE=01&TXCODE=520100&REMARK1=&REMARK2=&TYPE=1";
        String tail = "&GATEWAY=0&CLIENTIP=&REGINFO=&PROINFO=" + (productname == null ? "" : productname) + "&REFERER=";
        if (!util.isStringNullOrEmpty(busInfo.getInstallNum())) {
            tail += "&INSTALLNUM=" + busInfo.getInstallNum();
        }
        try {
            // PUB sits between TYPE and GATEWAY only in the signed text. %032x pads the digest to
            // 32 lowercase hex digits.
            byte[] mac = MessageDigest.getInstance("MD5").digest((head + "&PUB=" + pub + tail).getBytes(StandardCharsets.UTF_8));
            //签名串不含PUB
            return head + tail + "&MAC=" + String.format("%032x", new BigInteger(1, mac));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
