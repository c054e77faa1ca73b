/*
 * Edits the merchant parameters. onCreate fills five text fields from the preferences kept by
 * CcbApplication. The save button copies them into a BusInfoEntity, writes each value back under
 * the same key, and returns the entity to the caller as the "businfo" result extra before closing.
 * The key strings in onCreate and onClick must match, or saved values will not reappear.
 */
package com.test.ccb.ccb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * 类名： BusinessSettingActivity
 * 类描述：商户参数设置界面
 */
public class BusinessSettingActivity extends Activity implements View.OnClickListener {

    private EditText merchantId = null;
    private EditText posId = null;
    private EditText bankId = null;
    private EditText pubNo = null;
    private EditText installNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_setting);

        merchantId = findViewById(R.id.merchant_id);
        // The default is an empty string, so a field that was never saved shows blank.
        merchantId.setText(CcbApplication.getPrefString("merval", ""));
        posId = findViewById(R.id.pos_id);
        posId.setText(CcbApplication.getPrefString("posval", ""));
        bankId = findViewById(R.id.bank_id);
        bankId.setText(CcbApplication.getPrefString("bankval", ""));
        pubNo = findViewById(R.id.pub_no);
        pubNo.setText(CcbApplication.getPrefString("pubval", ""));
        installNum = findViewById(R.id.install_num);
        installNum.setText(CcbApplication.getPrefString("installval", ""));

        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    /**
     * Only the save button is registered, so every click here is a save.
     */
    @Override
    public void onClick(View v) {

        BusInfoEntity busInfo = new BusInfoEntity();
        // Blank fields become empty strings, not null. UrlTest.make then treats a blank merchant,
        // POS or branch code as missing and returns an empty string.
        busInfo.setMerchantId(merchantId.getText().toString());
        busInfo.setPosId(posId.getText().toString());
        busInfo.setBankId(bankId.getText().toString());
        busInfo.setPubNo(pubNo.getText().toString());
        busInfo.setInstallNum(installNum.getText().toString());

        CcbApplication.setPrefString("merval", busInfo.getMerchantId());
        CcbApplication.setPrefString("posval", busInfo.getPosId());
        CcbApplication.setPrefString("bankval", busInfo.getBankId());
        CcbApplication.setPrefString("pubval", busInfo.getPubNo());
        CcbApplication.setPrefString("installval", busInfo.getInstallNum());
        Log.i("---保存商户参数---", busInfo.getMerchantId() + "--" + busInfo.getPosId() + "--" + busInfo.getBankId());

        Intent intent = new Intent();
        intent.putExtra("businfo", busInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
