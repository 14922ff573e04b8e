/*
 * Drives real-name verification as a new user. open waits for the screen to be ready, type fills a
 * field, and pickPhoto answers the photo dialog's camera or album request with a small file so
 * that the photo view shows a picture. The test first hits the two validation toasts, then saves a
 * full identity. It then reopens the screen to find the saved state, with the name locked and both
 * photos loaded back.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification: name, ID number and both photos uploaded, then shown as verified.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    /**
     * The save button turns enabled once the screen is ready, so tests wait for it before typing.
     */
    private VerifyActivity open() throws Exception {
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, VerifyActivity.makeIntent(RuntimeEnvironment.getApplication())).setup().get();
        Backend.await(() -> verify.findViewById(R.id.button_save).isEnabled());
        return verify;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the side's photo, chooses the camera or the album in the dialog and answers with a picture. */
    private static void pickPhoto(VerifyActivity verify, int side, int source) throws Exception {
        verify.findViewById(side).performClick();
        // Idling the main looper lets the source dialog come up before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent asked = shadowOf(verify).getNextStartedActivityForResult().intent;
        // A camera request names an output file in EXTRA_OUTPUT; an album request has none, and
        // then the picture goes back as the result's data uri.
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = output != null ? new File(output.getPath()) : File.createTempFile("idcard", ".png");
        photo.deleteOnExit();
        FileOutputStream out = new FileOutputStream(photo);
        // A few bytes are enough, since the check below reads only the path the bitmap came from,
        // not its pixels.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        // For the camera the picture already sits at the asked path, so the result carries no
        // data.
        shadowOf(verify).receiveResult(asked, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(photo)));
        // getCreatedFromPath is set only for a bitmap decoded from a file, which shows that the
        // picked photo is displayed.
        assertNotNull(photoOf(verify, side).getCreatedFromPath());
    }

    /** The picture a photo view shows, null while it shows none. */
    private static ShadowBitmap photoOf(Activity activity, int id) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // Any drawable that is not a BitmapDrawable counts as no picture.
        return drawable instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) drawable).getBitmap()) : null;
    }

    @Test
    public void uploadsTheIdentityThenShowsItVerified() throws Exception {
        Reply.newUser(Backend.start(RuntimeEnvironment.getApplication()));
        VerifyActivity verify = open();
        TextView save = (TextView) verify.findViewById(R.id.button_save);
        assertEquals("保存", save.getText().toString());
        type(verify, R.id.verify_name, "张三");
        // A four-digit ID number fails the format check before the photos are looked at.
        type(verify, R.id.verify_id_card, "1234");
        save.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        // An 18-character number passes, so the next refusal is about the missing photos.
        type(verify, R.id.verify_id_card, "11010519491231002X");
        save.performClick();
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());
        // The front comes from go_photo and the back from go_to_picasso, so both branches of
        // pickPhoto run.
        pickPhoto(verify, R.id.verify_front, R.id.go_photo);
        pickPhoto(verify, R.id.verify_back, R.id.go_to_picasso);
        save.performClick();
        // Saving uploads the identity and finishes the screen; the await covers the server round
        // trip.
        Backend.await(verify::isFinishing);

        VerifyActivity again = open();
        // Once an identity is on file, 修改 replaces 保存, the ID number is filled in and the name can
        // no longer be edited.
        assertEquals("修改", ((TextView) again.findViewById(R.id.button_save)).getText().toString());
        assertEquals("11010519491231002X", ((TextView) again.findViewById(R.id.verify_id_card)).getText().toString());
        assertFalse(again.findViewById(R.id.verify_name).isEnabled());
        // Reloaded photos are built from bytes rather than from the picked files, so they came
        // back from the server.
        Backend.await(() -> photoOf(again, R.id.verify_front).getCreatedFromBytes() != null
                && photoOf(again, R.id.verify_back).getCreatedFromBytes() != null);
    }
}
