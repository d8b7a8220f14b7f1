/*
 * Screen that sends an amount from the signed-in wallet, whose id is read from SharedHelper under
 * USER_ID, to a receiver id. A transfer takes two requests through one method. The first, of type
 * "wallettowallet" with no PIN, opens a PIN dialog on success; confirming there repeats the
 * request as "confirmtrasaction" with the PIN. After a successful confirmation the form is cleared
 * and the cached profile keys in SharedHelper are refreshed from the server.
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

public class WalletToWallet extends AppCompatActivity {

    Activity mActivity;
    /**
     * The transfer or confirm request in flight, released when the screen is destroyed.
     */
    Subscription mSubscription;

    @BindView(R.id.etReceiverID)
    EditText etReceiverID;
    @BindView(R.id.etAmount)
    EditText etAmount;
    @BindView(R.id.txtSend)
    TextView txtSend;
    @BindView(R.id.imgHome)
    ImageView imgHome;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_to_wallet);
        ButterKnife.bind(this);
        mActivity = this;
        txtTitle.setText(getString(R.string.wallet_to_wallet));
        imgHome.setImageResource(R.drawable.ic_back);
    }

    /**
     * Only emptiness is checked; the amount is sent as the typed text, so its format and range are
     * left to the server.
     */
    private boolean validation() {
        if (Validator.isEmptyStr(etReceiverID.getText().toString())) {
            etReceiverID.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_receiver_id), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etAmount.getText().toString())) {
            etAmount.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_amount), mActivity);
            return false;
        } else {

            return true;
        }
    }

    @OnClick({R.id.txtSend, R.id.imgHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgHome: {
                onBackPressed();
            }
            break;
            case R.id.txtSend: {
                if (validation()) {
                    // The null PIN marks this as the first, unconfirmed step; onNext uses that
                    // null to open the dialog instead of finishing the transfer.
                    walletToWalletWithConfirmTransaction("wallettowallet", etReceiverID.getText().toString(), etAmount.getText().toString(),null);
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default handler, then plays the swipe-right
        // transition. The back icon routes here too.
        finish();
        VChatAnim.swipeRight(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops the callbacks of a transfer request that is still running, so they
        // cannot touch views of a destroyed screen. Only the latest request is held, because each
        // call overwrites mSubscription.
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
    /**
     * Both steps share this method, and whether walletPin is null decides which step a successful
     * response completes. The sender id is read from SharedHelper on each call, so it is whatever
     * the last sign-in stored.
     */
    private void walletToWalletWithConfirmTransaction(String type, String receiverID, String amount,String walletPin) {
        Utils.showDialog(mActivity, false);
        mSubscription = APIClient.getInstance().walletToWalletWithConfirmTransaction(type, SharedHelper.getKey(mActivity, "USER_ID"), receiverID, amount,walletPin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGD("COMPLETED====>>", "======walletToWalletWithConfirmTransaction======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("walletToWalletWithConfirmTransaction===ERROR====>>", e.getMessage());
                        Utils.showShortToast(getString(R.string.server_error), mActivity);
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        if (userModel.getSuccess() == 0) {
                            Utils.showShortToast(userModel.getMessage(), mActivity);
                            // A non-null PIN means the confirmed step succeeded: the form is
                            // emptied and the balance refresh runs. The server message above is
                            // shown after both steps.
                            if(walletPin!=null){
                                etReceiverID.setText("");
                                etAmount.setText("");
                                etReceiverID.clearFocus();
                                etAmount.clearFocus();

                                loginWithUserIDToUpdateBalance();
                            }

                            else {
                                // The first step succeeded, so the PIN dialog is opened to start
                                // the second request.
                                showConfirmTransactionDialog();
                            }


                        } else {
                            Utils.showShortToast(userModel.getMessage(), mActivity);
                        }
                    }
                });
    }

    /**
     * Builds a new dialog on each call; none is reused or kept after it is dismissed.
     */
    private void showConfirmTransactionDialog() {
        Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_confirm_transaction);
        TextView txtTitle = mDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.confirm_transaction));

        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        EditText etWalletPin = mDialog.findViewById(R.id.etWalletPin);

        TextView txtConfirm = mDialog.findViewById(R.id.txtConfirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty PIN keeps the dialog open and asks for the PIN again.
                if (Validator.isEmptyStr(etWalletPin.getText().toString())) {
                    etWalletPin.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_wallet_pin), mActivity);
                } else {
                    // Closing the dialog first means Confirm cannot be tapped again to send a
                    // second request.
                    mDialog.dismiss();
                    // Receiver and amount are read from the form again at this point, so any edit
                    // made while the dialog was open is what gets confirmed.
                    walletToWalletWithConfirmTransaction("confirmtrasaction", etReceiverID.getText().toString(), etAmount.getText().toString(),etWalletPin.getText().toString());
                }

            }
        });

        // Dims the screen behind to half, makes the dialog full width with a height that fits its
        // content, and clears the window background so only the layout's own drawing shows.
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // A tap outside does not close the dialog; the close icon dismisses it without sending
        // anything.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }

    /**
     * Fetches the profile again by the stored user id and overwrites the cached keys,
     * ACCOUNT_BALANCE included, so other screens show the balance after the transfer. Errors are
     * only logged and a non-zero success value writes nothing, so the old values stay in place.
     */
    public void loginWithUserIDToUpdateBalance() {
        APIClient.getInstance().signInWithUserID(SharedHelper.getKey(mActivity, "USER_ID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInModel>() {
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
                            // USER_ID is not rewritten, since it was the key for this request.
                            SharedHelper.putKey(mActivity, "FIRST_NAME", signInModel.getFirstName());
                            SharedHelper.putKey(mActivity, "LAST_NAME", signInModel.getLastName());
                            SharedHelper.putKey(mActivity, "PROFILE_PICTURE", signInModel.getImageString());
                            SharedHelper.putKey(mActivity, "ACCOUNT_BALANCE", signInModel.getAccBalance());
                            SharedHelper.putKey(mActivity, "USER_ACTIVE", signInModel.getAccStatus());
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
