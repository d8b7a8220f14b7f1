/*
 * Registration screen. On creation it fetches country keys into a spinner, and the Sign Up button
 * checks the fields one by one before posting the form. A successful registration signs in at once
 * with the same email and password. It then copies the returned profile into SharedHelper under
 * fixed keys such as USER_ID, which WalletToWallet later reads, and leaves for either the earnings
 * screen or a fresh main task. Every network call here runs on the io scheduler and delivers
 * results on the main thread, so its callbacks may touch views.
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
import com.app.cashchat.activity.MyEarningActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.models.cash_chat_model.CountriesModel;
import com.app.cashchat.models.cash_chat_model.SignInModel;
import com.app.cashchat.models.cash_chat_model.UserModel;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view fields below are filled by the ButterKnife binding made in onCreate, so they are null
 * before that call.
 */
public class Signup extends AppCompatActivity {

    /**
     * Country keys from the last successful countries response, in server order. The list is
     * rebuilt on each onNext and is null until the first response arrives.
     */
    ArrayList<String> mCountryList;
    /**
     * Set to this in onCreate and used as the Context for toasts, the spinner adapter and
     * SharedHelper.
     */
    Activity mActivity;

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.spCountry)
    Spinner spCountry;
    @BindView(R.id.etSponsor)
    EditText etSponsor;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etCPassword)
    EditText etCPassword;
    @BindView(R.id.txtSignUp)
    TextView txtSignUp;
    @BindView(R.id.etMobileMoneyNumber)
    EditText etMobileMoneyNumber;
    @BindView(R.id.imgHome)
    ImageView imgHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Must come before the view calls below, because the bound fields are null until bind
        // assigns them.
        ButterKnife.bind(this);
        mActivity = this;
        imgHome.setImageResource(R.drawable.ic_back);
        txtTitle.setText(getString(R.string.sign_up));
        // The country request is asynchronous; validation refuses the form until the spinner is
        // populated.
        getCountryList();
    }

    /**
     * Binds the country list to the country spinner.
     *
     * @param list country keys to show
     */
    private void setCountryList(ArrayList<String> list) {
        // simple_spinner_item lays out the closed spinner, while row_spinner_text, set below, lays
        // out the rows of the open drop-down.
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, list);
        spCountry.setAdapter(areaAdapter);
        areaAdapter.setDropDownViewResource(R.layout.row_spinner_text);
    }

    /**
     * Loads countries once per onCreate; on error a toast tells the user and the spinner stays
     * empty with no retry.
     */
    private void getCountryList() {

        // The literal "countries" is sent as the request key; observeOn makes the callbacks below
        // run on the main thread, where the spinner may be changed.
        APIClient.getInstance().getCountries("countries")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountriesModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.LOGD("COMPLETED====>>", "======doPayment======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.LOGE("doPayment===ERROR====>>", e.getMessage());
                        Utils.showShortToast(getString(R.string.server_error), mActivity);
                    }

                    @Override
                    public void onNext(CountriesModel countriesModel) {
                        // Each entry adds only its country key, so the item later sent as the
                        // country is a key string. An empty country list leaves the spinner with
                        // no selection, and validation then refuses the form.
                        if (countriesModel != null) {
                            mCountryList = new ArrayList<>();
                            for (int i = 0; i < countriesModel.getCountry().size(); i++) {
                                mCountryList.add(countriesModel.getCountry().get(i).getCountryKey());
                            }
                            setCountryList(mCountryList);
                        }
                    }
                });
    }

    /**
     * Checks the fields top to bottom and stops at the first failure. It focuses that field
     * (except for the spinner) and shows one toast, so the user fixes one problem at a time.
     * Returns true only when every check passes.
     */
    private boolean validation() {
        if (Validator.isEmptyStr(etFirstName.getText().toString())) {
            etFirstName.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_first_name), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etLastName.getText().toString())) {
            etLastName.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_last_name), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etEmail.getText().toString())) {
            etEmail.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_email), mActivity);
            return false;
        } else if (!Utils.isValidEmail(etEmail.getText().toString())) {
            etEmail.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_valid_email_address), mActivity);
            return false;
        } else if (spCountry.getSelectedItem() == null) {
            // No country list has loaded, so there is no country to send.
            Utils.showShortToast(getString(R.string.server_error), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etMobileMoneyNumber.getText().toString())) {
            etMobileMoneyNumber.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_mobile_money_number), mActivity);
            return false;
        } else if (etMobileMoneyNumber.getText().toString().length() < 8) {
            etMobileMoneyNumber.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_valid_mobile_money_number), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etSponsor.getText().toString())) {
            etSponsor.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_sponsor_id), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etPassword.getText().toString())) {
            etPassword.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_password), mActivity);
            return false;
        } else if (Validator.isEmptyStr(etCPassword.getText().toString())) {
            etCPassword.requestFocus();
            Utils.showShortToast(getString(R.string.please_enter_confirm_password), mActivity);
            return false;
        } else if (!etCPassword.getText().toString().equals(etPassword.getText().toString())) {
            etCPassword.requestFocus();
            Utils.showShortToast(getString(R.string.password_confirm_password_must_be_same), mActivity);
            return false;

        } else {

            return true;
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves through the default back handling, then plays VChatAnim.swipeRight as the exit
        // transition. The back icon also routes here, so both ways out look the same.
        super.onBackPressed();
        VChatAnim.swipeRight(mActivity);

    }

    /**
     * One handler serves both bound views and dispatches by view id.
     */
    @OnClick({R.id.txtSignUp, R.id.imgHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgHome: {
                onBackPressed();
            }
            break;
            case R.id.txtSignUp: {
                if (validation()) {
                    // validation() has checked that a country is selected, so toString() has an
                    // item to read.
                    signUp("register", etFirstName.getText().toString(), etLastName.getText().toString(), etEmail.getText().toString(), spCountry.getSelectedItem().toString(), etMobileMoneyNumber.getText().toString(), etSponsor.getText().toString(), etPassword.getText().toString(), etCPassword.getText().toString());
                }
            }
            break;
        }
    }

    /**
     * Sends every form value, the confirmation password included, under the given key. showDialog
     * is called with false before the request and with true when it completes or fails. On success
     * it chains straight into login with the same email and password, so the new user skips the
     * sign-in screen; otherwise the server's message is shown.
     */
    private void signUp(String key, String firstName, String lastName, String email, String selectedItem, String mobileMoneyNumber, String sponsorID, String password, String confirmPassword) {
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().signUp(key, firstName, lastName, email, selectedItem, mobileMoneyNumber, sponsorID, password, confirmPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGD("COMPLETED====>>", "======signUp======");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("signUp===ERROR====>>", e.getMessage());
                        Utils.showShortToast(getString(R.string.server_error), mActivity);
                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        // A success value of 0 takes the success path; any other value shows the
                        // message returned by the server.
                        if (userModel.getSuccess() == 0) {
                            Utils.showShortToast(getString(R.string.registered_successfully), mActivity);
                            login("login", email, password);
                        } else {
                            Utils.showShortToast(userModel.getMessage(), mActivity);
                        }
                    }
                });
    }

    /**
     * Signs in with the type, user id and password; when called from signUp, the user id is the
     * email. On success it stores the profile before navigating.
     */
    public void login(String type, String userID, String password) {
        Utils.showDialog(mActivity, false);
        APIClient.getInstance().signIn(type, userID, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInModel>() {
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
                    public void onNext(SignInModel signInModel) {
                        if (signInModel.getSuccess() == 0) {
                            Utils.showShortToast(getString(R.string.successfully_logged_in), mActivity);
                            // These keys are shared across screens: WalletToWallet reads USER_ID
                            // for transfers and rewrites the other keys after a confirmed
                            // transfer. Numeric totals are stored as strings through
                            // String.valueOf.
                            SharedHelper.putKey(mActivity, "USER_ID", signInModel.getUserID());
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
                            // Runs only after every key above is written, so the next screen reads
                            // the new profile.
                            logInApp();
                        } else {
                            Utils.showShortToast(signInModel.getMessage(), mActivity);
                        }
                    }
                });
    }

    private void logInApp() {
        // When started with a "type" extra, the user goes to the earnings screen instead of
        // restarting the main task, and the Login that asked for a result gets RESULT_OK.
        if (getIntent().hasExtra("type")) {
            setResult(RESULT_OK);
            startActivity(new Intent(this, MyEarningActivity.class)
                    .putExtra("type", "fromEarning"));
        } else {
            Intent mIntent = new Intent(mActivity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
            // MainActivity becomes its root and back cannot return to sign-up.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
        // Runs on both paths, so this screen leaves the back stack once sign-in succeeds.
        finish();
    }
}
