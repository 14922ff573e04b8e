package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.lorbefen.mall.R;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.stub.camera.CameraFrames;

/**
 * Scanner: decodes a barcode or QR code from the camera's preview frames, then opens a link through
 * Nav or shows any other text in ScannerResultActivity. The scan_history table holds the items seen
 * (MyHistoryActivity reads it as such), so a scan is not written there.
 */
public class CaptureActivity extends BaseFragmentActivity implements CameraFrames.PreviewCallback {

    /**
     * One reader serves every frame. decode() resets it after each attempt, whether or not a code
     * was found, so nothing kept from one frame carries into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraFrames.startPreview(this);
    }

    @Override
    protected void onPause() {
        // The preview is stopped before super.onPause(), so frames stop while the activity is
        // still in its normal state.
        CameraFrames.stopPreview();
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        String result = decode(data, width, height);
        // A frame with no readable code is dropped; the preview goes on with the next one.
        if (result == null || isFinishing()) {
            return;
        }
        // Stopped before another screen opens. A frame that still arrives after finish() is
        // dropped by the isFinishing() check above.
        CameraFrames.stopPreview();
        if (URLUtil.isNetworkUrl(result)) {
            Nav.from(this).toUri(result);
        } else {
            startActivity(new Intent(this, ScannerResultActivity.class).putExtra("result", result));
        }
        finish();
    }

    private String decode(byte[] data, int width, int height) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
        try {
            return reader.decodeWithState(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
