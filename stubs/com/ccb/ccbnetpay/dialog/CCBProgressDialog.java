// Stand-in for the bank's pay SDK (not served by any registry): a plain progress dialog.
package com.ccb.ccbnetpay.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class CCBProgressDialog extends ProgressDialog {

    public CCBProgressDialog(Context context, Activity activity) {
        super(context);
    }

    public void showDialog() {
        show();
    }
}
