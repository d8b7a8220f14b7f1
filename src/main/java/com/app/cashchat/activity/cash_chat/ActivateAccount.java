/*
 * Lets the user submit a payment reference code together with a package chosen from a spinner, and
 * sends both to the verifyPayment API along with the stored "USER_ID". The call runs on an IO
 * thread, and its result is handled on the main thread. When the response reports success 0, the
 * field is cleared, "USER_ACTIVE" is stored as "0", and MainActivity is started in a fresh task.
 * Any other response only shows the server's message. The back arrow and the system back key both
 * leave with a swipe-right animation.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.cashchat.R;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivateAccount extends AppCompatActivity {

    @BindView(R.id.etReferenceCode)
    EditText etReferenceCode;
    @BindView(R.id.txtSubmit)
    TextView txtSubmit;
    @BindView(R.id.imgHome)
    ImageView imgHome;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.spPackage)
    Spinner spPackage;

    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_account);
        ButterKnife.bind(this);
        mActivity = this;

        imgHome.setImageResource(R.drawable.ic_back);
        txtTitle.setText(getString(R.string.verify_payment));

        // Each spinner entry is sent verbatim as the package argument. Example: choosing the
        // second row sends "bronze". Because the list is never empty, getSelectedItem has a value
        // when the request is built.
        List<String> listPackages = new ArrayList<>();
        listPackages.add("ordinary");
        listPackages.add("bronze");

        ArrayAdapter<String> packageAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, listPackages);
        spPackage.setAdapter(packageAdapter);
        // This only changes how the drop-down rows look; the closed spinner keeps
        // simple_spinner_item.
        packageAdapter.setDropDownViewResource(R.layout.row_spinner_text);
    }

    @OnClick(R.id.txtSubmit)
    public void onViewClicked(View view) {
        // The id check keeps this overload tied to the submit button, since the back arrow is
        // routed to the no-argument overload instead.
        if (view.getId() == R.id.txtSubmit) {
            // An empty code stops here, moves focus to the field and shows a toast, so no request
            // is sent.
            if (Validator.isEmptyStr(etReferenceCode.getText().toString())) {
                etReferenceCode.requestFocus();
                Utils.showShortToast(getString(R.string.please_enter_reference_code), mActivity);
            } else {
                verifyPayment("verifypayment", etReferenceCode.getText().toString());
            }
        }
    }

    private void verifyPayment(String mode, String referenceCode) {

        // Called with false before the request and with true in both onCompleted and onError, so
        // either way the stream ends, the true call follows.
        Utils.showDialog(mActivity, false);

        // Work is subscribed on the IO scheduler and observed on the main thread, because onNext
        // touches views and starts an activity.
        APIClient.getInstance().
                verifyPayment(mode, SharedHelper.getKey(mActivity, "USER_ID"), spPackage.getSelectedItem().toString(), referenceCode).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGD("COMPLETED====>>", "======verifyPayment======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("verifyPayment===ERROR====>>", e.getMessage());
                    }

                    @Override
                    public void onNext(UserModel responseModel) {

                        // Only success 0 takes this path: the field is cleared, the stored flag is
                        // updated, and a new task is started. FLAG_ACTIVITY_CLEAR_TASK removes
                        // this screen, so back does not return to it.
                        if (responseModel.getSuccess() == 0) {
                            etReferenceCode.setText("");
                            etReferenceCode.clearFocus();
                            Utils.showShortToast(responseModel.getMessage(), mActivity);
                            // update usr
                            SharedHelper.putKey(mActivity, "USER_ACTIVE", "0");
                            Intent mIntent = new Intent(mActivity, MainActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mIntent);
                        } else {
                            // Any other value leaves the entered code in place, so the user can
                            // correct it and resubmit.
                            Utils.showShortToast(responseModel.getMessage(), mActivity);
                        }
                    }
                });
    }

    @OnClick(R.id.imgHome)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * The animation is applied after super.onBackPressed has begun finishing the activity, so it
     * covers the exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VChatAnim.swipeRight(mActivity);
    }
}
