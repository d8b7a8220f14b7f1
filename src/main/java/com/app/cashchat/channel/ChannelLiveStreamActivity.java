/*
 * Loads the page address from the URL extra into an embedded WebView with JavaScript on, so the
 * user stays inside the app. MyWebClient hides the progress bar once the first page finishes and
 * routes every followed link back into the same WebView.
 */
package com.app.cashchat.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.cashchat.R;

public class ChannelLiveStreamActivity extends AppCompatActivity {

    RelativeLayout backIV;
    AppCompatTextView titleBarTV;
    String url;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_live_stream);
        backIV = findViewById(R.id.backIV);
        titleBarTV = findViewById(R.id.titleBarTV);
        titleBarTV.setText("Live Channel");
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        progressBar=findViewById(R.id.progressBar);

        Intent intent = getIntent();
        if (intent.hasExtra("URL")){
            url = intent.getStringExtra("URL");
        }

        WebView mywebview = findViewById(R.id.webview);
        mywebview.setWebViewClient(new MyWebClient());
        // JavaScript is enabled before loadUrl so that the first page already runs its scripts.
        mywebview.getSettings().setJavaScriptEnabled(true);
        mywebview.loadUrl(url);


    }

    /**
     * It is an inner, non-static class so that it can reach the activity's progressBar field.
     */
    public class MyWebClient extends WebViewClient
    {
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            // Nothing makes the bar visible again, so loads after the first one run without an
            // indicator.
            progressBar.setVisibility(View.GONE);

        }

        /**
         * This is left empty, so failed loads show no message, and the bar is hidden only through
         * onPageFinished.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        // Keeps navigation inside this WebView instead of an external browser
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true tells the WebView that the host handled the navigation; the explicit
            // loadUrl is what actually performs it.
            view.loadUrl(url);
            return true;
        }
    }
}
