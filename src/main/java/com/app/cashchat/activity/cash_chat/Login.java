/*
 * Sign-in screen: it checks the email and password, sends them to the server and, on success,
 * saves the returned profile and balance figures in SharedHelper. How it continues depends on how
 * it was started: with a "type" extra it reports RESULT_OK to its caller and closes, otherwise it
 * opens MainActivity as a fresh task. Links lead to ForgotPassword and Signup, and a sign-up
 * started for a result feeds back into the same exit path through onActivityResult.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.SignInModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Login extends AppCompatActivity implements Animation.AnimationListener {

    EditText etPassword;
    EditText etEmail;
    TextView txtSignIn;
    TextView txtSignUp;
    TextView txtForgotPassword;
    RelativeLayout rlLogo;
    RelativeLayout activityEmail;
    TextInputLayout tilPassword;
    RelativeLayout llDown;

    LinearLayout llContent;
    Activity mActivity;
    Animation slideUp, fadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mActivity = this;

        // When the debug flag is set, demo credentials are prefilled so sign-in can be tried
        // without typing.
        if (LogUtils.DUMMY_DATA_ENABLED) {
            etEmail.setText("demo.user@mail.example");
            etPassword.setText("123");
        }

        llDown.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);

        // Builds the sign-up link text from the two strings, using black and the primary color.
        Utils.SpannableText(getString(R.string.dont_have_an_account), getString(R.string.register), txtSignUp, Color.BLACK, ContextCompat.getColor(mActivity, R.color.colorPrimary));
    }

    /**
     * Second step of the intro, called from onAnimationEnd once the logo slide finishes.
     */
    void startAnimation() {
        llContent.startAnimation(fadeIn);
        fadeIn.setDuration(2000);
        llContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of slideUp leads to the fade-in, so the content fades in after the logo
        // slide.
        if (animation == slideUp) {
            startAnimation();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    void slideUpLogo() {
        llDown.setVisibility(View.VISIBLE);
        rlLogo.startAnimation(slideUp);
    }

    /**
     * Checks in order and stops at the first failure, focusing that field and showing a toast:
     * empty email, badly formed email, empty password. Only a fully valid form returns true, and
     * onViewClicked calls login only then.
     */
    private boolean validation() {
        if (Validator.isEmptyStr(etEmail.getText().toString())) {
            etEmail.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_email), mActivity);
            return false;
        } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
            etEmail.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_valid_email_address), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etPassword.getText().toString())) {
            etPassword.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_password), mActivity);
            return false;
        }
        return true;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtForgotPassword:
                startActivity(new Intent(mActivity, ForgotPassword.class));
                VChatAnim.swipeLeft(mActivity);
                break;
            case R.id.txtSignIn:
                if (validation()) {
                    login("login", etEmail.getText().toString(), etPassword.getText().toString());
                }
                break;
            case R.id.txtSignUp:
                // A "type" extra means this Login was opened to sign in for a caller. Signup is
                // then started for request code 100 with type "fromEarning", and its outcome comes
                // back through onActivityResult.
                if (getIntent().hasExtra("type")) {
                    startActivityForResult(new Intent(mActivity, Signup.class).putExtra("type", "fromEarning"), 100);
                } else {
                    startActivity(new Intent(mActivity, Signup.class));
                }
                VChatAnim.swipeLeft(mActivity);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signup, started for a result (code 100), has signed the new user in: Login reports it to
        // its own caller and closes, as after its own sign-in.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            logInApp();
        }
    }

    /**
     * onViewClicked sends action "login". The request runs on the io scheduler and its callbacks
     * run on the main thread, where onNext is followed by onCompleted, or onError alone ends it.
     */
    public void login(String action, String email, String password) {
        // Opens the progress dialog that onCompleted and onError both close.
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().signIn(action, email, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SignInModel>() {
            @Override
            public void onCompleted() {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGD("COMPLETED====>>", "======login======");
            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGE("login===ERROR====>>", e.getMessage());
                Utils.showShortToast(getString(R.string.server_error), mActivity);
            }

            @Override
            public void onNext(SignInModel model) {
                // A success code of 0 means the credentials were accepted: the profile is saved
                // under the keys below, which other screens read (Deposit reads USER_ID), and
                // logInApp continues. Any other code shows the server's message and stays on this
                // screen.
                if (model.getSuccess() == 0) {
                    Utils.showShortToast(getString(R.string.successfully_logged_in), mActivity);
                    SharedHelper.putKey(mActivity, "USER_ID", model.getUserID());
                    SharedHelper.putKey(mActivity, "FIRST_NAME", model.getFirstName());
                    SharedHelper.putKey(mActivity, "LAST_NAME", model.getLastName());
                    SharedHelper.putKey(mActivity, "PROFILE_PICTURE", model.getImageString());
                    SharedHelper.putKey(mActivity, "ACCOUNT_BALANCE", model.getAccBalance());
                    SharedHelper.putKey(mActivity, "USER_ACTIVE", model.getAccStatus());
                    SharedHelper.putKey(mActivity, "CURRENCY", model.getCurrency());
                    // Totals, status and page fields are converted with String.valueOf before
                    // being stored.
                    SharedHelper.putKey(mActivity, "TOTAL_EARNING", String.valueOf(model.getTotalEarnings()));
                    SharedHelper.putKey(mActivity, "TOTAL_WITHDRAWS", String.valueOf(model.getTotalWithdraws()));
                    SharedHelper.putKey(mActivity, "MOBILE_NUMBER", model.getPhoneNumber());
                    SharedHelper.putKey(mActivity, "TOTAL_SAVINGS", String.valueOf(model.getTotalSavings()));
                    SharedHelper.putKey(mActivity, "BRONZE_STATUS", String.valueOf(model.getBronzeStatus()));
                    SharedHelper.putKey(mActivity, "TITLE", String.valueOf(model.getPageTitle()));
                    SharedHelper.putKey(mActivity, "URL", String.valueOf(model.getPageURL()));
                    logInApp();
                } else {
                    Utils.showShortToast(model.getMessage(), mActivity);
                }
            }
        });
    }

    private void logInApp() {
        // Started with a "type" extra, Login only hands RESULT_OK back to its caller. Otherwise
        // MainActivity opens with NEW_TASK and CLEAR_TASK, which removes Login and any earlier
        // screens so back does not return here. Both paths then finish this activity.
        if (getIntent().hasExtra("type")) {
            setResult(RESULT_OK);
        } else {
            Intent in = new Intent(mActivity, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        }
        finish();
    }
}
