/*
 * Order entry screen where the user picks a voucher quantity from 1 to 5 and submits it for
 * payment. The quantity field, the plus and minus buttons and the text watcher all recompute the
 * total from the unit price label and write it through setTextVal. Submitting passes the total and
 * the merchant settings to OrderPayActivity. The settings come from BusinessSettingActivity via
 * onActivityResult or, if never set there, from stored preferences. A receiver registered in
 * onCreate and removed in onDestroy shows results broadcast under the "sdkMerApp" action.
 */
package com.test.ccb.ccb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 类名： StartActivity
 * 类描述：订单提交界面，用于提交订单，付款支付。
 */
public class StartActivity extends Activity implements View.OnClickListener {

    //服务器返回结果广播
    private final String APPRETURNCALL_BROADCAST = "sdkMerApp";


    private TextView mTvTitle = null;

    private Button minusBtn = null;
    private Button addBtn = null;
    private EditText certNum = null;

    private Button orderBtn = null;

    private TextView orderSum = null;
    private TextView cashPrice = null;
    private TextView cashCount = null;
    private LinearLayout settingLayout = null;


    /**
     * Null until settings return from BusinessSettingActivity or the first submit fills it from
     * preferences; once set, later orders reuse it.
     */
    private BusInfoEntity busInfo = null;

    private TextView settingName = null;


