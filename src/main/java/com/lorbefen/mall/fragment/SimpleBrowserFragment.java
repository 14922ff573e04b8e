/*
 * Builds a WebView with JavaScript on, loads the URL passed in the arguments and hands every link
 * the page follows to Nav.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbefen.mall.nav.Nav;

/**
 * Shows a web page. Links that the app has a screen for open that screen; the others load in place.
 */
public class SimpleBrowserFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the URL and onCreateView reads it.
     */
    private static final String ARG_URL = "url";

    public static SimpleBrowserFragment newInstance(String url) {
        SimpleBrowserFragment fragment = new SimpleBrowserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself. The page loads
                // the link in place only when toScreen returns false.
                return Nav.from(view.getContext()).toScreen(url);
            }
        });
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}
