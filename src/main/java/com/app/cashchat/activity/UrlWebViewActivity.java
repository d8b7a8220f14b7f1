/*
 * Shows a web page whose title and address are read from SharedHelper under the keys TITLE and
 * URL, or shows a dialog that closes the screen when no network is found at start. While the page
 * loads, a progress dialog is shown; it is dismissed when the page reports full progress or when
 * the activity is destroyed. Tapping rlMain closes the screen.
 */
package com.app.cashchat.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;

public class UrlWebViewActivity extends AppCompatActivity {
    ProgressDialog dialog;
    private boolean internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_web_view);
        internet = Utils.isNetworkAvailable(this);
        if (internet) {
            loadURL();
        } else {
            showInternetDialog();
        }
    }

    void loadURL() {

        // The progress dialog is created before the page starts loading, so dismissDialog always
        // has a dialog to close once progress reaches 100.
        showDialog();

        RelativeLayout rlMain = findViewById(R.id.rlMain);
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(SharedHelper.getKey(getApplicationContext(), "TITLE"));

        WebView myWebView = findViewById(R.id.mWebView);
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    dismissDialog();
                }
            }
        });

        myWebView.getSettings().setJavaScriptEnabled(true);
        if (SharedHelper.getKey(getApplicationContext(), "URL").startsWith("https") || SharedHelper.getKey(getApplicationContext(), "URL").startsWith("http")) {
            myWebView.loadUrl(SharedHelper.getKey(getApplicationContext(), "URL"));
        } else {
            myWebView.loadUrl("https://" + SharedHelper.getKey(getApplicationContext(), "URL"));
        }
    }

    private void showInternetDialog() {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Oops");
            alertDialog
                    .setMessage("Internet not available, Cross check your internet connectivity and try again");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            // The OK button finishes the activity, since there is nothing to show offline.
            alertDialog.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // dialog stays null when the network check failed at start, so the guard avoids dismissing
        // a dialog that was never created.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
