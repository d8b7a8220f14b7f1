/*
 * Shows a savings screen by reusing the subscription payment layout: it relabels two options as
 * deposits, hides the bank and activation options, and shows the cached savings total and
 * currency. Tapping the mobile or wallet option opens a dialog from showPaymentDialog. That
 * dialog's Make Payment button checks the inputs and passes a type string to depositAmount. When
 * the server answers with success code 0, loginWithUserIDToUpdateBalance signs in again by the
 * stored user ID, rewrites the cached profile values in SharedHelper and redraws the two savings
 * labels. The SharedHelper keys "CURRENCY" and "TOTAL_SAVINGS" link the first render and that
 * refresh.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.SignInModel;
import com.app.cashchat.models.cash_chat_model.UserModel;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Savings extends Fragment {
    @BindView(R.id.txtPayFromMobile)
    TextView txtPayFromMobile;
    @BindView(R.id.txtPayFromWallet)
    TextView txtPayFromWallet;
    @BindView(R.id.txtPayFromBank)
    TextView txtPayFromBank;
    @BindView(R.id.txtActivateAccount)
    TextView txtActivateAccount;
    @BindView(R.id.llSavings)
    LinearLayout llSavings;
    @BindView(R.id.txtTotalSavings)
    TextView txtTotalSavings;
    @BindView(R.id.txtSavingsCurrency)
    TextView txtSavingsCurrency;

    Activity mActivity;
    /**
     * Payment type codes passed to showPaymentDialog. Being final and set from constants, they
     * count as constant variables, so they can be used as switch case labels. Only 1 and 2 are
     * handled there.
     */
    public final int PAY_FROM_MOBILE = 1, PAY_FROM_WALLET = 2, PAY_FROM_BANK = 3;
    ArrayList<String> mCurrencyList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.pay_subscription, container, false);
        // The cast on the next line needs the fragment to be hosted by MainActivity; any other
        // host throws ClassCastException.
        mActivity = getActivity();
        ((MainActivity) mActivity).getTxtTitle().setText(getString(R.string.savings));
        // Binding assigns the @BindView fields, so it must come before the setText and
        // setVisibility calls below, which would otherwise act on null fields.
        ButterKnife.bind(this, mView);
        txtPayFromMobile.setText(getString(R.string.deposit_from_mobile));
        txtPayFromWallet.setText(getString(R.string.deposit_from_wallet));
        txtPayFromBank.setVisibility(View.GONE);
        txtActivateAccount.setVisibility(View.GONE);
        llSavings.setVisibility(View.VISIBLE);
        // Reads the cached currency and puts a space before it. loginWithUserIDToUpdateBalance
        // overwrites both keys after a successful deposit.
        txtSavingsCurrency.setText(" "+SharedHelper.getKey(mActivity, "CURRENCY"));
        txtTotalSavings.setText(SharedHelper.getKey(mActivity, "TOTAL_SAVINGS"));
        return mView;
    }

    /**
     * The bank ID is listed, but it falls through to default and does nothing. The bank view is
     * also hidden in onCreateView.
     */
    @OnClick({R.id.txtPayFromMobile, R.id.txtPayFromWallet, R.id.txtPayFromBank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtPayFromMobile:  // deposit from mobile
                // The option's current label is reused as the dialog title, so the dialog heading
                // shows the deposit wording set in onCreateView.
                showPaymentDialog(txtPayFromMobile.getText().toString(), PAY_FROM_MOBILE);
                break;

            case R.id.txtPayFromWallet:  // deposit from wallet
                showPaymentDialog(txtPayFromWallet.getText().toString(), PAY_FROM_WALLET);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new Dialog on each call. paymentType only sets which input sections are visible.
     * The submit handler later branches on whether the mobile-number section is visible, not on
     * paymentType.
     */
    public void showPaymentDialog(String title, int paymentType) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_deposit_payment);

        TextView mTxtTitle = mDialog.findViewById(R.id.txtTitle);
        mTxtTitle.setText(title);

        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        final LinearLayout llMobileNumber = mDialog.findViewById(R.id.llMobileNumber);
        final LinearLayout llAmount = mDialog.findViewById(R.id.llAmount);
        final LinearLayout llCard = mDialog.findViewById(R.id.llCard);
        TextView txtMakePayment = mDialog.findViewById(R.id.txtMakePayment);

        final Spinner spinnerCurrency = mDialog.findViewById(R.id.spCurrency);
        final EditText etUserID = mDialog.findViewById(R.id.etUserID);
        final EditText etAmountMobile = mDialog.findViewById(R.id.etAmountMobile);
        final EditText etAmount = mDialog.findViewById(R.id.etAmount);
        final EditText etFullName = mDialog.findViewById(R.id.etFullName);
        final EditText etCardNumber = mDialog.findViewById(R.id.etCardNumber);
        final EditText etCvv = mDialog.findViewById(R.id.etCvv);
        final EditText etMonth = mDialog.findViewById(R.id.etMonth);
        // The user ID comes from the stored "USER_ID" key and is sent with every deposit request.
        etUserID.setText(SharedHelper.getKey(mActivity, "USER_ID"));
        final EditText etMobileNumber = mDialog.findViewById(R.id.etMobileMoneyNumber);

        // Any paymentType other than 1 or 2 leaves every section at its layout default.
        switch (paymentType) {
            case PAY_FROM_MOBILE:
                llAmount.setVisibility(View.VISIBLE);
                llMobileNumber.setVisibility(View.VISIBLE);
                llCard.setVisibility(View.GONE);
                break;

            case PAY_FROM_WALLET:
                llMobileNumber.setVisibility(View.GONE);
                llAmount.setVisibility(View.VISIBLE);
                llCard.setVisibility(View.GONE);
                break;
        }

        // Mobile path: the number must be non-empty and at least 8 characters, and the amount must
        // be non-empty. For example, "1234567" (7 characters) is rejected with the invalid-number
        // toast. Wallet path: only the amount is checked, and null goes as the mobile number. The
        // dialog is dismissed before the request starts, so a server error does not bring it back.
        txtMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llMobileNumber.getVisibility() == View.VISIBLE) {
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
                        // "savefrommobile" and "savefromwallet" are the depositFromType values
                        // passed through to APIClient.saveAmount.
                        depositAmount("savefrommobile", etUserID.getText().toString(), etMobileNumber.getText().toString(), etAmountMobile.getText().toString());
                    }

                } else {
                    if (Validator.isEmptyStr(etAmountMobile.getText().toString())) {
                        etAmountMobile.requestFocus();
                        Utils.showShortToast(getString(R.string.please_enter_amount), mActivity);

                    } else {
                        mDialog.dismiss();
                        depositAmount("savefromwallet", etUserID.getText().toString(), null, etAmountMobile.getText().toString());
                    }
                }
            }
        });

        // The picker writes the month as "month/year", so month 7 becomes "7/" followed by the
        // year. The card section holding this field stays hidden for both handled payment types.
        etMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RackMonthPicker(mActivity)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                etMonth.setText(month + "/" + year);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            // Cancelling the picker leaves etMonth unchanged.
                            @Override
                            public void onCancel(AlertDialog dialog) {
                            }
                        })
                        .show();
            }
        });

        // Window settings are applied after setContentView and before show. The width fills the
        // screen, the height wraps the content, and the background is made transparent.
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Tapping outside does not close the dialog; it closes through the close icon or a
        // successful validation.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Utils.showDialog is called with false before the request and with true in onCompleted and
     * onError, so the two calls bracket the request. The request runs on the io scheduler, while
     * callbacks run on the main thread so toasts and view updates happen on the UI thread.
     */
    private void depositAmount(String depositFromType, String userId, String mobileNumber, String amount) {
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().saveAmount(depositFromType, userId, mobileNumber, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGD("COMPLETED====>>", "======saveAmount======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("saveAmount===ERROR====>>", e.getMessage());
                        Utils.showShortToast(mActivity.getString(R.string.server_error), mActivity);
                    }

                    @Override
                    public void onNext(UserModel mUser) {
                        // A success value of 0 shows the server message and re-fetches the profile
                        // to update the cached balances. Any other value only shows the message.
                        if (mUser.getSuccess() == 0) {
                            Utils.showShortToast(mUser.getMessage(), mActivity);
                            loginWithUserIDToUpdateBalance();
                        } else {
                            Utils.showShortToast(mUser.getMessage(), mActivity);
                        }
                    }
                });
    }

    /**
     * Unlike depositAmount, it shows no progress dialog and no toast; errors are only logged.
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
                    public void onNext(SignInModel mObjUser) {
                        // Cached values are written only when success is 0. Numeric totals are
                        // stored through String.valueOf because SharedHelper keys hold strings
                        // here.
                        if (mObjUser.getSuccess() == 0) {
                            SharedHelper.putKey(mActivity, "FIRST_NAME", mObjUser.getFirstName());
                            SharedHelper.putKey(mActivity, "LAST_NAME", mObjUser.getLastName());
                            SharedHelper.putKey(mActivity, "PROFILE_PICTURE", mObjUser.getImageString());
                            SharedHelper.putKey(mActivity, "ACCOUNT_BALANCE", mObjUser.getAccBalance());
                            SharedHelper.putKey(mActivity, "USER_ACTIVE", mObjUser.getAccStatus());
                            SharedHelper.putKey(mActivity, "CURRENCY", mObjUser.getCurrency());
                            SharedHelper.putKey(mActivity, "TOTAL_EARNING", String.valueOf(mObjUser.getTotalEarnings()));
                            SharedHelper.putKey(mActivity, "TOTAL_WITHDRAWS", String.valueOf(mObjUser.getTotalWithdraws()));
                            SharedHelper.putKey(mActivity, "MOBILE_NUMBER", mObjUser.getPhoneNumber());
                            SharedHelper.putKey(mActivity, "TOTAL_SAVINGS", String.valueOf(mObjUser.getTotalSavings()));
                            SharedHelper.putKey(mActivity, "BRONZE_STATUS", String.valueOf(mObjUser.getBronzeStatus()));
                            // The labels are read back from the keys just written, so the screen
                            // matches the cache that onCreateView reads on the next visit.
                            txtSavingsCurrency.setText(" "+SharedHelper.getKey(mActivity, "CURRENCY"));
                            txtTotalSavings.setText(SharedHelper.getKey(mActivity, "TOTAL_SAVINGS"));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
