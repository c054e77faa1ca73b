/*
 * Starts a payment through the CcbNetPay SDK as soon as the screen is created, using order values
 * passed in by the launching Intent. onCreate stores the extras. initView then registers a
 * receiver for the SDK's cancel broadcast and calls ccbpay. ccbpay builds the merchant parameter
 * string with UrlTest on a worker thread and hands it to CcbNetPay. Results and errors come back
 * through receivedMessage, and the inner receiver shows SDK reminder broadcasts as toasts.
 */
package com.test.ccb.ccb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ccb.ccbnetpay.CcbNetPay;
import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;

public class OrderPayActivity extends Activity implements SyncMessageReminder.OnSyncMessageReceivedListener, View.OnClickListener {


    private TextView mTvTitle = null;

    private String price = null;
    private String orderid = null;
    private String productname = null;

    private Button payBtn = null;
    private TextView orderPrice = null;
    private TextView orderName = null;

    private RadioGroup ccbGroup = null;
    private RadioGroup zhiGroup = null;
    private RadioGroup weixinGroup = null;

    private RadioButton ccbRadio = null;
    private RadioButton zhiRadio = null;
    private RadioButton weixinRadio = null;

    /**
     * Merchant settings passed in as the "businfo" extra; both payment runnables read it on their
     * worker threads.
     */
    private BusInfoEntity busInfo = null;

    private SdkMsgBroadcastReceiver receiver = null;
    private IntentFilter filter = null;
    /**
     * Callback handed to CcbNetPay and SyncMessageReminder; initView sets it to this activity
     * before any payment thread reads it.
     */
    private SyncMessageReminder.OnSyncMessageReceivedListener listener = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        //从intent中取出订单参数
        price = intent.getStringExtra("price");
        // StartActivity supplies only "price" and "businfo", so orderid and productname stay null
        // when the screen is opened from there; price then holds the order total without its unit.
        orderid = intent.getStringExtra("orderid");
        productname = intent.getStringExtra("productname");
        intent.getStringExtra("notifyurl");
        busInfo = (BusInfoEntity) intent.getSerializableExtra("businfo");
        initView();
    }

    private void initView() {
        // Must be assigned before ccbpay below, because the payment runnable passes this field to
        // the SDK.
        listener = this;

        ///创建BroadcastReceiver内部类的实例以及注册器
        filter = new IntentFilter();
        ///设置action
        filter.addAction("sdk_cancel_finish_action");
        ///创建实例
        receiver = new SdkMsgBroadcastReceiver();
        ///动态注册广播事件
        registerReceiver(receiver, filter);

        // The receiver is registered before the payment starts, so a cancel broadcast sent during
        // the payment reaches it; onDestroy undoes the registration.
        ccbpay();
    }

    public void onLeftClicked(View view) {
        // The back control only closes the screen; onDestroy releases the receiver.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // 在destroy方法中销毁BroadcastReceiver的注册器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除广播接收器
        unregisterReceiver(receiver);
    }


    /**
     * Shows the progress dialog on the UI thread, then builds the parameters and calls the SDK on
     * a new thread; CcbNetPay gets the same dialog instance.
     */
    private void ccbpay() {
        CCBProgressDialog dialog = new CCBProgressDialog(OrderPayActivity.this, OrderPayActivity.this);
        dialog.setMessage("正在前往建行支付中。。。");
        if (!dialog.isShowing()) {
            dialog.showDialog();
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                UrlTest urlTest = new UrlTest();
                //获取商户参数串
                String params = urlTest.make(busInfo, price, orderid, productname);

                Log.i("---获得商户参数串---", String.valueOf(params));

                // A null or empty string skips the SDK and posts a reminder with code 2, which
                // receivedMessage turns into the missing-parameter toast; it goes through
                // runOnUiThread because that path shows a Toast.
                if (params != null && !"".equals(params)) {
                    //发起建行支付调用
                    CcbNetPay ccb = new CcbNetPay(OrderPayActivity.this, listener, dialog);
                    ccb.doStartAppOrH5(params);
                } else {
                    OrderPayActivity.this.runOnUiThread(new SyncMessageReminder(2,"",listener));
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The three radio groups act as one choice: picking a method clears the other two groups.
        if (viewId == R.id.ccb_pay) {
            zhiGroup.clearCheck();
            weixinGroup.clearCheck();
        } else if (viewId == R.id.zhi_pay) {
            ccbGroup.clearCheck();
            weixinGroup.clearCheck();
        } else if (viewId == R.id.weixin_pay) {
            ccbGroup.clearCheck();
            zhiGroup.clearCheck();
        } else if (viewId == R.id.order_pay_btn) {
            // Repeats the ccbpay flow, but the dialog here gets no message.
            CCBProgressDialog dialog = new CCBProgressDialog(OrderPayActivity.this, OrderPayActivity.this);
            if (!dialog.isShowing()) {
                dialog.showDialog();
            }
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {

                    UrlTest urlTest = new UrlTest();
                    //获取商户参数串
                    String params = urlTest.make(busInfo, price, orderid, productname);

                    Log.i("---获得商户参数串---", String.valueOf(params));

                    if (params != null && !"".equals(params)) {
                        //发起建行支付调用
                        CcbNetPay ccb = new CcbNetPay(OrderPayActivity.this, listener, dialog);
                        ccb.doStartAppOrH5(params);
                    } else {
                        OrderPayActivity.this.runOnUiThread(new SyncMessageReminder(2, "", listener));
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }


    }

    @Override
    public void receivedMessage(int what, String obj) {
        // Code 1 carries an error text in obj, which is shown as a toast; code 2 is the
        // empty-parameter case posted by the payment runnables; any other code is ignored.
        switch (what) {
            case 1:
                Log.i("---相关异常---", obj);
                Toast.makeText(OrderPayActivity.this, obj, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Log.i("---商户url参数串为空---", "---商户url参数串为空---");
                Toast.makeText(OrderPayActivity.this, R.string.url_param_notnull, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 接收SDK提醒消息的BroadcastReceiver内部类
     */
    private class SdkMsgBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the "sdkremind" text carried by the cancel-action broadcast that initView
            // registered for.
            if (intent != null) {
                // 取出广播内容
                String sdkremind = intent.getStringExtra("sdkremind");
                // 弹出消息显示出来
                Toast.makeText(OrderPayActivity.this, sdkremind, Toast.LENGTH_SHORT).show();

            }
        }
    }

}
