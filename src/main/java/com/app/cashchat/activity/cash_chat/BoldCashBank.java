/*
 * A fragment that shows the user's account figures. It first draws the values cached in shared
 * preferences, then sends a "refresh" sign-in request for the stored USER_ID. When that reply's
 * success value is 0, the returned profile and account fields are written back to preferences and
 * the screen is redrawn from them, so preferences are the only source the screen reads. A local
 * broadcast with action "refresh" starts the same request while the view exists. Two buttons open
 * the Withdraw and WalletToWallet activities with a swipe animation.
 */
package com.app.cashchat.activity.cash_chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.cashchat.R;
import com.app.cashchat.activity.MainActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.models.CashbankModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BoldCashBank class for showing bank details.
 */
public class BoldCashBank extends Fragment {

    /**
     * These are bound by BoldCashBank_ViewBinding and valid only between onCreateView and the
     * view's destruction.
     */
    TextView txtAmount;
    TextView txtWithdrawMoney;
    TextView txtWalletToWallet;
    TextView txtBalanceCurrency;
    TextView txtTotalEarnings;
    TextView txtEarningCurrency;
    TextView txtTotalWithdraws;
    TextView txtWithdrawCurrency;
    Activity mActivity;

    /**
     * Any local broadcast with action "refresh" triggers a balance reload. The intent's extras are
     * ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loginWithUserIDToUpdateBalance();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bold_cash_bank, container, false);
        ButterKnife.bind(this, rootView);
        mActivity = getActivity();
        ((MainActivity) mActivity).getTxtTitle().setText(getString(R.string.my_account));
        // The receiver is registered on every view creation and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMessageReceiver,
                new IntentFilter("refresh"));
        // Cached values are drawn first so the screen is filled before the network reply, which
        // then overwrites them through setData.
        setData();
        loginWithUserIDToUpdateBalance();
        return rootView;
    }

    /**
     * Method for showing the account values stored in shared preferences.
     */
    private void setData() {
        txtAmount.setText(SharedHelper.getKey(mActivity, "ACCOUNT_BALANCE"));
        // Selecting the view lets a TextView set to marquee ellipsizing scroll long text. The call
        // has that effect only if the layout uses marquee.
        txtAmount.setSelected(true);
        // The currency is wrapped in parentheses and appended to the labels. For example, a stored
        // "USD" yields "(USD)", and the balance label reads the account_balance string followed by
        // " (USD)".
        String currency = "(" + SharedHelper.getKey(mActivity, "CURRENCY") + ")";
        txtBalanceCurrency.setText(getString(R.string.account_balance) + " " + currency);
        txtEarningCurrency.setText(currency);
        txtWithdrawCurrency.setText(currency);
        txtTotalEarnings.setText(SharedHelper.getKey(mActivity, "TOTAL_EARNING"));
        // Both the typeface and the style argument are set to italic.
        txtTotalEarnings.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
        txtTotalEarnings.setSelected(true);
        txtTotalWithdraws.setText(SharedHelper.getKey(mActivity, "TOTAL_WITHDRAWS"));
        txtTotalWithdraws.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
        txtTotalWithdraws.setSelected(true);
        // setData ends with the same true call that each request makes when it finishes. It runs
        // both on first display and after a successful refresh.
        Utils.showDialog(mActivity, true);
    }

    /**
     * Reached through the binding's debounced listeners. Both buttons share this method and are
     * told apart by id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtWithdrawMoney:
                redirectTo(new Intent(mActivity, Withdraw.class));
                break;
            case R.id.txtWalletToWallet:
                redirectTo(new Intent(mActivity, WalletToWallet.class));
                break;
            default:
                break;
        }
    }

    private void redirectTo(Intent intent) {
        startActivity(intent);
        // The animation call comes right after startActivity so it applies to the transition just
        // started.
        VChatAnim.swipeLeft(mActivity);
    }

    /**
     * loginWithUserIDToUpdateBalance API method for updating balance.
     */
    public void loginWithUserIDToUpdateBalance() {
        Utils.showDialog(mActivity, false);
        // No subscription is kept, so this request cannot be cancelled from the fragment. Each
        // broadcast or view creation starts another one.
        APIClient.getInstance()
                .signInWithUserID("refresh", SharedHelper.getKey(mActivity,
                        "USER_ID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CashbankModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.LOGD("COMPLETED====>>", "======login======");
                        Utils.showDialog(mActivity, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.LOGE("login===ERROR====>>", e.getMessage());
                        Utils.showDialog(mActivity, true);
                    }

                    @Override
                    public void onNext(CashbankModel mCashbankModel) {
                        // Only a success value of 0 changes anything. Any other reply leaves
                        // preferences and screen as they were and shows no message.
                        if (mCashbankModel.getSuccess() == 0) {
                            SharedHelper.putKey(mActivity, "FIRST_NAME", mCashbankModel.getFirstName());
                            SharedHelper.putKey(mActivity, "LAST_NAME", mCashbankModel.getLastName());
                            SharedHelper.putKey(mActivity, "PROFILE_PICTURE", mCashbankModel.getImageString());
                            SharedHelper.putKey(mActivity, "ACCOUNT_BALANCE", mCashbankModel.getAccBalance().toString());
                            SharedHelper.putKey(mActivity, "USER_ACTIVE", mCashbankModel.getAccStatus());
                            SharedHelper.putKey(mActivity, "CURRENCY", mCashbankModel.getCurrency());
                            SharedHelper.putKey(mActivity, "TOTAL_EARNING", String.valueOf(mCashbankModel.getTotalEarnings()));
                            SharedHelper.putKey(mActivity, "TOTAL_WITHDRAWS", String.valueOf(mCashbankModel.getTotalWithdraws()));
                            SharedHelper.putKey(mActivity, "MOBILE_NUMBER", mCashbankModel.getPhoneNumber());
                            SharedHelper.putKey(mActivity, "TOTAL_SAVINGS", String.valueOf(mCashbankModel.getTotalSavings()));
                            SharedHelper.putKey(mActivity, "BRONZE_STATUS", String.valueOf(mCashbankModel.getBronzeStatus()));
                            // Redraws from the preferences just written, so the screen and the
                            // stored values agree.
                            setData();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a broadcast triggers one reload per live
        // view and none after the view is gone.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMessageReceiver);
    }

}
