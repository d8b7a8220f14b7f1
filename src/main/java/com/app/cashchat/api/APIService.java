/*
 * Declares, as a Retrofit interface, every HTTP call the client makes; APIClient turns it into an
 * implementation through Retrofit.create. Each method's annotations fix the verb, the path and the
 * wire name of every parameter. Relative paths resolve against APIClient's base URL, while
 * absolute URLs address a second backend directly. POSTs are form-encoded, with either fixed
 * @Field keys or a caller-built @FieldMap. Every method returns an Rx Observable whose body Gson
 * parses into the declared model, except one that yields the raw ResponseBody.
 */
package com.app.cashchat.api;

import com.app.cashchat.comment.model.AddComent;
import com.app.cashchat.comment.model.CommentListResponse;
import com.app.cashchat.models.AdsModel;
import com.app.cashchat.models.AppUpdate;
import com.app.cashchat.models.CashbankModel;
import com.app.cashchat.models.CountryListModel;
import com.app.cashchat.models.LiveStreamResponse;
import com.app.cashchat.models.UserAddAnalytics;
import com.app.cashchat.models.cash_chat_model.CountriesModel;
import com.app.cashchat.models.cash_chat_model.CurrenciesModel;
import com.app.cashchat.models.cash_chat_model.PayFromBankResponse;
import com.app.cashchat.models.cash_chat_model.ProfileImageModel;
import com.app.cashchat.models.cash_chat_model.SignInModel;
import com.app.cashchat.models.cash_chat_model.UserModel;
import com.app.cashchat.models.cash_chat_model.WithDrawModel;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit uses only the annotations to build a request, so renaming a method or parameter leaves
 * the request unchanged, while editing an annotation string changes what is sent.
 */
public interface APIService {

    @FormUrlEncoded
    @POST("register.php")
    Observable<UserModel> signUp(@Field("Command") String Command,
                                 @Field("fisrtName") String firstName,
                                 @Field("lastName") String lastName,
                                 @Field("userEmail") String userEmail,
                                 @Field("Country") String country,
                                 @Field("phoneNumber") String phoneNumber,
                                 @Field("sponsorID") String sponsorID,
                                 @Field("userPass") String userPass,
                                 @Field("userConfirmPass") String userConfirmPass);

    /**
     * The four values are URL-encoded into one key=value&key=value body. The keys here are
     * snake_case, unlike the camelCase keys of the register.php calls.
     */
    @FormUrlEncoded
    @POST("useradsanalytics.php")
    Observable<UserAddAnalytics> userAddAnalytics(@Field("zoechat_id") String zoechatId,
                                                  @Field("ad_id") String adId,
                                                  @Field("created_date") String createdDate,
                                                  @Field("ad_view_time") String adViewTime);

    /**
     * Shares register.php with signUp. The whole image travels as one form string under
     * imageString, so its full encoded length lands in the request body.
     */
    @FormUrlEncoded
    @POST("register.php")
    Observable<ProfileImageModel> uploadProfileImage(@Field("Command") String Command,
                                                     @Field("userID") String userID,
                                                     @Field("imageString") String Image);

    @GET("register.php")
    Observable<CountriesModel> getCountries(@Query("Command") String Command);

    /**
     * The caller's user argument is sent under the key userEmail.
     */
    @FormUrlEncoded
    @POST("login.php")
    Observable<SignInModel> signIn(@Field("Command") String Command,
                                   @Field("userEmail") String userEmail,
                                   @Field("userPass") String userPass);

    /**
     * One-argument overload on the same login.php, sending only userID and no Command field.
     */
    @FormUrlEncoded
    @POST("login.php")
    Observable<SignInModel> signInWithUserID(@Field("userID") String userId);

    /**
     * The path is "login" with no .php suffix, resolved against the base URL like the other
     * relative paths.
     */
    @GET("login")
    Observable<CashbankModel> signInWithUserID(@Query("Command") String Command,
                                               @Query("userID") String userId);

    @FormUrlEncoded
    @POST("payment.php")
    Observable<UserModel> doPaymentForAd(@Field("Command") String Command,
                                         @Field("adID") String adID,
                                         @Field("phoneNumber") String phoneNumber,
                                         @Field("Validity") String validity,
                                         @Field("Image") String Image,
                                         @Field("Caption") String Caption
    );


    /**
     * Declared as ResponseBody, so Retrofit hands the body back unparsed; Gson is not involved and
     * the subscriber owns closing it.
     */
    @FormUrlEncoded
    @POST("payment.php")
    Observable<ResponseBody> doPaymentFromBankForAd(@Field("Command") String Command,
                                                    @Field("Validity") String validity,
                                                    @Field("adID") String adID,
                                                    @Field("fullName") String fullName,
                                                    @Field("cardNumber") String cardNumber,
                                                    @Field("expiryDate") String expiryDate,
                                                    @Field("cvv") String cvv,
                                                    @Field("currency") String currency,
                                                    @Field("Image") String Image,
                                                    @Field("Caption") String Caption);

    /**
     * payment.php serves five methods here, which differ in Command, in the fields sent and in the
     * reply type: UserModel, ResponseBody, PayFromBankResponse or CurrenciesModel.
     */
    @FormUrlEncoded
    @POST("payment.php")
    Observable<UserModel> doPayment(@Field("Command") String Command,
                                    @Field("Package") String Package,
                                    @Field("userID") String userID,
                                    @Field("phoneNumber") String phoneNumber
    );

