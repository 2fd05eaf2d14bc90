/*
 * Inflates its layout once and hands it out as the view binding. initView sets up the WebView with
 * JavaScript and DOM storage, loads the url extra and wires the close button for dragging and
 * finishing. Back walks the page history before leaving, and onDestroy releases the WebView.
 */
package com.tornerix.android.tv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewbinding.ViewBinding;

import com.tornerix.vodplus.R;

import base.BaseActivity;

/** A web page (extra "url") with a close button that can be dragged aside. */
public class BrowserActivity extends BaseActivity {

    public View root;
    public WebView webView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url));
    }

    @Override
    public ViewBinding getBinding() {
        // Inflating only once makes every getBinding call return the same root, which initView's
        // findViewById lookups depend on.
        if (root == null) root = LayoutInflater.from(this).inflate(R.layout.activity_browser, null);
        return () -> root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        webView = root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        View close = root.findViewById(R.id.close);
        close.setOnTouchListener(new DraggableTouchListener(this, new float[2], new float[2], new boolean[1]));
        close.setOnClickListener(v -> finish());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public int dpToPx(int dp) {
        // The dp value is scaled by screen density and rounded; for example 24 dp at density 2.0
        // gives 48 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are let go while the
        // activity is still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
