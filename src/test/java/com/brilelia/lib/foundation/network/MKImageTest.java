package com.brilelia.lib.foundation.network;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorbefen.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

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
}
