/*
 * Fragment hosted by MainActivity that lets the signed-in user deposit money from a mobile money
 * number. onCreateView binds the views and leaves only the mobile option visible. A click on it
 * reaches onViewClicked, which opens showPaymentDialog, and the dialog's payment button validates
 * the input before depositAmount sends it to the server. The request runs off the main thread, and
 * on success the result refreshes the balance through MainActivity.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Deposit extends Fragment {

    /**
     * Pay-type codes passed to showPaymentDialog; onViewClicked uses only PAY_FROM_MOBILE.
     */
    public final int PAY_FROM_MOBILE = 1;
    public final int PAY_FROM_WALLET = 2;
    public final int PAY_FROM_BANK = 3;

    ArrayList<String> mCurrencyList = new ArrayList<>();
    Activity mActivity;
    TextView txtPayFromMobile;
    TextView txtPayFromWallet;
    TextView txtPayFromBank;
    TextView txtActivateAccount;

    public Deposit() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pay_subscription, container, false);
        // The host must be a MainActivity, because the cast on the next line and the one in
        // depositAmount fail otherwise.
        mActivity = getActivity();
        ((MainActivity) mActivity).getTxtTitle().setText(getString(R.string.deposit));
        // The TextView fields stay null until this bind runs, so the setText and setVisibility
        // calls below must come after it.
        ButterKnife.bind(this, view);
        txtPayFromMobile.setText("Deposit from mobile");
        // Wallet, bank and activation options share the pay_subscription layout and are hidden
        // here, which leaves mobile deposit as the only choice.
        txtPayFromWallet.setVisibility(View.GONE);
        txtPayFromBank.setVisibility(View.GONE);
        txtActivateAccount.setVisibility(View.GONE);
        return view;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtPayFromMobile:
                showPaymentDialog(txtPayFromMobile.getText().toString(), PAY_FROM_MOBILE);
                break;
        }
    }

    /**
     * Builds a new dialog on each call. title is the text of the clicked option, and payType
     * decides which input rows are shown: for PAY_FROM_MOBILE, the amount and mobile number rows,
     * with the card row hidden.
     */
    public void showPaymentDialog(String title, int payType) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_deposit_payment);
        TextView txtTitle = mDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        LinearLayout llMobileNumber = mDialog.findViewById(R.id.llMobileNumber);
        LinearLayout llAmount = mDialog.findViewById(R.id.llAmount);
        LinearLayout llCard = mDialog.findViewById(R.id.llCard);
        TextView txtMakePayment = mDialog.findViewById(R.id.txtMakePayment);

        EditText etUserID = mDialog.findViewById(R.id.etUserID);
        EditText etAmountMobile = mDialog.findViewById(R.id.etAmountMobile);
        // The user id saved by Login on sign-in is prefilled and later sent as the deposit's
        // userId.
        etUserID.setText(SharedHelper.getKey(mActivity, "USER_ID"));
        EditText etMobileNumber = mDialog.findViewById(R.id.etMobileMoneyNumber);
        if (payType == PAY_FROM_MOBILE) {
            llAmount.setVisibility(View.VISIBLE);
            llMobileNumber.setVisibility(View.VISIBLE);
            llCard.setVisibility(View.GONE);
        }
        txtMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, which focuses the field and
                // shows a toast: empty mobile number, a number shorter than 8 characters
                // ("1234567" is rejected, "12345678" passes), then empty amount. Only when all
                // three pass is the dialog closed and the request sent.
                if (Validator.isEmptyStr(etMobileNumber.getText().toString())) {
                    etMobileNumber.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_mobile_money_number), mActivity);
                } else if (etMobileNumber.getText().toString().length() < 8) {
                    etMobileNumber.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_valid_mobile_money_number), mActivity);
                } else if (Validator.isEmptyStr(etAmountMobile.getText().toString())) {
                    etAmountMobile.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_amount), mActivity);
                } else {
                    mDialog.dismiss();
                    depositAmount("depositfrommobile", etUserID.getText().toString(), etMobileNumber.getText().toString(), etAmountMobile.getText().toString());
                }
            }
        });

        // Half-dimmed, full-width window with its height wrapped to the content, a transparent
        // window background and centered placement. Touches outside do not close it, so the close
        // icon or back dismisses it.
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Sends type "depositfrommobile" with the user id, mobile number and amount; the amount goes
     * out as typed, with no numeric parsing here.
     */
    private void depositAmount(String type, String userId, String mobileNumber, String amount) {
        // Opens the progress dialog; onCompleted or onError closes it by calling again with true.
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().depositAmount(type, userId, mobileNumber, amount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserModel>() {
            @Override
            public void onCompleted() {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGD("COMPLETED====>>", "======saveAmount======");
            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(mActivity, true);
                // On error the progress dialog closes, the message is logged and a toast tells the
                // user.
                LogUtils.LOGE("saveAmount===ERROR====>>", e.getMessage());
                Utils.showShortToast(mActivity.getString(R.string.server_error), mActivity);
            }

            @Override
            public void onNext(UserModel model) {
                // A success code of 0 means the deposit went through: the message is shown and
                // MainActivity re-fetches the user to update the balance. Any other code only
                // shows the message.
                if (model.getSuccess() == 0) {
                    Utils.showShortToast(model.getMessage(), mActivity);
                    ((MainActivity) mActivity).loginWithUserIDToUpdateBalance();
                } else {
                    Utils.showShortToast(model.getMessage(), mActivity);
                }
            }
        });
    }
}
