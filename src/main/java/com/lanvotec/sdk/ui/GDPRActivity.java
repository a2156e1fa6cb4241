/*
 * onCreate configures a WebView with JavaScript off, a wide viewport and no navigation away from
 * the first page, then wires two text views to the shared static
 * LanvotecApplication.mGDPRAuthCallback. The callback is read when a view is clicked, not captured
 * in onCreate, so whatever callback is set at tap time receives true or false. When it is null the
 * activity still closes. This class never writes the callback or the URL.
 */
package com.lanvotec.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.R;

/**
 * Shows the page at LanvotecApplication.gdpr_url and passes the user's agree or reject choice to
 * mGDPRAuthCallback, then closes.
 */
public class GDPRActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);
        WebView webView = findViewById(R.id.gdpr_webview);
        WebSettings ws = webView.getSettings();
        // Guards the settings block so a null settings object skips configuration instead of
        // throwing.
        if(ws != null) {
            ws.setAllowFileAccess(true);
            // With scripts disabled, the agree and reject choice can come only from the two native
            // text views, not from the page itself.
            ws.setJavaScriptEnabled(false);
            ws.setAppCacheEnabled(true);
            ws.setBuiltInZoomControls(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setDomStorageEnabled(true);
            ws.setSupportZoom(false);
            ws.setSavePassword(false);
            ws.setDatabaseEnabled(false);
            ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
            ws.setPluginState(WebSettings.PluginState.ON);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            ws.setAllowFileAccess(true);
            // Together with setUseWideViewPort, the page is laid out at its wide viewport width
            // and zoomed out to fit the screen, while setSupportZoom(false) keeps the user from
            // zooming.
            ws.setLoadWithOverviewMode(true);
            ws.setUseWideViewPort(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap pageFinishedBitmap) {
                super.onPageStarted(webView, url, pageFinishedBitmap);
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                try {
                    super.onPageFinished(webView, url);
                } catch (Throwable e) {

                }
            }

            // Block navigation away from the loaded page
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any non-empty URL returns true, which tells the WebView to drop the navigation.
                // Only an empty URL returns false and lets the WebView handle the load.
                if (!TextUtils.isEmpty(url)) {
                    return true;
                }
                return false;
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onReceivedTitle(WebView webView, String title) {
                if (!TextUtils.isEmpty(title)) {
                    if (title.toLowerCase().contains("error")) {
                    }
                }
                super.onReceivedTitle(webView, title);
            }

        });
        // The URL is read once, when the activity is created, so a later change to gdpr_url does
        // not reload the page.
        webView.loadUrl(LanvotecApplication.gdpr_url);

        TextView agree = findViewById(R.id.gdpr_policy_agree_view);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before finish, so it is invoked while this activity is still
                // open. Reject below follows the same order with false.
                if(LanvotecApplication.mGDPRAuthCallback != null) LanvotecApplication.mGDPRAuthCallback.onAuthResult(true);
                finish();
            }
        });
        TextView reject = findViewById(R.id.gdpr_policy_reject_view);
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LanvotecApplication.mGDPRAuthCallback != null) LanvotecApplication.mGDPRAuthCallback.onAuthResult(false);
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
    }


}
