package com.brilelia.lib.foundation.network;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorbefen.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MKImageTest {

    @Test
    public void imageFromServerIsShownInItsView() throws Exception {
        String url = Backend.start(RuntimeEnvironment.getApplication()).fileUrl("store.png");
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        MKImage.getInstance().getImage(url, MKImage.ImageSize.SIZE_250, view);
        Backend.await(() -> view.getDrawable() != null);
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void imageTheServerDoesNotHaveIsAnsweredWithNull() throws Exception {
        // A failed download (here a 404) reaches the listener with null, so a share waiting on the logo can fail.
        String url = Backend.start(RuntimeEnvironment.getApplication()).fileUrl("missing.png");
        final List<Bitmap> answers = new ArrayList<>();
        MKImage.getInstance().getImage(url, MKImage.ImageSize.SIZE_250, answers::add);
        Backend.await(() -> !answers.isEmpty());
        // Exactly one answer is checked, so by the time of the check a failure must not have
        // produced a second callback.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
