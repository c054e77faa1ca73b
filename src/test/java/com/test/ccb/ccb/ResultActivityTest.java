/*
 * Opens ResultActivity with a CCBPARAM string and checks that SUCCESS=Y or SUCCESS=N picks the
 * message and image. It also checks that the back area finishes the screen.
 */
package com.test.ccb.ccb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Each call builds a fresh activity through create, start and resume, with only the CCBPARAM
     * extra set.
     */
    private ResultActivity show(String rs) {
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("CCBPARAM", rs)).setup().get();
    }

    @Test
    public void showsPaymentResultAndGoesBack() {
        ResultActivity paid = show("ORDERID=1&SUCCESS=Y");
        assertEquals("支付结果", StartActivityTest.text(paid, R.id.tvTitle));
        assertEquals("支付成功", StartActivityTest.text(paid, R.id.textResult));
        // Checks which drawable resource the background was created from, not the drawable object
        // itself.
        assertEquals(R.drawable.pay_success, shadowOf(paid.findViewById(R.id.imgResult).getBackground()).getCreatedFromResId());

        ResultActivity failed = show("ORDERID=1&SUCCESS=N");
        assertEquals("支付失败", StartActivityTest.text(failed, R.id.textResult));
        assertEquals(R.drawable.pay_faild, shadowOf(failed.findViewById(R.id.imgResult).getBackground()).getCreatedFromResId());
        // The back area must be visible before it is clicked, or the click would not exercise what
        // a user sees.
        View back = failed.findViewById(R.id.leftLayout);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(failed.isFinishing());
    }
}
