/*
 * Payments screen shown inside MainActivity. It sets the host's title, binds four option texts
 * and, on a click, either opens a payment dialog set up for mobile money, wallet or card, or
 * starts account activation. The type passed to showPaymentDialog decides which input rows are
 * visible. That visibility later decides which request the make-payment button sends. Each request
 * runs on the io scheduler and reports back on the main thread with a short toast.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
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
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.PayFromBankResponse;
import com.app.cashchat.models.cash_chat_model.UserModel;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaySubscription extends Fragment {
    @BindView(R.id.txtPayFromMobile)
    TextView txtPayFromMobile;
    @BindView(R.id.txtPayFromWallet)
    TextView txtPayFromWallet;
    @BindView(R.id.txtPayFromBank)
    TextView txtPayFromBank;
    @BindView(R.id.txtActivateAccount)
    TextView txtActivateAccount;
    /**
     * Captured in onCreateView and used as the context for dialogs, toasts and the progress
     * helper. The cast to MainActivity there means this fragment must be hosted by MainActivity.
     */
    Activity mActivity;
    /**
     * Rebuilt with three currency codes each time a dialog opens; only the card layout shows it.
     */
    ArrayList<String> mCurrencyList;
    /**
     * Final fields with constant initializers, so they are compile-time constants and can serve as
     * case labels in showPaymentDialog.
     */
    public final int PAY_FROM_MOBILE = 1;
    public final int PAY_FROM_WALLET = 2;
    public final int PAY_FROM_BANK = 3;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.pay_subscription, container,false);
        // getActivity is read once here; the cast that follows throws ClassCastException if the
        // host is another activity.
        mActivity= getActivity();
        ((MainActivity)mActivity).getTxtTitle().setText(getString(R.string.payments));
        setCurrencyList();
        // Binding runs after inflation and before the view is returned, so the four fields and
        // their click handlers are ready once the view is shown.
        ButterKnife.bind(this,view);
        return view;

    }
    private void setCurrencyList() {
    }
    @OnClick({R.id.txtPayFromMobile, R.id.txtPayFromWallet, R.id.txtPayFromBank,R.id.txtActivateAccount})
    public void onViewClicked(View view) {
        // Dispatches by view id; each payment option opens the same dialog with its own title and
        // type constant.
        switch (view.getId()) {
            case R.id.txtPayFromMobile:
                showPaymentDialog(getString(R.string.pay_from_mobile),PAY_FROM_MOBILE);
                break;
            case R.id.txtPayFromWallet:
                showPaymentDialog(getString(R.string.pay_from_wallet),PAY_FROM_WALLET);
                break;
            case R.id.txtPayFromBank:
                showPaymentDialog(getString(R.string.pay_from_bank),PAY_FROM_BANK);
                break;
            case R.id.txtActivateAccount:
                // Activation opens a separate activity with a left swipe transition instead of a
                // dialog.
                startActivity(new Intent(mActivity,ActivateAccount.class));
                VChatAnim.swipeLeft(mActivity);
                break;
        }
    }
    /**
     * Builds a fresh Dialog on every call, so typed values never carry over between openings. For
     * mobile, type shows the number row. For card, it shows the card row, fills the currency
     * picker and relabels the button. For wallet, it hides both rows.
     */
    public void showPaymentDialog(String title,int type) {

        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_payment);
        TextView txtTitle=mDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        ImageView imgClose=mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Package choices are fixed here; the selected text, for example "bronze", is sent as the
        // package name in every request.
        ArrayList<String> categoryList= new ArrayList<>();
        categoryList.add("ordinary");
        categoryList.add("bronze");
        Spinner spPackage=mDialog.findViewById(R.id.spPackage);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity,
            android.R.layout.simple_spinner_item, categoryList);

        spPackage.setAdapter(dataAdapter);
        dataAdapter.setDropDownViewResource(R.layout.row_spinner_text);
        LinearLayout llMobileNumber=mDialog.findViewById(R.id.llMobileNumber);
        LinearLayout llCard=mDialog.findViewById(R.id.llCard);
        TextView txtMakePayment=mDialog.findViewById(R.id.txtMakePayment);
        Spinner spCurrency=mDialog.findViewById(R.id.spCurrency);
        EditText etUserID=mDialog.findViewById(R.id.etUserID);
        EditText etAmount=mDialog.findViewById(R.id.etAmount);
        EditText etFullName=mDialog.findViewById(R.id.etFullName);
        EditText etCardNumber=mDialog.findViewById(R.id.etCardNumber);
        EditText etCvv=mDialog.findViewById(R.id.etCvv);
        EditText etMonth=mDialog.findViewById(R.id.etMonth);
        // The user id is prefilled from shared preferences under the key USER_ID and sent with
        // every request.
        etUserID.setText(SharedHelper.getKey(mActivity,"USER_ID"));
        EditText etMobileNumber=mDialog.findViewById(R.id.etMobileMoneyNumber);
        mCurrencyList= new ArrayList<>();
        mCurrencyList.add("UGX");
        mCurrencyList.add("USD");
        mCurrencyList.add("KES");
        switch (type)
        {
            case PAY_FROM_MOBILE:
                llMobileNumber.setVisibility(View.VISIBLE);
                llCard.setVisibility(View.GONE);
                break;
            case PAY_FROM_WALLET:
                llMobileNumber.setVisibility(View.GONE);
                llCard.setVisibility(View.GONE);
                break;
            case PAY_FROM_BANK:
                txtMakePayment.setText(getString(R.string.proceed));
                llMobileNumber.setVisibility(View.GONE);
                llCard.setVisibility(View.VISIBLE);
                // The currency spinner gets an adapter only for card payments; the other paths
                // never read it.
                spCurrency.setAdapter(new ArrayAdapter(mActivity,android.R.layout.simple_dropdown_item_1line,mCurrencyList));
                break;
        }
        txtMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by which row is visible, not by type, so these checks
                // mirror the visibility set in the switch above.
                if(llMobileNumber.getVisibility()==View.VISIBLE)
                {
                    if (Validator.isEmptyStr(etMobileNumber.getText().toString())) {
                        Utils.showShortToast(getString(R.string.please_enter_mobile_money_number), mActivity);
                    }
                    else if (etMobileNumber.getText().toString().length() < 8) {
                        Utils.showShortToast(getString(R.string.please_enter_valid_mobile_money_number), mActivity);
                    }
                    else {
                        // The dialog is dismissed before the request starts, so it closes whatever
                        // the request's outcome.
                        mDialog.dismiss();
                        doPayment("payfrommobile",spPackage.getSelectedItem().toString(),etUserID.getText().toString(),etMobileNumber.getText().toString());
                    }
                }   else if(llCard.getVisibility()==View.VISIBLE)
                {
                    // Card checks run in order and stop at the first failure, showing one toast:
                    // amount, name, card number, CVV, then expiry.
                    if (Validator.isEmptyStr(etAmount.getText().toString())) {
                        Utils.showShortToast(getString(R.string.please_enter_amount), mActivity);
                    } else if (Validator.isEmptyStr(etFullName.getText().toString())) {
                        Utils.showShortToast(getString(R.string.please_enter_full_name), mActivity);
                    }
                    else if (Validator.isEmptyStr(etCardNumber.getText().toString())) {
                        Utils.showShortToast(getString(R.string.please_enter_valid_card_number), mActivity);
                    }
                    else if (etCardNumber.getText().toString().length() < 16) {
                        Utils.showShortToast(getString(R.string.please_enter_valid_card_number), mActivity);
                    }
                    else if (Validator.isEmptyStr(etCvv.getText().toString())) {
                        Utils.showShortToast(getString(R.string.please_enter_cvv), mActivity);
                    }
                    else if (etCvv.getText().toString().length() < 3) {
                        Utils.showShortToast(getString(R.string.please_enter_cvv), mActivity);
                    }
                    else if (Validator.isEmptyStr(etMonth.getText().toString())) {
                        Utils.showShortToast(getString(R.string.please_select_month), mActivity);
                    }
                    else
                    {
                        mDialog.dismiss();
                        // Passes nine strings in the order doPaymentFromBank declares them. The
                        // hidden mobile number field is read as it stands for user_number, and the
                        // currency is the spinner's current text.
                        doPaymentFromBank("payfrombank",spPackage.getSelectedItem().toString(),etUserID.getText().toString(),etMobileNumber.getText().toString(),etFullName.getText().toString(),etCardNumber.getText().toString(),etMonth.getText().toString(),etCvv.getText().toString(),spCurrency.getSelectedItem().toString());

                    }
                }   else
                {
                    // Wallet path, reached when both rows are hidden. It needs only the package
                    // and user id, and it sends null for the number.
                    mDialog.dismiss();
                    doPayment("payfromwallet",spPackage.getSelectedItem().toString(),etUserID.getText().toString(),null);
                }
            }
        });
        // The expiry is picked from a month picker rather than typed; each click on the field
        // opens a new picker.
        etMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RackMonthPicker(mActivity)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                               // Stores month and year joined by a slash with no padding, so a
                               // month below ten stays a single digit.
                               etMonth.setText(month + "/" + year);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            // Cancelling leaves the expiry text as it was.
                            @Override
                            public void onCancel(AlertDialog dialog) {
                            }
                        })
                        .show();
            }
        });
        // Window settings are applied before show: half dim behind, centered, full width, content
        // height and a transparent background.
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false); // Disabled outside click
        mDialog.show();
    }
    /**
     * Calls the progress helper with false, then sends the card payment. A toast appears only when
     * the response status equals "success"; any other status ends without a message.
     */
    private void doPaymentFromBank(String type,String package_name,String user_id,String user_number,
                                   String CardHolders_Name ,String cardNumber,String Expiry_Date,String cvv,
                                    String Currency) {
        Utils.showDialog(mActivity,false);
        APIClient.getInstance().doPaymentFromBank(type,package_name,user_id,user_number,CardHolders_Name,cardNumber,
                Expiry_Date,cvv,Currency).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<PayFromBankResponse>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both call the helper with true, pairing with the
                        // false call made before the request. Errors are only logged, not shown to
                        // the user.
                        Utils.showDialog(mActivity,true);
                        LogUtils.LOGD("COMPLETED====>>", "======doPayment======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity,true);
                        LogUtils.LOGE("doPayment===ERROR====>>", e.getMessage());
                    }

                    @Override
                    public void onNext(PayFromBankResponse mPayFromBankResponse) {
                        if(mPayFromBankResponse.getStatus().equals("success"))
                        {
                            Utils.showShortToast(mPayFromBankResponse.getDescription(),mActivity);
                        }
                    }
                });
    }

    /**
     * Shared by the mobile and wallet payments; type selects the server action, and user_number is
     * null for wallet.
     */
    private void doPayment(String type,String package_name,String user_id,String user_number) {
        Utils.showDialog(mActivity,false);
        APIClient.getInstance().doPayment(type, package_name, user_id, user_number).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity,true);
                        LogUtils.LOGD("COMPLETED====>>", "======doPayment======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity,true);
                        LogUtils.LOGE("doPayment===ERROR====>>", e.getMessage());
                    }

                    @Override
                    public void onNext(UserModel mUserModel) {
                        // Both outcomes show the server's message, so a success value of 0 and any
                        // other value look the same to the user.
                        if(mUserModel.getSuccess()==0)
                        {
                            Utils.showShortToast(mUserModel.getMessage(),mActivity);
                        }
                        else
                        {
                            Utils.showShortToast(mUserModel.getMessage(),mActivity);

                        }
                    }
                });
    }
}
