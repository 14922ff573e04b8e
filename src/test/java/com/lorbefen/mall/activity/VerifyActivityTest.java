package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification: name, ID number and both photos uploaded, then shown as verified.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    private VerifyActivity open() throws Exception {
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, VerifyActivity.makeIntent(RuntimeEnvironment.getApplication())).setup().get();
        Backend.await(() -> verify.findViewById(R.id.button_save).isEnabled());
        return verify;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void pickPhoto(VerifyActivity verify, int side) throws Exception {
        verify.findViewById(side).performClick();
        File photo = File.createTempFile("idcard", ".png");
        photo.deleteOnExit();
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(verify).receiveResult(shadowOf(verify).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void uploadsTheIdentityThenShowsItVerified() throws Exception {
        Reply.newUser(Backend.start(RuntimeEnvironment.getApplication()));
        VerifyActivity verify = open();
        TextView save = (TextView) verify.findViewById(R.id.button_save);
        assertEquals("保存", save.getText().toString());
        type(verify, R.id.verify_name, "张三");
        type(verify, R.id.verify_id_card, "1234");
        save.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        type(verify, R.id.verify_id_card, "11010519491231002X");
        save.performClick();
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(verify, R.id.verify_front);
        pickPhoto(verify, R.id.verify_back);
        save.performClick();
        Backend.await(verify::isFinishing);

        VerifyActivity again = open();
        assertEquals("修改", ((TextView) again.findViewById(R.id.button_save)).getText().toString());
        assertEquals("11010519491231002X", ((TextView) again.findViewById(R.id.verify_id_card)).getText().toString());
        assertFalse(again.findViewById(R.id.verify_name).isEnabled());
    }
}
