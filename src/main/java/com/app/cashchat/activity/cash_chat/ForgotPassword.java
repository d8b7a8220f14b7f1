/*
 * Activity that shows the password-reset web page in a WebView, with a progress dialog covering
 * page loads. The dialog opens before the first load and for each link followed inside the
 * WebView, and onPageFinished closes it. The back icon and system back both leave with a
 * swipe-right transition.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.baseUtils.VChatAnim;

public class ForgotPassword extends AppCompatActivity {

    WebView webView;
    ImageView imgHome;
    TextView txtTitle;
    Activity mActivity;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        mActivity = this;
        // The shared header's home icon becomes a back arrow, and its click handler onViewClicked
        // goes back.
        imgHome.setImageResource(R.drawable.ic_back);
        webView.loadUrl("https://portal.example/fpass.php");
        pd = new ProgressDialog(mActivity);
        pd.setMessage("Please wait...");
        pd.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                // Reopens the dialog only if an earlier page finish closed it.
                if (!pd.isShowing()) {
                    pd.show();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        txtTitle.setText("Forgot Password");
    }

    public void onViewClicked() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super finishes the activity, so the screen closes with the swipe-right
        // transition that mirrors the swipe-left Login uses to open it.
        VChatAnim.swipeRight(mActivity);
    }
}
