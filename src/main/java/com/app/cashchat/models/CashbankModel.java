package com.app.cashchat.models;

import com.app.cashchat.models.cash_chat_model.SignInModel;

/**
 * The cash API's account refresh: the same profile and wallet totals as a sign-in.
 */
public class CashbankModel extends SignInModel {
}
