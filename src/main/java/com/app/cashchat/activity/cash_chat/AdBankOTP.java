/*
 * Shows an HTML page, passed in the "response" extra, inside a WebView and watches where it
 * navigates. Each navigation goes through checkUrl. A URL starting with the success or failure
 * callback prefix launches AsyncCaller, which fetches that URL in the background. Other http and
 * https URLs are loaded in the same view. When the fetch finishes, the activity sets RESULT_OK or
 * RESULT_CANCELED, shows a toast, and closes. The progress bar shows while a page loads, and a
 * dialog shows while the fetch runs.
 */
package com.app.cashchat.activity.cash_chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.HttpUrl;

public class AdBankOTP extends AppCompatActivity {

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Intent extra key whose value is raw HTML markup, not a URL.
     */
    public static final String KEY_RESPONSE = "response";

    Bundle mBundle = null;
    String response = "";

    Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_bank_otp);
        ButterKnife.bind(this);

        mActivity = this;
        mBundle = getIntent().getExtras();

        // Without extras, nothing is loaded and the WebView stays blank.
        if (mBundle != null) {
            response = mBundle.getString(KEY_RESPONSE);
            setWebView();
            // loadData renders the string as the page body in UTF-8. Links in it then pass through
            // AppWebViewClients once setWebView has installed it.
            mWebView.loadData(response, "text/html", "UTF-8");
        }

    }

    void setWebView() {
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setKeepScreenOn(true);
        // JavaScript is enabled so that scripts inside the supplied HTML can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Installing a client makes every navigation go through shouldOverrideUrlLoading instead
        // of the WebView's default handling.
        mWebView.setWebViewClient(new AppWebViewClients());
    }

    public class AppWebViewClients extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // The cache is cleared at page start, at page finish, and on error.
            view.clearCache(true);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtils.LOGD("URL====>>>", url);
            checkUrl(view, url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {

            LogUtils.LOGD("URL====>>>", request.getUrl().toString());
            checkUrl(view, request.getUrl().toString());
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.clearCache(true);
            progressBar.setVisibility(View.GONE);

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.GONE);
            view.clearCache(true);
        }
    }

    /**
     * Prefix of the payment callback URL; the success and failure URLs append a status value to
     * it.
     */
    final String mHost = "https://pesamoni.com/api/live/v1/visausercallback?Status=";
    final String mSuccessURL = mHost + "SUCCESS";
    final String mFailURL = mHost + "FAILED";

    /**
     * Checks run in order: success prefix, then failure prefix, then any http or https URL, which
     * is reloaded in the same view. URLs with any other scheme match nothing and are dropped,
     * since the override already returned true. Because only the start is compared, extra
     * parameters after the status still match.
     */
    private void checkUrl(WebView view, String url) {

        if (url.startsWith(mSuccessURL)) {
            LogUtils.LOGD("shouldOverrideUrlLoding===>>", "SUCCESS");
            new AsyncCaller(0).execute(url);

        } else if (url.startsWith(mFailURL)) {
            LogUtils.LOGD("shouldOverrideUrlLoding===>>", "FAIL");
            new AsyncCaller(1).execute(url);

        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        }
    }


    /**
     * mode 0 marks the success callback and mode 1 the failure callback; onPostExecute branches on
     * it.
     */
    private class AsyncCaller extends AsyncTask<String, Void, String> {

        int mode = 0;

        public AsyncCaller(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here with false is closed by the true call in onPostExecute, or in
            // onDestroy if the activity goes away first.
            Utils.showDialog(mActivity, false);
        }

        @Override
        protected String doInBackground(String... strings) {

            String strPreResponse = strings[0];

            try {

                // The callback URL is parsed by HttpUrl.get and passed through APIClient.backend
                // before a connection is opened; the body is read line by line into a buffer.
                URL url = APIClient.backend(HttpUrl.get(strPreResponse)).url();
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null)
                    buffer.append(line + " 'n");

                Log.e("AdBank===", "doInBackground: " + buffer.toString());
                return buffer.toString();


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so onPostExecute receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Utils.showDialog(mActivity, true);
            // Failure mode reports failure whatever the body holds. Success mode finishes only
            // when the body is non-null and non-empty. Example: a null result in mode 0 closes the
            // dialog but keeps the activity open with no result set.
            if (mode == 1) {
                Utils.showLongToast("Transaction Failed", mActivity);
                setResult(Activity.RESULT_CANCELED, new Intent());
                onBackPressed();
            } else if (Utils.notNullEmpty(s)) {
                parseJson(s);
            }
        }
    }

    /**
     * The body s is not inspected: reaching this point is enough to report success with RESULT_OK
     * and close.
     */
    void parseJson(String s) {
        Utils.showLongToast("Transaction Successful", mActivity);
        setResult(Activity.RESULT_OK, new Intent());
        onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog in case the activity is destroyed while AsyncCaller is still
        // running.
        Utils.showDialog(mActivity, true);
    }
}
