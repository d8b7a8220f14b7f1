/*
 * Lets the user withdraw money to a mobile money number in two server round trips. Tapping
 * withdraw validates the number and amount and sends a "withdraw" request with no wallet PIN. If
 * the reply's success field is 0, a dialog asks for the PIN and the same method sends
 * "confirmtrasaction" with it. When that second reply also succeeds, the inputs are cleared and
 * the profile is fetched again so the cached balance and totals in SharedHelper are refreshed.
 * mSubscription holds the latest request and is released in onDestroy, and the stored CURRENCY
 * chooses the label above the number field.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.cashchat.R;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.SignInModel;
import com.app.cashchat.models.cash_chat_model.UserModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Withdraw extends AppCompatActivity {

    @BindView(R.id.etMobileNumber)
    EditText etMobileNumber;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.txtWithdraw)
    TextView txtWithdraw;
    @BindView(R.id.imgHome)
    ImageView imgHome;
    Activity mActivity;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtMobileNumber)
    TextView txtMobileNumber;
    String strPackage = "ordinary";
    /**
     * The withdraw or confirm request in flight, released when the screen is destroyed.
     */
    Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw);
        // Must follow setContentView, because binding looks the views up in the content just set;
        // before it the annotated fields are null and the title and icon lines below would throw.
        ButterKnife.bind(this);
        mActivity = this;
        txtTitle.setText(getString(R.string.withdraw_money));
        imgHome.setImageResource(R.drawable.ic_back);

        // Only the label text changes; for a currency other than UGX or KES the label keeps the
        // layout's text, and validation is the same for every currency.
        if (SharedHelper.getKey(mActivity, "CURRENCY").equalsIgnoreCase("UGX")) {
            txtMobileNumber.setText(getString(R.string.mobile_money_number));
        } else if (SharedHelper.getKey(mActivity, "CURRENCY").equalsIgnoreCase("KES")) {
            txtMobileNumber.setText("Mpesa number or Pesamoni Account Number");
        }
    }

    /**
     * Checks run in order and stop at the first failure, which focuses that field and shows a
     * toast. The number must be non-empty and at least 8 characters, so "0712345" (7) fails and
     * "07123456" (8) passes. The amount is only checked for being non-empty, and its text is sent
     * as typed.
     */
    private boolean validation() {
        if (Validator.isEmptyStr(etMobileNumber.getText().toString())) {
            etMobileNumber.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_mobile_number), mActivity);
            return false;
        } else if (etMobileNumber.getText().toString().length() < 8) {
            etMobileNumber.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_valid_mobile_number), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etAmount.getText().toString())) {
            etAmount.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_amount), mActivity);
            return false;
        }
        return true;
    }

    @OnClick({R.id.txtWithdraw, R.id.imgHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The first step passes a null PIN, which is how onNext later knows this reply starts
            // a withdrawal rather than confirming one.
            case R.id.txtWithdraw:
                if (validation())
                    withdrawAmountWithConfirmTransaction("withdraw", etMobileNumber.getText().toString(), etAmount.getText().toString(), null);
                break;
            case R.id.imgHome:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        VChatAnim.swipeRight(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first withdraw tap, since no request exists before then.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    // Without a wallet PIN the request starts a withdrawal; with one it confirms it.
    private void withdrawAmountWithConfirmTransaction(String strTransactionType, String strMobileNumber, String strAmount, final String strWalletPIN) {
        // Called with false before the request and with true in onCompleted and onError, so every
        // request is wrapped by one pair of calls.
        Utils.showDialog(mActivity, false);
        // The request runs on the io scheduler and its callbacks on the main thread, which is what
        // lets onNext touch the EditTexts and show dialogs. The user ID comes from the stored
        // "USER_ID" key.
        mSubscription = APIClient.getInstance().withdrawAmountWithConfirmTransaction(strTransactionType, SharedHelper.getKey(mActivity, "USER_ID"), strMobileNumber, strAmount, strWalletPIN).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserModel>() {
            @Override
            public void onCompleted() {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGD("COMPLETED====>>", "======withdrawAmountWithConfirmTransaction======");
            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGE("withdrawAmountWithConfirmTransaction===ERROR====>>", e.getMessage());
                Utils.showShortToast(getString(R.string.server_error), mActivity);
            }

            @Override
            public void onNext(UserModel userModel) {
                // A success value of 0 means the server accepted the step; any other value only
                // shows the server's message and leaves the fields filled so the user can try
                // again.
                if (userModel.getSuccess() == 0) {
                    Utils.showShortToast(userModel.getMessage(), mActivity);
                    // The captured PIN tells which step answered: non-null means the confirm step
                    // succeeded, so the form is reset and the balance refreshed; null means the
                    // first step succeeded, so the PIN is asked for next.
                    if (strWalletPIN != null) {
                        etMobileNumber.setText("");
                        etAmount.setText("");
                        etMobileNumber.clearFocus();
                        etAmount.clearFocus();
                        loginWithUserIDToUpdateBalance();
                    } else {
                        showConfirmTransactionDialog();
                    }

                } else {
                    Utils.showShortToast(userModel.getMessage(), mActivity);
                }
            }
        });
    }

    /**
     * Builds a new dialog on each call. The close icon just dismisses it, so no confirm request is
     * sent. Confirm needs a non-empty PIN, then resends the number and amount read from the screen
     * fields at that moment together with the PIN.
     */
    private void showConfirmTransactionDialog() {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_confirm_transaction);
        // This local txtTitle is the dialog's own title view and hides the activity field of the
        // same name inside this method.
        TextView txtTitle = mDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.confirm_transaction));
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        final EditText etWalletPin = mDialog.findViewById(R.id.etWalletPin);
        TextView txtConfirm = mDialog.findViewById(R.id.txtConfirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validator.isEmptyStr(etWalletPin.getText().toString())) {
                    etWalletPin.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_wallet_pin), mActivity);
                } else {
                    // Dismissed before sending, so a further tap on Confirm cannot send the PIN a
                    // second time.
                    mDialog.dismiss();
                    withdrawAmountWithConfirmTransaction("confirmtrasaction", etMobileNumber.getText().toString(), etAmount.getText().toString(), etWalletPin.getText().toString());
                }
            }
        });
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Taps outside the dialog do not close it, leaving the close icon or the back key as the
        // ways to leave without confirming.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Fetches the profile again by the stored user ID and, only when success is 0, overwrites the
     * cached name, picture, balance, status, currency, phone and totals. Numeric totals are stored
     * as strings through String.valueOf. Errors are only logged, and no progress dialog is shown.
     */
    public void loginWithUserIDToUpdateBalance() {
        APIClient.getInstance().signInWithUserID(SharedHelper.getKey(mActivity, "USER_ID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SignInModel>() {
            @Override
            public void onCompleted() {
                LogUtils.LOGD("COMPLETED====>>", "======login======");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.LOGE("login===ERROR====>>", e.getMessage());

            }

            @Override
            public void onNext(SignInModel signInModel) {
                if (signInModel.getSuccess() == 0) {
                    SharedHelper.putKey(mActivity, "FIRST_NAME", signInModel.getFirstName());
                    SharedHelper.putKey(mActivity, "LAST_NAME", signInModel.getLastName());
                    SharedHelper.putKey(mActivity, "PROFILE_PICTURE", signInModel.getImageString());
                    SharedHelper.putKey(mActivity, "ACCOUNT_BALANCE", signInModel.getAccBalance());
                    SharedHelper.putKey(mActivity, "USER_ACTIVE", signInModel.getAccStatus());
                    // The currency written here is what onCreate reads the next time this screen
                    // opens to pick the number label.
                    SharedHelper.putKey(mActivity, "CURRENCY", signInModel.getCurrency());
                    SharedHelper.putKey(mActivity, "TOTAL_EARNING", String.valueOf(signInModel.getTotalEarnings()));
                    SharedHelper.putKey(mActivity, "TOTAL_WITHDRAWS", String.valueOf(signInModel.getTotalWithdraws()));
                    SharedHelper.putKey(mActivity, "MOBILE_NUMBER", signInModel.getPhoneNumber());
                    SharedHelper.putKey(mActivity, "TOTAL_SAVINGS", String.valueOf(signInModel.getTotalSavings()));
                    SharedHelper.putKey(mActivity, "BRONZE_STATUS", String.valueOf(signInModel.getBronzeStatus()));
                }
            }
        });
    }


}
