// Stand-in for the barcode scanner's camera screen: no camera, it shows one line of text; the
// starter gets its result through setResult (extras result_type: 1 decoded, 2 failed; result_string).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("将条形码放入框内，即可自动扫描");
        setContentView(textView);
        setResult(RESULT_CANCELED);
    }
}
