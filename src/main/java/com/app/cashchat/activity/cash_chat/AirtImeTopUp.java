/*
 * A fragment that buys airtime in two steps. The first step sends a "topup" request with the
 * mobile number and amount and no wallet PIN. If the reply's success value is 0, a dialog asks for
 * the PIN, and confirming it sends the same number and amount again with type "confirmtrasaction"
 * and the PIN. A success value of 0 on that second reply clears the form. Both requests share one
 * method, which uses the PIN argument being null or not to tell the steps apart. The latest
 * request's subscription is held so onDestroyView can cancel it.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.UserModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * AirtImeTopUp class for doing airtime top up.
 */
public class AirtImeTopUp extends Fragment {

    /**
     * These view fields are filled by AirtImeTopUp_ViewBinding when onCreateView binds the
     * inflated layout, and they are null before that.
     */
    TextView txtMobileNumber;
    EditText etMobileNumber;
    EditText etAmount;
    TextView txtWithdraw;
    Toolbar toolbarActionbar;
    /**
     * The host activity, captured in onCreateView and used for toasts, dialogs, the progress
     * helper and shared-preference reads.
     */
    Activity mActivity;
    /**
     * The top-up request in flight, released when the view goes.
     */
    Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout named withdraw is inflated and then relabelled below, with attachToRoot false
        // because the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.withdraw, container, false);
        // Binding must come before the setText calls below, because they go through the bound
        // fields.
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();
        ((MainActivity) mActivity).getTxtTitle().setText(getString(R.string.buy_airtime));
        txtWithdraw.setText(getString(R.string.top_up));
        txtMobileNumber.setText("Mobile Number");
        etMobileNumber.setHint("Enter mobile number");
        toolbarActionbar.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * validation method for validating the mobile number and amount fields.
     */
    private boolean validation() {
        // The checks run in order, and the first failure focuses its field, shows a toast and
        // returns false. For example, the number "1234567" has 7 characters, so it fails the
        // length check. The amount is only checked for emptiness.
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
        } else {
            return true;
        }
    }

    /**
     * Called through the binding's debounced click listener. Only the txtWithdraw id is handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtWithdraw:
                if (validation()) {
                    // A null PIN marks this as the first step, which makes onNext open the PIN
                    // dialog instead of clearing the form.
                    buyAirtimeTopUpWithConfirmTransaction("topup",
                            etMobileNumber.getText().toString(), etAmount.getText().toString(),
                            null);
                }
                break;
        }
    }

    /**
     * buyAirtimeTopUpWithConfirmTransaction API method for doing top up.
     */
    private void buyAirtimeTopUpWithConfirmTransaction(String type, String mobile_number,
                                                       String amount, String wallet_pin) {
        // It is called with false before the request and with true in both onCompleted and
        // onError, so each way the request can end reaches the true call.
        Utils.showDialog(mActivity, false);
        // Each call replaces mSubscription, so only the most recent request is cancelled on view
        // destruction. USER_ID is read from shared preferences at call time. The network work runs
        // on the io scheduler, and callbacks arrive on the main thread so they can touch views.
        mSubscription = APIClient.getInstance()
                .buyAirtimeTopUpWithConfirmTransaction(type, SharedHelper.getKey(mActivity,
                        "USER_ID"), mobile_number, amount, wallet_pin)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGD("COMPLETED====>>", "======buyAirtimeTopUpWithConfirmTransaction======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("buyAirtimeTopUpWithConfirmTransaction===ERROR====>>", e.getMessage());
                        // A generic server-error string is shown here, and the throwable's message
                        // only goes to the log.
                        Utils.showShortToast(mActivity.getString(R.string.server_error), mActivity);
                    }

                    @Override
                    public void onNext(UserModel mUserModel) {
                        // A success value of 0 advances the flow. With a PIN present the top-up is
                        // finished and the form is reset. Without one, the PIN dialog opens. Any
                        // other value only shows the server's message.
                        if (mUserModel.getSuccess() == 0) {
                            Utils.showShortToast(mUserModel.getMessage(), mActivity);
                            if (wallet_pin != null) {
                                etMobileNumber.setText("");
                                etAmount.setText("");
                                etMobileNumber.clearFocus();
                                etAmount.clearFocus();
                            } else {
                                showConfirmTransactionDialog();
                            }
                        } else {
                            Utils.showShortToast(mUserModel.getMessage(), mActivity);
                        }
                    }
                });
    }

    /**
     * Method for showing dialog  with input fields.
     */
    private void showConfirmTransactionDialog() {
        // A new dialog is built on each first-step success. It is local and final so the click
        // listeners can dismiss it.
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_confirm_transaction);
        TextView txtTitle = mDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.confirm_transaction));
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Final so the confirm listener can read the PIN text when it is clicked.
        final EditText etWalletPin = mDialog.findViewById(R.id.etWalletPin);
        TextView txtConfirm = mDialog.findViewById(R.id.txtConfirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty PIN keeps the dialog open and asks for the PIN.
                if (Validator.isEmptyStr(etWalletPin.getText().toString())) {
                    etWalletPin.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_wallet_pin), mActivity);
                } else {
                    // The dialog is dismissed before the second request starts. The number and
                    // amount are read again from the form fields, not taken from the first
                    // request.
                    mDialog.dismiss();
                    buyAirtimeTopUpWithConfirmTransaction("confirmtrasaction", etMobileNumber.getText().toString(),
                            etAmount.getText().toString(), etWalletPin.getText().toString());
                }
            }
        });
        // The dialog dims what is behind it by half, spans the full width with its height wrapping
        // its content, and sits centred. The transparent background lets the layout's own
        // background show.
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Touches outside the dialog do not close it, so imgClose or a valid confirm are the
        // on-screen ways out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is null when no request was ever sent. Unsubscribing stops later callbacks
        // from touching views that are being released.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

}