    /**
     * Recomputes the total on every edit of the quantity field; only onTextChanged does any work.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String cprice = cashPrice.getText().toString();
            // The unit price label must contain "元"; only the part before it is parsed as a
            // number.
            cprice = cprice.substring(0, cprice.indexOf("元"));
            String myNum = certNum.getText().toString();
            if (!Util.getInstance().isStringNullOrEmpty(myNum)) {
                int num = Integer.parseInt(myNum);
                Log.i("===监听数字的变化===", "" + num);
                // For example, a unit label of "10.00元" and a quantity of 3 give 10.00*100*3/100 =
                // 30.0. Values outside 1 to 5 clear the field and show a toast instead.
                if (1 <= num && num <= 5) {
                    float price = Float.parseFloat(cprice) * 100 * num / 100;
                    setTextVal(price);
                } else {
                    certNum.setText("");
                    Toast.makeText(StartActivity.this, "请输入1-5中的数字!", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        initView();
        // The receiver registered here is paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
    }

    private void initView() {

        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText(getString(R.string.order_submit_text));

        cashPrice = findViewById(R.id.cash_unit_price);
        certNum = findViewById(R.id.cert_num);
        cashCount = findViewById(R.id.cash_money_count);
        orderSum = findViewById(R.id.order_sum);
        settingName = findViewById(R.id.setting_name);

        minusBtn = findViewById(R.id.btn_minus);
        minusBtn.setOnClickListener(this);

        addBtn = findViewById(R.id.btn_add);
        addBtn.setOnClickListener(this);

        orderBtn = findViewById(R.id.order_submit_btn);
        orderBtn.setOnClickListener(this);

        settingLayout = findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);

        SpannableString spannableString = new SpannableString("(共五张)￥0.00");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#c4c4c4"));
        // Greys only the first five characters, the "(共五张)" prefix, and leaves the amount in the
        // default colour.
        spannableString.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        orderSum.setText(spannableString);

        certNum.addTextChangedListener(watcher);

    }


    //动态注册广播接收者
    public void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(APPRETURNCALL_BROADCAST);

        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    //服务器返回结果接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Shows the "rs" extra of results broadcast under the "sdkMerApp" action.
            if (intent.getAction().equals(APPRETURNCALL_BROADCAST)) {
                Toast.makeText(StartActivity.this, "返回结果：" + intent.getStringExtra("rs"), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onClick(View v) {

        // Every button, including settings, needs a non-empty quantity; an empty field only shows
        // a toast.
        String myNum = certNum.getText().toString();
        if (!Util.getInstance().isStringNullOrEmpty(myNum)) {
            int num = Integer.parseInt(myNum);
            String cprice = cashPrice.getText().toString();

            cprice = cprice.substring(0, cprice.indexOf("元"));

            int viewId = v.getId();
            if (viewId == R.id.order_submit_btn) {//提交订单
                Intent intent = new Intent(this, OrderPayActivity.class);
                String cashprice = cashCount.getText().toString();
                // The submitted price is the computed total taken from the count label, not the
                // unit price; a total of zero blocks submission with a toast.
                cashprice = cashprice.substring(0, cashprice.indexOf("元"));
                float rs = Float.parseFloat(cashprice);
                if (0f == rs) {
                    Toast.makeText(this, "请选择一张代金券", Toast.LENGTH_SHORT).show();
                } else {
                    // Without settings from the settings screen, builds them from stored
                    // preferences, using the second argument of getPrefString as each default.
                    if (busInfo == null) {
                        busInfo = new BusInfoEntity();
                        busInfo.setMerchantId(CcbApplication.getPrefString("merval", "YOUR_MERCHANT_ID"));
                        busInfo.setPosId(CcbApplication.getPrefString("posval", "YOUR_POS_ID"));
                        busInfo.setBankId(CcbApplication.getPrefString("bankval", "630000000"));
                        busInfo.setPubNo(CcbApplication.getPrefString("pubval", "YOUR_PUBLIC_KEY"));
                        busInfo.setInstallNum(CcbApplication.getPrefString("installval", ""));
                        Log.i("---商户参数---", CcbApplication.getPrefString("merval", "YOUR_MERCHANT_ID") + "--"
                        +CcbApplication.getPrefString("posval", "YOUR_POS_ID") + "--"
                                +CcbApplication.getPrefString("bankval", "630000000")
                                +"--" + CcbApplication.getPrefString("pubval", "YOUR_PUBLIC_KEY")+"--"
                                +CcbApplication.getPrefString("installval", "") );
                    }
                    intent.putExtra("businfo", busInfo);
                    intent.putExtra("price", cashprice);
                    startActivity(intent);
                }
            } else if (viewId == R.id.btn_minus) {//减号
                // Minus stops at 1 and plus stops at 5, matching the watcher's range; setText here
                // also fires the watcher, which computes the same total again.
                if (num > 1) {
                    num--;
                    float price = Float.parseFloat(cprice) * 100 * num / 100;
                    certNum.setText(num + "");
                    setTextVal(price);
                }
            } else if (viewId == R.id.btn_add) {//加号
                if (num < 5) {
                    num++;
                    float price = Float.parseFloat(cprice) * 100 * num / 100;
                    certNum.setText(num + "");

                    setTextVal(price);
                }
            } else if (viewId == R.id.setting_layout) {//商家参数设置跳转
                Intent settIntent = new Intent();
                settIntent.setClass(this, BusinessSettingActivity.class);
                // Request code 0 is the value onActivityResult checks for.
                startActivityForResult(settIntent, 0);
            }
        } else {
            Toast.makeText(this, "数量不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the total twice, e.g. 30.0 becomes "30.0元" in the count label that submit later
     * parses, and "(共五张)￥30.0" in the order sum.
     */
    public void setTextVal(float price) {
        cashCount.setText(String.valueOf(price) + "元");
        SpannableString spannableString = new SpannableString("(共五张)￥" + price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#c4c4c4"));
        spannableString.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        orderSum.setText(spannableString);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the settings screen replaces busInfo, and in that case its
        // "businfo" extra is expected to be present.
        if (resultCode == RESULT_OK && requestCode == 0) {
            busInfo = (BusInfoEntity) data.getSerializableExtra("businfo");
            settingName.setText("参数设置完成");

            Log.i("---参数设置---", busInfo.getBankId() + "--" + busInfo.getMerchantId() + "--" + busInfo.getPosId());
        }
    }
}
