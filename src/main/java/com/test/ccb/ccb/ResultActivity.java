/*
 * Shows the payment outcome carried in the "CCBPARAM" extra: text containing "SUCCESS=Y" counts as
 * success, and anything else shows the failure text and image. The activity registers itself with
 * AppManager before creating, and its back control just finishes it.
 */
package com.test.ccb.ccb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.zhaomenghuan.alibc.AppManager;

/**
 *显示支付返回结果
 */
public class ResultActivity extends Activity {

    private TextView mTvTitle = null;
    private TextView textResult = null;
    private TextView result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppManager.getAppManager().addActivity(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_result);

        mTvTitle = findViewById(com.alibaba.sdk.trade.demo.R.id.tvTitle);
        mTvTitle.setText(getString(R.string.order_pay_result));

        textResult = findViewById(R.id.textResult);

        ImageView imgResult = findViewById(R.id.imgResult);

        findViewById(com.alibaba.sdk.trade.demo.R.id.leftLayout).setVisibility(View.VISIBLE);


        String rs = getIntent().getStringExtra("CCBPARAM");
        // A plain substring test, so "SUCCESS=Y" anywhere in the string counts as success; the
        // success case keeps the layout's default image.
        if (rs.contains("SUCCESS=Y")) {
            textResult.setText("支付成功");
        } else {
            textResult.setText("支付失败");
            imgResult.setBackgroundResource(R.drawable.pay_faild);
        }

        Log.i("支付结果：--------", rs);
    }

    public void onLeftClicked(View view) {
        finish();
    }
}
