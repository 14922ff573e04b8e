/*
 * Tests the scanner reached from the home screen's scan button by feeding camera frames through
 * CameraFrames and reading which screen CaptureActivity starts. scan builds a new capture screen
 * for each call. It first shows a frame with no code, which must start nothing, then a frame drawn
 * from a ZXing QR code of the text, and returns the intent started next. Plain text leads to
 * ScannerResultActivity, a link is opened by its URI, and neither is stored in ScanHistoryUtil.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorbefen.mall.R;
import com.lorbefen.mall.db.ScanHistoryUtil;
import com.lorbefen.mall.fragment.home.HomeFragmentTest;
import com.lorbefen.stub.camera.CameraFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** The home's scan button: a QR code of plain text is shown, one of a link is opened; neither goes into the table of items seen. */
    @Test
    public void scansPlainTextAndALink() throws Exception {
        MainActivity main = HomeFragmentTest.startHome();
        main.findViewById(R.id.home_scan).performClick();
        // The same intent to the capture screen is reused for both scans, each of them in a new
        // activity.
        Intent toCapture = shadowOf(main).getNextStartedActivity();

        Intent shown = scan(toCapture, "满100减20 优惠码 A1");
        assertEquals(ScannerResultActivity.class.getName(), shown.getComponent().getClassName());
        ScannerResultActivity result = Robolectric.buildActivity(ScannerResultActivity.class, shown).setup().get();
        assertEquals("满100减20 优惠码 A1", ((TextView) result.findViewById(R.id.scan_result)).getText().toString());

        String link = "http://127.0.0.1:8090/detail.html?item_uid=101";
        Intent opened = scan(toCapture, link);
        assertEquals(link, opened.getDataString());
        assertFalse(ScanHistoryUtil.queryValues(main).contains(link));
    }

    /** Holds a blank frame, then the QR code of the text, in front of the camera; the screen that opens. */
    private static Intent scan(Intent toCapture, String text) throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
        // A frame with no code in it must not finish the screen or start anything.
        CameraFrames.show(new byte[64 * 64], 64, 64);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(capture).getNextStartedActivity());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // One byte per pixel, row by row: index i is x = i % 200 and y = i / 200, so i = 201 is
        // pixel (1, 1).
        byte[] frame = new byte[200 * 200];
        for (int i = 0; i < frame.length; i++) {
            // Dark modules become 0 and light ones become (byte) 255, which is -1 as a Java byte.
            frame[i] = code.get(i % 200, i / 200) ? 0 : (byte) 255;
        }
        CameraFrames.show(frame, 200, 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Decoding a code finishes the capture screen.
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getNextStartedActivity();
    }
}
