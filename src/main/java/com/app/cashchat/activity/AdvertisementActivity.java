/*
 * Shows the ads of one chat contact from the local database and lets the user buy a ticket for
 * one, paying by mobile money or by card. onCreate binds the views and, after a delay, getAdList
 * reads the intent extras and fills an AdvertiseDetailListAdapter. A buy reported through
 * BuyTicketListener fills a BeanAdHelper, fetches the ad image as Base64 on a background thread,
 * then opens the payment choice. A mobile payment marks the ticket bought as soon as the server
 * replies; a card payment first hands the server reply to AdBankOTP and marks the ticket only when
 * that screen returns RESULT_OK for request 1001.
 */
package com.app.cashchat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.cash_chat.AdBankOTP;
import com.app.cashchat.adapter.AdvertiseDetailListAdapter;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.BeanAdHelper;
import com.app.cashchat.models.BeanAdvertise;
import com.app.cashchat.models.PublicUserAdModel;
import com.app.cashchat.models.cash_chat_model.UserModel;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvertisementActivity extends AppCompatActivity {

    /**
     * Intent extra keys that getAdList reads: the chat id whose ads are listed, and whether the
     * screen came from recent ads, which is passed on to each adapter.
     */
    public static final String KEY_ZOE_CHAT_ID = "zoe_chat_id";
    public static final String KEY_FROM_RECENT = "from_recent";

    /**
     * Set by AdvertisementActivity_ViewBinding during ButterKnife.bind in onCreate, so they are
     * null until that call.
     */
    ImageView imgHome;
    TextView txtTitle;
    RecyclerView rvList;
    TextView txtEmptyView;

    ArrayList<BeanAdvertise> mArrayList;
    AdvertiseDetailListAdapter mAdapter;
    /**
     * Holds the ads last loaded from DBHandler for zoeChatId; each reload replaces the list
     * instead of changing it in place.
     */
    ArrayList<PublicUserAdModel> mAdList;

    Activity mActivity;
    DBHandler dbHandler;
    String comeFrom = "";
    /**
     * Null until the delayed runnable in onCreate sets it, and getAdList does nothing while it is
     * null.
     */
    Bundle mBundle = null;
    String zoeChatId = "";
    boolean fromRecent=false;

    /**
     * Prepares the payment request for the chosen ad with mode 0, the ad's validity period as
     * duration, its chat id as phone number and its caption. The phone number is overwritten later
     * if the user pays by mobile. The image download runs on a background thread, and the payment
     * dialog opens only after it finishes.
     */
    private AdvertiseDetailListAdapter.BuyTicketListener mBuyTicketListener = model -> {
            BeanAdHelper adHelper=new BeanAdHelper();
            adHelper.setAdId(model.getAdID());
            adHelper.setFile(new File("not needed"));
            adHelper.setMode(0);
            adHelper.setAd_duration(model.getAdValidityPeriod());
            adHelper.setPhn_num(model.getZoeChatID());
            adHelper.setCaption(model.getAdImageCaption());
            new downloadImageAsync(adHelper,model).execute();
    };

    /**
     * Stores the ad image as Base64 on the helper, then opens the payment choice. The constructor
     * runs on the calling thread and calls Utils.showDialog with false; onPostExecute runs on the
     * main thread and calls it with true, so the two calls bracket the download.
     */
    class downloadImageAsync extends AsyncTask<Void, Void, Void> {

        private BeanAdHelper beanAdHelper;
        private PublicUserAdModel adModel;

        public downloadImageAsync(BeanAdHelper model, PublicUserAdModel adModel) {
            beanAdHelper = model;
            this.adModel=adModel;
            Utils.showDialog(mActivity, false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only view type "1" has an image to fetch, and every other type sends an empty
            // string. For type "1" with an empty URL, the Base64 field keeps whatever value it had
            // before.
            if (adModel.getView_type().equalsIgnoreCase("1")) {
            if (!adModel.getAdImageURL().isEmpty()) {
                try {
                    URL url = new URL(adModel.getAdImageURL());
                    InputStream in = url.openConnection().getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null when the bytes are not a decodable image, and an
                    // empty string is sent in that case.
                    if (bmp == null) {
                        beanAdHelper.setBase_64_content("");
                        return null;
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The image is re-encoded as PNG instead of passing on the downloaded bytes.
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    byte[] data = bos.toByteArray();
                    // Base64.DEFAULT wraps its output with line breaks, so the string sent to the
                    // server spans several lines.
                    String encoded = Base64.encodeToString(data, Base64.DEFAULT);
                    beanAdHelper.setBase_64_content(encoded);
                } catch (IOException e) {
                    Log.e("AD", e.getLocalizedMessage(), e);
                    beanAdHelper.setBase_64_content("");
                }

            }}else {
                beanAdHelper.setBase_64_content("");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            Utils.showDialog(mActivity, true);
            paymentModeDialog(beanAdHelper);
        }
    }

    /**
     * Offers the two payment routes for the prepared helper. Mobile checks for a network
     * connection at tap time and leaves the dialog open with a toast when there is none. Bank
     * transfer closes the dialog and opens the card form. If building the dialog throws, the
     * exception is printed and no dialog is shown.
     */
    void paymentModeDialog(BeanAdHelper beanAdHelper) {
        try {
            Dialog dialog = new Dialog(mActivity, android.R.style.Theme_NoTitleBar);
            dialog.setContentView(R.layout.payment_mode_selection_dialog);
            Button btnMobile = dialog.findViewById(R.id.btnMobile);
            Button btnBankTransfer = dialog.findViewById(R.id.btnBankTransfer);
            dialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
            btnMobile.setOnClickListener(v -> {
                if (Utils.isNetworkAvailable(mActivity)) {
                    dialog.dismiss();
                    insertMobileNumToPay(beanAdHelper);
                } else {
                    String msg = getResources().getString(R.string.no_internet);
                    Utils.showShortToast(msg, mActivity);

                }
            });
            btnBankTransfer.setOnClickListener(v -> {
                dialog.dismiss();
                showCardPaymentDialog(beanAdHelper);
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks for the mobile money number and rejects it when empty or shorter than 8 characters, so
     * "1234567" fails and "12345678" passes. The length is checked on the untrimmed text but the
     * stored number is trimmed, so surrounding spaces count toward the 8.
     */
    void insertMobileNumToPay(BeanAdHelper adHelper) {
        final Dialog dialogMobileNum = new Dialog(mActivity, android.R.style.Theme_NoTitleBar);
        dialogMobileNum.setContentView(R.layout.dialog_insert_mobile_num);
        Button btnSubmit = dialogMobileNum.findViewById(R.id.btnSubmit);
        EditText etMobileMoneyNumber = dialogMobileNum.findViewById(R.id.etMobileMoneyNumber);
        dialogMobileNum.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                if (Validator.isEmptyStr(etMobileMoneyNumber.getText().toString())) {
                    etMobileMoneyNumber.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_mobile_money_number), mActivity);
                } else if (etMobileMoneyNumber.getText().toString().length() < 8) {
                    etMobileMoneyNumber.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_valid_mobile_money_number), mActivity);
                } else {
                    adHelper.setPhn_num(etMobileMoneyNumber.getText().toString().trim());
                    dialogMobileNum.dismiss();
                   doPaymentFromMobile(adHelper);
                }
            }
        });
        dialogMobileNum.show();
    }

    /**
     * Card form built from dialog_payment with the package, amount, user id and mobile number
     * sections hidden. The fields are checked in the order name, card number, CVV, expiry, and the
     * first one that fails shows its toast. A card number needs at least 16 characters and a CVV
     * at least 3.
     */
    public void showCardPaymentDialog(BeanAdHelper beanAdHelper) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_payment);
        TextView txtTitle = mDialog.findViewById(R.id.txtTitle);
        txtTitle.setText("Payment");
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        ArrayList<String> packageList = new ArrayList<>();
        packageList.add("ordinary");
        packageList.add("bronze");

        LinearLayout llPackage = mDialog.findViewById(R.id.llPackage);
        LinearLayout llMobileNumber = mDialog.findViewById(R.id.llMobileNumber);
        LinearLayout llCard = mDialog.findViewById(R.id.llCard);
        TextView txtMakePayment = mDialog.findViewById(R.id.txtMakePayment);
        Spinner spCurrency = mDialog.findViewById(R.id.spCurrency);
        LinearLayout llUserId = mDialog.findViewById(R.id.llUserId);

        llUserId.setVisibility(View.GONE);
        LinearLayout llAmount = mDialog.findViewById(R.id.llAmount);
        llAmount.setVisibility(View.GONE);

        EditText etFullName = mDialog.findViewById(R.id.etFullName);
        EditText etCardNumber = mDialog.findViewById(R.id.etCardNumber);
        EditText etCvv = mDialog.findViewById(R.id.etCvv);
        EditText etMonth = mDialog.findViewById(R.id.etMonth);

        // Currency choices for the spinner; the selected label is sent to the server unchanged as
        // the card currency.
        ArrayList<String> currencyList = new ArrayList<>();
        currencyList.add("UGX");
        currencyList.add("USD");
        currencyList.add("KES");
        txtMakePayment.setText(getString(R.string.proceed));
        llMobileNumber.setVisibility(View.GONE);
        llCard.setVisibility(View.VISIBLE);
        llPackage.setVisibility(View.GONE);
        spCurrency.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, currencyList));
        txtMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                if (Validator.isEmptyStr(etFullName.getText().toString())) {
                    Utils.showShortToast(getString(R.string.please_enter_full_name), mActivity);
                } else if (Validator.isEmptyStr(etCardNumber.getText().toString())) {
                    Utils.showShortToast(getString(R.string.please_enter_valid_card_number), mActivity);
                } else if (etCardNumber.getText().toString().length() < 16) {
                    Utils.showShortToast(getString(R.string.please_enter_valid_card_number), mActivity);
                } else if (Validator.isEmptyStr(etCvv.getText().toString())) {
                    Utils.showShortToast(getString(R.string.please_enter_cvv), mActivity);
                } else if (etCvv.getText().toString().length() < 3) {
                    Utils.showShortToast(getString(R.string.please_enter_cvv), mActivity);
                } else if (Validator.isEmptyStr(etMonth.getText().toString())) {
                    Utils.showShortToast(getString(R.string.please_select_month), mActivity);
                } else {
                    mDialog.dismiss();
                    // The card details go onto the same helper, so doPaymentFromBankForAd receives
                    // the ad data and the card data in one object.
                    BeanAdHelper.BeanCard beanCard=new BeanAdHelper.BeanCard();
                    beanCard.setFullName(etFullName.getText().toString());
                    beanCard.setCurrency(spCurrency.getSelectedItem().toString());
                    beanCard.setCvv(etCvv.getText().toString());
                    beanCard.setCardNumber(etCardNumber.getText().toString());
                    beanCard.setExpiryDate(etMonth.getText().toString());
                    beanAdHelper.setBeanCard(beanCard);
                    doPaymentFromBankForAd(beanAdHelper);
                }
            }
        });

        etMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes the expiry as the month number, a slash and the year. The
                // month is an int, so it has no leading zero.
                new RackMonthPicker(AdvertisementActivity.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                etMonth.setText(month + "/" + year);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                            }
                        })
                        .show();
            }
        });
        // The form fills the screen width, sits centered, and does not close when the user touches
        // outside it; only imgClose or a valid submit closes it.
        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Sends the mobile payment with the ad id, entered number, duration, Base64 image and caption.
     * The call runs on an IO thread and the reply is handled on the main thread. onCompleted or
     * onError closes the loading dialog; onError only logs and shows the user nothing.
     */
    private void doPaymentFromMobile(BeanAdHelper adHelper) {
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().doPaymentForAd("adpayfrommobile",adHelper.getAdId(), adHelper.getPhn_num(), adHelper.getAd_duration(), adHelper.getBase_64_content(),adHelper.getCaption())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserModel>() {
            @Override
            public void onCompleted() {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGD("COMPLETED====>>", "======doPaymentFromMobile======");
            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGE("doPaymentFromMobile===ERROR====>>", e.getMessage());
            }

            @Override
            public void onNext(UserModel response) {
                // Only a paid ticket marks the ad paid.
                if (response.getSuccess() == 0) {
                    ticketBought(adHelper.getAdId());
                } else {
                    // Any other result shows the server's message and leaves the ticket state
                    // unchanged.
                    Utils.showShortToast(response.getMessage(), mActivity);
                }
            }
        });
    }

    /**
     * Reports the purchase through ServiceClasss.Emitters, then changes the local ticket state for
     * this ad and the stored user id. The list is reloaded for zoeChatId against the saved server
     * time, and the adapter rebuilt, only when DBHandler reports that the state changed.
     */
    private void ticketBought(String adId) {
        new ServiceClasss.Emitters(AdvertisementActivity.this).sendOnBuyTicket(adId, "5550001234");
        DBHandler dbHandler = new DBHandler(AdvertisementActivity.this);
        if (dbHandler.changeMyOwnTicketState(adId, SharedHelper.getKey(AdvertisementActivity.this, "id"))) {
            mAdList = new ArrayList<>();
            mAdList = dbHandler.getMyAdList(zoeChatId,
                    SharedHelper.getServerTime(mActivity));
            setAdList(mAdList);
        }
    }

    /**
     * The ad whose card payment AdBankOTP is finishing.
     */
    private String cardPaidAdId;


    /**
     * Sends the card payment. The server's raw reply body is not parsed here; it is passed as a
     * string extra to AdBankOTP, which completes the payment.
     */
    private void doPaymentFromBankForAd(BeanAdHelper adHelper) {
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().doPaymentFromBankForAd("adpayfrombank", adHelper.getAd_duration(),adHelper.getAdId(),
                adHelper.getBeanCard().getFullName(),adHelper.getBeanCard().getCardNumber(),adHelper.getBeanCard().getExpiryDate(), adHelper.getBeanCard().getCvv(), adHelper.getBeanCard().getCurrency(),
                adHelper.getBase_64_content(),adHelper.getCaption())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGD("COMPLETED====>>", "======doPaymentFromBankForAd======");
            }

            @Override
            public void onError(Throwable e) {
                Utils.showDialog(mActivity, true);
                LogUtils.LOGE("doPaymentFromBankForAd===ERROR====>>", e.getMessage());
                // Unlike the mobile path, a card payment failure also shows a server-error toast.
                Utils.showShortToast(getString(R.string.server_error), mActivity);
            }

            @Override
            public void onNext(ResponseBody response) {
                Utils.showDialog(mActivity, true);
                try {
                    // Saved before the launch because onActivityResult gets only the request code
                    // and the result, not the helper.
                    cardPaidAdId = adHelper.getAdId();
                    startActivityForResult(new Intent(mActivity, AdBankOTP.class)
                            .putExtra("response", response.string()), 1001);
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.showShortToast(getString(R.string.server_error), mActivity);
                }

            }
        });    }

    /**
     * Only request 1001 with RESULT_OK finishes a card payment; any other result leaves the ticket
     * unbought. ticketBought already reloads the list when the state changed, and getAdList then
     * reloads it once more from the extras.
     */
    @Override
    public void onActivityResult(int req,int resultCode,Intent data){
        super.onActivityResult(req, resultCode, data);
        if (resultCode==RESULT_OK){
            if (req==1001){
                ticketBought(cardPaidAdId);
                getAdList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        ButterKnife.bind(this);

        mActivity = this;
        setUpHeader();
        initView();
        // the extras are read and the list loaded after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBundle = getIntent().getExtras();
                getAdList();
            }
        }, 500);

    }

    /**
     * Loads the ads for the chat id in the extras, filtered against the saved server time. A null
     * or empty result keeps whatever adapter was set before, so on the first load the list simply
     * stays empty. A new DBHandler is created on every call.
     */
    void getAdList() {
        if (mBundle != null) {
            dbHandler = new DBHandler(AdvertisementActivity.this);
            zoeChatId = mBundle.getString(KEY_ZOE_CHAT_ID);
            fromRecent = mBundle.getBoolean(KEY_FROM_RECENT);

            // A missing or empty COME_FROM extra falls back to ADD_DETAILS.
            if (mBundle.getString("COME_FROM") != null && !mBundle.getString("COME_FROM").equalsIgnoreCase(""))
                comeFrom = mBundle.getString("COME_FROM");
            else
                comeFrom = "ADD_DETAILS";

            mAdList = new ArrayList<>();
            mAdList = dbHandler.getMyAdList(zoeChatId,
                    SharedHelper.getServerTime(mActivity));
            if (mAdList != null && mAdList.size() > 0)
                setAdList(mAdList);

        }

    }

    void setUpHeader() {
        txtTitle.setText("Details");
    }

    void initView() {
        rvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds a new adapter on every load with the current comeFrom and fromRecent values, so both
     * must be set before this is called.
     */
    void setAdList(ArrayList<PublicUserAdModel> list)
    {
        mAdapter = new AdvertiseDetailListAdapter(mActivity, list, mBuyTicketListener, comeFrom);
        mAdapter.setFromRecentAds(fromRecent);
        rvList.setAdapter(mAdapter);
    }

    /**
     * Run by the view binding when imgHome is clicked; it behaves like the back button.
     */
    public void onViewClicked() {
        onBackPressed();
    }
}
