/*
 * A screen where the user submits a sponsor code to register. Submitting an empty code shows a
 * toast and sends nothing. Otherwise a "bronzeregister" request goes out with the stored USER_ID
 * and the code. Each reply toasts the server's message, and a success value of 0 also clears the
 * code field. A network error shows a generic server-error toast. The back icon and the system
 * back key both go through onBackPressed, which adds a right-swipe transition.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.UserModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BronzeRegistration class for doing registration of bronze members.
 */
public class BronzeRegistration extends AppCompatActivity {

    ImageView imgHome;
    TextView txtTitle;
    EditText etSponsorCode;
    TextView txtSubmit;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bronze_registration);
        // Binding must follow setContentView because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        // The activity itself, kept as the context for toasts, preferences and animations.
        mActivity = BronzeRegistration.this;
        // The home icon is swapped for a back icon, and clicks on it go through onBackPressed.
        imgHome.setImageResource(R.drawable.ic_back);
        txtTitle.setText(getString(R.string.bronze_registration));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgHome:
                // Routing through onBackPressed gives this icon the same swipe animation as the
                // system back key.
                onBackPressed();
                break;
            case R.id.txtSubmit:
                // The code is only checked for emptiness. Its format is left to the server.
                if (Validator.isEmptyStr(etSponsorCode.getText().toString())) {
                    etSponsorCode.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_sponsor_code), mActivity);
                } else {
                    // USER_ID is read from shared preferences at submit time.
                    bronzeRegistration("bronzeregister", SharedHelper.getKey(mActivity, "USER_ID"),
                            etSponsorCode.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation call follows super.onBackPressed so it applies to the transition of this
        // activity finishing.
        VChatAnim.swipeRight(mActivity);
    }

    /**
     * bronzeRegistration API method for doing registration of bronze users.
     */
    private void bronzeRegistration(String type, String user_id, String sponsor_account_id) {
        // Shows the progress dialog while the request runs.
        Utils.showDialog(mActivity, false);
        // No subscription is stored, so leaving the screen does not cancel the request. It runs on
        // the io scheduler, and its callbacks run on the main thread.
        APIClient.getInstance()
                .bronzeRegistration(type, user_id, sponsor_account_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGD("COMPLETED====>>", "======bronzeRegistration======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("bronzeRegistration===ERROR====>>", e.getMessage());
                        // The throwable's message only goes to the log. The user sees the generic
                        // server_error string.
                        Utils.showShortToast(getString(R.string.server_error), mActivity);
                    }

                    @Override
                    public void onNext(UserModel mUserModel) {
                        // Both branches show the server's message, so the only difference is that
                        // a success value of 0 also empties and unfocuses the code field.
                        if (mUserModel.getSuccess() == 0) {
                            etSponsorCode.setText("");
                            etSponsorCode.clearFocus();
                            Utils.showShortToast(mUserModel.getMessage(), mActivity);
                        } else {
                            Utils.showShortToast(mUserModel.getMessage(), mActivity);
                        }
                    }
                });
    }
}
