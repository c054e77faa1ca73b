/*
 * Drives the pay screen from a StartActivityTest order and waits until it opens another screen or
 * toasts. It then checks the signed string handed to ResultActivity, the error and cancel toasts,
 * and UrlTest directly. signed rebuilds the expected strings with its own MD5 call so the checks
 * do not reuse UrlTest.
 */
package com.test.ccb.ccb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    /**
     * Exactly 30 characters, the length UrlTest keeps from the key.
     */
    private static final String PUB = "123456789012345678901234567890";

    /**
     * Tries up to 500 times with 10 ms sleeps, about five seconds in all, idling the main looper
     * each time so tasks posted from other threads run. On timeout it returns quietly and the next
     * assertion fails.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Digests the text with PUB, then drops the first "PUB=...&". For example, "A=1&PUB=k&B=2"
     * becomes "A=1&B=2&MAC=" plus the digest of the full text, so PUB must not be the last field.
     */
    static String signed(String plain) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        return plain.replaceFirst("PUB=[^&]*&", "") + "&MAC=" + String.format("%032x", new BigInteger(1, md5));
    }

    private OrderPayActivity pay(Intent intent) throws InterruptedException {
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void paysThroughBankSdkAndOpensResult() throws Exception {
        StartActivity start = StartActivityTest.start();
        OrderPayActivity activity = pay(StartActivityTest.submit(start, "2"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The started intent carries an action rather than a class, so it is resolved to prove
        // that it reaches ResultActivity.
        assertEquals(ResultActivity.class.getName(), activity.getPackageManager().resolveActivity(result, 0).activityInfo.name);
        String rs = result.getStringExtra("CCBPARAM");
        // The order id is a timestamp, so it is read back from the result to rebuild the expected
        // text.
        String orderid = rs.replaceFirst(".*&ORDERID=(\\d+)&.*", "$1");
        // Uses the default settings, so there is no INSTALLNUM, and the key is under 30 characters
        // and kept whole. CcbNetPay.doStartAppOrH5 appends &SUCCESS=N after the MAC.
        assertEquals(signed("MERCHANTID=YOUR_MERCHANT_ID&POSID=YOUR_POS_ID&BRANCHID=630000000&ORDERID=" + orderid
                + "&PAYMENT=0.02&CURCODE=01&TXCODE=520100&REMARK1=&REMARK2=&TYPE=1&PUB=YOUR_PUBLIC_KEY"
                + "&GATEWAY=0&CLIENTIP=&REGINFO=&PROINFO=&REFERER=") + "&SUCCESS=N", rs);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("返回结果：" + rs, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlTestSignsWithoutPubAndRefusesEmptyFields() throws Exception {
        BusInfoEntity busInfo = new BusInfoEntity();
        busInfo.setMerchantId("105000");
        busInfo.setPosId("0001");
        busInfo.setBankId("110000000");
        busInfo.setPubNo("ab" + PUB);
        busInfo.setInstallNum("3");
        // The 32-character key loses its "ab" prefix, and the non-ASCII product name is digested
        // as UTF-8.
        assertEquals(signed("MERCHANTID=105000&POSID=0001&BRANCHID=110000000&ORDERID=42&PAYMENT=1.50&CURCODE=01"
                + "&TXCODE=520100&REMARK1=&REMARK2=&TYPE=1&PUB=" + PUB + "&GATEWAY=0&CLIENTIP=&REGINFO=&PROINFO=券"
                + "&REFERER=&INSTALLNUM=3"), new UrlTest().make(busInfo, "1.50", "42", "券"));
        // An empty order id gets a 13-digit millisecond time, and a null product name is accepted.
        assertTrue(new UrlTest().make(busInfo, "1.50", "", null).matches(".*&ORDERID=\\d{13}&.*"));
        busInfo.setBankId("");
        assertEquals("", new UrlTest().make(busInfo, "1.50", "42", "券"));
    }

    @Test
    public void emptyMerchantIdAndSdkErrorsToast() throws Exception {
        BusInfoEntity busInfo = new BusInfoEntity();
        busInfo.setMerchantId("");
        // A blank merchant id ends the wait through a toast instead of a started screen.
        OrderPayActivity activity = pay(new Intent().putExtra("price", "0.01").putExtra("businfo", busInfo));
        assertEquals(activity.getString(R.string.url_param_notnull), ShadowToast.getTextOfLatestToast());
        activity.receivedMessage(1, "网络异常");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkCancelNoticeToasts() throws Exception {
        OrderPayActivity activity = pay(StartActivityTest.submit(StartActivityTest.start(), "1"));
        activity.sendBroadcast(new Intent("sdk_cancel_finish_action").putExtra("sdkremind", "支付已取消"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }
}
