// Stand-in for the bank's pay SDK (not served by any registry). No bank app or H5 cashier is here,
// so every payment answers unpaid (SUCCESS=N) to the merchant's receiver and result screen.
package com.ccb.ccbnetpay;

import android.app.Activity;
import android.content.Intent;

import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;

public class CcbNetPay {

    public static final String RESULT_ACTION = "com.ccb.ccbnetpay.PAY_RESULT";

    private final Activity activity;
    private final CCBProgressDialog dialog;

    public CcbNetPay(Activity activity, SyncMessageReminder.OnSyncMessageReceivedListener listener, CCBProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void doStartAppOrH5(final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                String rs = params + "&SUCCESS=N";
                activity.sendBroadcast(new Intent("sdkMerApp").putExtra("rs", rs));
                activity.startActivity(new Intent(RESULT_ACTION).setPackage(activity.getPackageName()).putExtra("CCBPARAM", rs));
            }
        });
    }
}