    @FormUrlEncoded
    @POST("payment.php")
    Observable<PayFromBankResponse> doPaymentFromBank(@Field("Command") String Command,
                                                      @Field("Package") String Package,
                                                      @Field("userID") String userID,
                                                      @Field("phoneNumber") String phoneNumber,
                                                      @Field("fullName") String fullName,
                                                      @Field("cardNumber") String cardNumber,
                                                      @Field("expiryDate") String expiryDate,
                                                      @Field("cvv") String cvv,
                                                      @Field("currency") String currency

    );

    /**
     * Retrofit requires at least one field on a form-encoded method; Command is the only one here.
     */
    @FormUrlEncoded
    @POST("payment.php")
    Observable<CurrenciesModel> getCurrencies(@Field("Command") String Command);

    /**
     * referenceCode is the wire key for the value APIClient.verifyPayment receives as reference.
     */
    @FormUrlEncoded
    @POST("verifypayment.php")
    Observable<UserModel> verifyPayment(@Field("Command") String Command,
                                        @Field("userID") String userID,
                                        @Field("Package") String Package,
                                        @Field("referenceCode") String referenceCode);


    /**
     * The same walletPin key appears in the wallet-to-wallet and top-up calls, each paired with
     * its own amount key: withdrawAmount, sendAmount or airtimeAmount.
     */
    @FormUrlEncoded
    @POST("withdraw.php")
    Observable<UserModel> withdrawAmountWithConfirmTransaction(@Field("Command") String Command,
                                                               @Field("userID") String userID,
                                                               @Field("phoneNumber") String phoneNumber,
                                                               @Field("withdrawAmount") String withdrawAmount,
                                                               @Field("walletPin") String walletPin
    );

    @FormUrlEncoded
    @POST("wallettowallet.php")
    Observable<UserModel> walletToWalletWithConfirmTransaction(@Field("Command") String Command,
                                                               @Field("userID") String userID,
                                                               @Field("receiverID") String receiverID,
                                                               @Field("sendAmount") String sendAmount,
                                                               @Field("walletPin") String walletPin
    );

    @FormUrlEncoded
    @POST("topup.php")
    Observable<UserModel> buyAirtimeTopUpWithConfirmTransaction(@Field("Command") String Command,
                                                                @Field("userID") String userID,
                                                                @Field("phoneNumber") String phoneNumber,
                                                                @Field("airtimeAmount") String airtimeAmount,
                                                                @Field("walletPin") String walletPin);

    @FormUrlEncoded
    @POST("savings.php")
    Observable<UserModel> saveAmount(@Field("Command") String Command,
                                     @Field("userID") String userID,
                                     @Field("phoneNumber") String phoneNumber,
                                     @Field("saveAmount") String saveAmount
    );


    /**
     * The amount key is depositeAmount, spelled exactly as the literal shows.
     */
    @FormUrlEncoded
    @POST("deposit.php")
    Observable<UserModel> depositAmount(@Field("Command") String Command,
                                        @Field("userID") String userID,
                                        @Field("phoneNumber") String phoneNumber,
                                        @Field("depositeAmount") String depositeAmount
    );

    /**
     * Relative path under the base URL, with the sponsor value sent as sponsorCode.
     */
    @FormUrlEncoded
    @POST("bronzeregister.php")
    Observable<UserModel> bronzeRegistration(@Field("Command") String Command,
                                             @Field("userID") String userID,
                                             @Field("sponsorCode") String sponsorCode);

    /**
     * An absolute URL, so Retrofit ignores the base URL for it. The APIClient interceptor still
     * rewrites its scheme, host and port when the backend property is set.
     */
    @GET("https://web.social-backend.example/user/countrylist")
    Observable<CountryListModel> countryCode();





    @GET("https://web.social-backend.example/user/randomadlist")
    Observable<AdsModel> getAds();




    @FormUrlEncoded
    @POST("https://web.social-backend.example/user/addcomments")
    Observable<AddComent>addComent(@FieldMap Map< String, String> map);


    /**
     * Same map form as addComent, and the reply is parsed into the same AddComent model.
     */
    @FormUrlEncoded
    @POST("https://web.social-backend.example/user/startlivestream")
    Observable<AddComent>startlivestream(@FieldMap Map< String, String> params);


    @FormUrlEncoded
    @POST("https://web.social-backend.example/user/completelivestream")
    Observable<AddComent>completelivestream(@FieldMap Map< String, String> params);


    /**
     * GET with three query parameters. A null status_id or type is dropped from the URL, while
     * page, being an int, is always sent.
     */
    @GET("https://web.social-backend.example/getcomments")
    Observable<CommentListResponse>getComment(@Query("status_id") String status_id, @Query("page") int page, @Query("type") String type);


    /**
     * Form POST of user_id, with the reply parsed as CommentListResponse like getComment.
     */
    @FormUrlEncoded
    @POST("https://web.social-backend.example/user/getlivestreamusers")
    Observable<CommentListResponse>getLiveStreamList( @Field("user_id") String user_id);



    @FormUrlEncoded
    @POST("cashchatearnings.php")
    Observable<WithDrawModel>withDrawRequest(@FieldMap Map< String, String> params);



   /**
    * The caller's version string is sent unchanged as the version_code query parameter.
    */
   @GET("https://web.social-backend.example/appupdate")
    Observable<AppUpdate>checkVersionUpdate(@Query("version_code") String version);



    /**
     * A form POST of user_id whose reply is parsed with the CommentListResponse model.
     */
    @FormUrlEncoded
    @POST("https://web.social-backend.example/deletetotalviews")
    Observable<CommentListResponse>deleteTotalViews( @Field("user_id") String user_id);



    /**
     * Exposed as APIClient.liveStream; the form body holds only channel_id.
     */
    @FormUrlEncoded
    @POST("https://web.social-backend.example/checklivestream")
    Observable<LiveStreamResponse>checkLiveStream( @Field("channel_id") String channel_id);

}
