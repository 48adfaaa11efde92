/*
 * Stand-in for the ZXing Android app's barcode scanner CaptureActivity
 * (com.google.zxing.client.android, not served by any registry) written for this app. There is no
 * camera here: the code is typed into a text field and "确定" hands it over as the scanner would.
 *
 * Single scan (no "Continue mode" extra): "确定" finishes with RESULT_OK and the text in the
 * "SCAN_RESULT" extra.
 * Continuous scan ("Continue mode" extra set to "Continue to append" or "Once for all append"):
 * "确定" broadcasts "Scan.To.Prepare.Product" with the text in "Intent Tag SKU" and
 * "Tag to decide continue mode or once mode" (true for "Once for all append"), then waits for the
 * "Send.Broadcast.To.Refresh.QR" broadcast before taking the next code. Back finishes with
 * RESULT_OK.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    private static final String SCAN_MODE = "Continue mode";
    private static final String ONCE_SCAN_MODE = "Once for all append";
    private static final String SCANNED_ACTION = "Scan.To.Prepare.Product";
    private static final String REFRESH_ACTION = "Send.Broadcast.To.Refresh.QR";

    private EditText mCodeEditText;
    private Button mConfirmButton;
    private String mScanMode;

    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCodeEditText.setText("");
            mConfirmButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanMode = getIntent().getStringExtra(SCAN_MODE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mCodeEditText = new EditText(this);
        mCodeEditText.setSingleLine(true);
        mCodeEditText.setHint("输入条码");
        mConfirmButton = new Button(this);
        mConfirmButton.setText("确定");
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCode(mCodeEditText.getText().toString());
            }
        });
        layout.addView(mCodeEditText);
        layout.addView(mConfirmButton);
        setContentView(layout);

        if (mScanMode != null) {
            registerReceiver(mRefreshReceiver, new IntentFilter(REFRESH_ACTION));
        }
    }

    private void handleCode(String code) {
        if (mScanMode == null) {
            Intent data = new Intent();
            data.putExtra("SCAN_RESULT", code);
            setResult(RESULT_OK, data);
            finish();
        } else {
            mConfirmButton.setEnabled(false);
            Intent intent = new Intent(SCANNED_ACTION);
            intent.putExtra("Intent Tag SKU", code);
            intent.putExtra("Tag to decide continue mode or once mode", ONCE_SCAN_MODE.equals(mScanMode));
            sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (mScanMode != null) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mScanMode != null) {
            unregisterReceiver(mRefreshReceiver);
        }
        super.onDestroy();
    }
}
