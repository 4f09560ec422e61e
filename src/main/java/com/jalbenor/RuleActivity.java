/*
 * Shows a web page inside the activity, taking the address and the toolbar title from the starting
 * Intent's "url" and "title" extras. onCreate inflates the layout and hands off to initView, which
 * configures the WebView, attaches the two inner client classes and starts the load.
 * RuleWebViewClient decides which links leave the WebView for other apps, and it reacts to
 * page-finished, load-error and certificate events. RuleWebViewClient reads the activity's
 * webSettings field in onPageFinished, and initView assigns that field before calling loadUrl.
 */
package com.jalbenor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class RuleActivity extends AppCompatActivity {

    private WebView webView;
    private WebSettings webSettings;
    private String url;
    private String title;
    private Toolbar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        initView();
    }

    /**
     * Settings and both clients are applied before loadUrl, so the first request already runs with
     * JavaScript, DOM storage and the custom link handling in place.
     */
    private void initView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        toolBar = findViewById(R.id.toolBar);
        webView = findViewById(R.id.webview);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scripts can run, but window.open from script is not allowed to open new windows
        // automatically.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With a wide viewport and overview mode together, the page is laid out at its own
        // declared width and then zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Passwords and form fields typed into the page are not stored by the WebView.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new RuleWebViewClient());
        webView.setWebChromeClient(new RuleWebChromeClient());
        webView.loadUrl(url);
        toolBar.setTitle(title);
        toolBar.setNavigationIcon(R.mipmap.icon_back_arrow);
        setSupportActionBar(toolBar);
        // The back arrow just finishes this activity, returning to whatever started it.
        toolBar.setNavigationOnClickListener(v -> finish());

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private class RuleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //处理特殊链接
            Log.d("RuleActivity", "shouldOverrideUrlLoading:" + url);
            // Schemes other than http and https are offered to other apps through ACTION_VIEW.
            // A link handed to another app returns true, so the WebView does not load it too. When
            // no app can open the link, the exception is only logged and the WebView goes on with
            // the load itself.
            if (!request.getUrl().toString().startsWith("http:") && !request.getUrl().toString().startsWith("https:")) {
                try {
                    //跳转第三方app
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Log.d("RuleActivity", "ERROR1 : " + e.toString());
                }
                return false;
            }
            return false;
        }
        /**
         * Older WebView versions call this string form instead of the request-based one; it
         * applies the same rule, parsing the string into a Uri for the Intent.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //处理特殊链接
            Log.d("RuleActivity", "shouldOverrideUrlLoading:" + url);
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    //跳转第三方app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Log.d("RuleActivity", "ERROR2 : " + e.toString());
                }
                return false;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns automatic image loading back on if anything switched it off during the load,
            // so images appear once the page has finished.
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The code and description are logged joined with no separator; the page is neither
            // replaced nor retried.
            int errorCode = error.getErrorCode();
            CharSequence description = error.getDescription();
            Log.d("RuleActivity", String.valueOf(errorCode) + description.toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load whose certificate fails validation, so such a page does
            // not load at all.
            handler.cancel();
        }
    }

    private class RuleWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Listens for MediaPlayer end and error events; on completion it calls the enclosing
         * client's onHideCustomView.
         */
        private class VideoCompletionListener implements
                MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

            @Override
            public void onCompletion(MediaPlayer mp) {
                onHideCustomView();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as unhandled, so MediaPlayer then goes on to
                // invoke its completion listener.
                return false;
            }
        }

    }
}
