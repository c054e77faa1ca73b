/*
 * Tests the order screen: a 0.01 unit price, a quantity held between 1 and 5 by plus, minus and
 * typed input, and the totals. It also covers the toasts for a missing quantity, the intent that
 * opens OrderPayActivity, the settings round trip through BusinessSettingActivity and saved
 * preferences, and the sdkMerApp broadcast toast. start, text and submit are also used by
 * OrderPayActivityTest.
 */
package com.test.ccb.ccb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the quantity, submits, and returns the intent that opens the pay screen. */
    static Intent submit(StartActivity activity, String num) {
        ((TextView) activity.findViewById(R.id.cert_num)).setText(num);
        activity.findViewById(R.id.order_submit_btn).performClick();
        // Each call takes the next started intent off Robolectric's queue, so a later call returns
        // a newer intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOrderScreen() {
        StartActivity activity = start();
        assertEquals("订单提交", text(activity, R.id.tvTitle));
        assertEquals("0.01元", text(activity, R.id.cash_unit_price));
        assertEquals("0.00元", text(activity, R.id.cash_money_count));
        assertEquals("(共五张)￥0.00", text(activity, R.id.order_sum));
    }

    @Test
    public void plusAndMinusKeepQuantityWithinOneToFive() {
        StartActivity activity = start();
        // Six presses, one past the cap, show that it stops at 5; six minuses from 5 then stop at
        // 1, not 0.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.btn_add).performClick();
        }
        assertEquals("5", text(activity, R.id.cert_num));
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.btn_minus).performClick();
        }
        assertEquals("1", text(activity, R.id.cert_num));
        activity.findViewById(R.id.btn_add).performClick();
        activity.findViewById(R.id.btn_add).performClick();
        // From 1, two presses give 3, and 3 × 0.01 = 0.03 in both total fields.
        assertEquals("0.03元", text(activity, R.id.cash_money_count));
        assertEquals("(共五张)￥0.03", text(activity, R.id.order_sum));
    }

    @Test
    public void typedQuantityOutsideOneToFiveIsCleared() {
        StartActivity activity = start();
        ((TextView) activity.findViewById(R.id.cert_num)).setText("4");
        // Typing alone recalculates the total: 4 × 0.01 = 0.04.
        assertEquals("0.04元", text(activity, R.id.cash_money_count));
        ((TextView) activity.findViewById(R.id.cert_num)).setText("7");
        assertEquals("", text(activity, R.id.cert_num));
        assertEquals("请输入1-5中的数字!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyQuantityToasts() {
        StartActivity activity = start();
        ((TextView) activity.findViewById(R.id.cert_num)).setText("");
        // Tapping the settings area with no quantity raises this toast.
        activity.findViewById(R.id.setting_layout).performClick();
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitsOrderWithDefaultBusinessInfo() {
        StartActivity activity = start();
        activity.findViewById(R.id.order_submit_btn).performClick();
        // Submitting before any quantity is entered is refused with a toast.
        assertEquals("请选择一张代金券", ShadowToast.getTextOfLatestToast());
        Intent intent = submit(activity, "2");
        assertEquals(OrderPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0.02", intent.getStringExtra("price"));
        // With nothing saved yet, the default merchant id is sent.
        assertEquals("YOUR_MERCHANT_ID", ((BusInfoEntity) intent.getSerializableExtra("businfo")).getMerchantId());
    }

    @Test
    public void savedSettingsAreUsedForOrders() {
        StartActivity activity = start();
        activity.findViewById(R.id.setting_layout).performClick();
        Intent settIntent = shadowOf(activity).getNextStartedActivity();
        BusinessSettingActivity setting = Robolectric.buildActivity(BusinessSettingActivity.class, settIntent).setup().get();
        ((TextView) setting.findViewById(R.id.merchant_id)).setText("105000");
        ((TextView) setting.findViewById(R.id.pos_id)).setText("0001");
        setting.findViewById(R.id.save_btn).performClick();
        // Robolectric does not route activity results on its own, so the settings result is fed
        // back by hand.
        shadowOf(activity).receiveResult(settIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        assertEquals("参数设置完成", text(activity, R.id.setting_name));
        assertEquals("105000", ((BusInfoEntity) submit(activity, "1").getSerializableExtra("businfo")).getMerchantId());
        // A fresh screen reads the saved preferences. The untouched bank field was saved as "",
        // not the default branch code.
        BusInfoEntity saved = (BusInfoEntity) submit(start(), "1").getSerializableExtra("businfo");
        assertEquals("0001", saved.getPosId());
        assertEquals("", saved.getBankId());
    }

    @Test
    public void serverResultBroadcastToasts() {
        StartActivity activity = start();
        // The toast shows the broadcast's rs extra after the "返回结果：" prefix.
        activity.sendBroadcast(new Intent("sdkMerApp").putExtra("rs", "SUCCESS=Y"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("返回结果：SUCCESS=Y", ShadowToast.getTextOfLatestToast());
    }
}
