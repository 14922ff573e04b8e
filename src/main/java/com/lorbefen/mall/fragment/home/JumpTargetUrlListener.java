/*
 * A click listener that passes its stored target URL to Nav with the stored context. Clicks are
 * ignored when the URL is null or empty.
 */
package com.lorbefen.mall.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorbefen.mall.nav.Nav;

public class JumpTargetUrlListener implements View.OnClickListener {

    private final String targetUrl;
    private final Context context;

    public JumpTargetUrlListener(Context context, String targetUrl) {
        this.context = context;
        this.targetUrl = targetUrl;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(targetUrl)) {
            Nav.from(context).toUri(targetUrl);
        }
    }

}
