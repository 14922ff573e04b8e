package com.lorbefen.mall.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbefen.mall.adapter.MKViewHolder;
import com.lorbefen.mall.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InjectUtilsTest {

    static class Holder extends MKViewHolder<String> {
        @ViewInject(1) TextView title;
        TextView seenByInitListener;
        Holder(View view) {
            super(view);
        }
        @Override
        protected void initListener() {
            seenByInitListener = title;
        }
    }

    static class SubHolder extends Holder {
        @ViewInject(2) View price;
        @ViewInject(3) View absent;
        SubHolder(View view) {
            super(view);
        }
    }

    @Test
    public void fillsAnnotatedFieldsOfTheClassAndItsSuperclassesBeforeInitListener() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setId(1);
        View price = new View(context);
        price.setId(2);
        root.addView(title);
        root.addView(price);

        SubHolder holder = new SubHolder(root);
        assertSame(title, holder.title);
        assertSame(title, holder.seenByInitListener);
        assertSame(price, holder.price);
        assertNull(holder.absent);
    }
}
