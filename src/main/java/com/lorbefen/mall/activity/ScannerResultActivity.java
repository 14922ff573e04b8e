/*
 * Shows the "result" intent extra in the scan_result text view; when the extra is missing or
 * empty, the view keeps its layout text.
 */
package com.lorbefen.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorbefen.mall.R;

public class ScannerResultActivity  extends BaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_result);

        String result = getIntent().getStringExtra("result");
        if(!TextUtils.isEmpty(result)) {
            ((TextView) findViewById(R.id.scan_result)).setText(result);
        }
    }
}
