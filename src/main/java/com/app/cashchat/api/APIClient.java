/*
 * Builds, once per process, the single gateway to the app's HTTP backends and exposes one method
 * per remote call; each method passes its arguments straight to the matching APIService method and
 * returns the resulting Rx Observable. getInstance creates the instance lazily. The constructor
 * wires together a Gson converter, the RxJava call adapter and an OkHttp client whose first
 * interceptor reroutes every request through backend() before the logger sees it. Relative
 * endpoint paths resolve against BASE_URL, while endpoints with absolute URLs keep their own host
 * unless backend() rewrites scheme, host and port.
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
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class APIClient {

    /**
     * Set once by getInstance and reused afterwards, so the Gson, OkHttp and Retrofit objects
     * built in the constructor exist only once.
     */
    private static APIClient instance;
    /**
     * Retrofit-generated implementation of APIService; every public call method below delegates to
     * it without changing any argument.
     */
    private APIService apiService;
    /**
     * Relative annotation paths resolve against this, so "login.php" becomes .../api/v1/login.php.
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    private static final String BASE_URL = "https://web.mobile-backend.example/api/v1/";

    private APIClient() {
        // Lenient parsing accepts slightly malformed JSON. The naming policy maps a Java field
        // such as userName to the JSON key user_name when responses are parsed. The form keys in
        // APIService are literal strings and are not affected by it.
        Gson gson = new GsonBuilder()
                .setLenient()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // Request bodies carry passwords, card data and wallet pins, so they are not logged
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Connect and read each wait up to 60 seconds. Interceptors run in the order added, so the
        // URL is rewritten first and the logger then records the rewritten address, which is the
        // one actually contacted.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(backend(chain.request().url())).build()))
                .addInterceptor(loggingInterceptor);

        // The RxJava adapter makes each service method return a cold Observable: nothing is sent
        // until it is subscribed, and with create() the call runs on the subscribing thread unless
        // the caller adds subscribeOn.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build();

        // Retrofit checks an interface method's annotations when that method is first invoked, so
        // a malformed endpoint declaration surfaces on that call rather than here.
        apiService = retrofit.create(APIService.class);
    }

    /**
     * The "cashchat.backend" setting (a system property such as http://127.0.0.1:8089) sends the
     * requests for every backend host to that address, paths kept; unset, they go out as written.
     */
    public static HttpUrl backend(HttpUrl url) {
        // Read on every request, so setting or clearing the property takes effect from the next
        // call without rebuilding the client.
        String backend = System.getProperty("cashchat.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a value it cannot parse. When no port is
        // given it fills in the scheme's default, so an http value without a port yields port 80.
        HttpUrl to = HttpUrl.get(backend);
        // Only scheme, host and port are replaced; path and query stay. With the loopback setting
        // on port 8089, a request for /api/v1/login.php keeps that path on the new address, and
        // absolute-URL endpoints such as /user/countrylist move to that same address.
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public static APIClient getInstance() {
        // The first call builds the client; later calls return the same object.
        if (instance == null) {
            instance = new APIClient();
        }

        return instance;
    }

    /**
     * Command is passed through unchanged. signUp, uploadProfileImage and getCountries all target
     * register.php and differ in Command and in the other fields they send.
     */
    public Observable<UserModel> signUp(String Command, String firstName, String lastName, String userEmail, String country, String phoneNumber, String sponsorID, String userPass, String userConfirmPass) {
        return apiService.signUp(Command, firstName, lastName, userEmail, country, phoneNumber, sponsorID, userPass, userConfirmPass);
    }

    public Observable<UserAddAnalytics> userAddAnalytics(String zoechatId, String adId, String createdDate, String adViewTime) {
        return apiService.userAddAnalytics(zoechatId, adId, createdDate, adViewTime);
    }

    public Observable<ProfileImageModel> uploadProfileImage(String command, String userID, String imageString) {
        return apiService.uploadProfileImage(command, userID, imageString);
    }

    public Observable<CountriesModel> getCountries(String Command) {
        return apiService.getCountries(Command);
    }

    public Observable<SignInModel> signIn(String Command, String user, String pass) {
        return apiService.signIn(Command, user, pass);
    }

    public Observable<SignInModel> signInWithUserID(String userId) {
        return apiService.signInWithUserID(userId);
    }

    /**
     * Same name as the one-argument overload but a different endpoint and result: a GET to "login"
     * with query parameters, parsed as CashbankModel instead of SignInModel.
     */
    public Observable<CashbankModel> signInWithUserID(String Command, String userId) {
        return apiService.signInWithUserID(Command, userId);
    }

    public Observable<UserModel> doPaymentForAd(String Command, String adID, String phoneNumber, String validity, String Image, String Caption) {
        return apiService.doPaymentForAd(Command, adID, phoneNumber, validity, Image, Caption);
    }

    /**
     * Yields the raw ResponseBody without Gson parsing, so the subscriber must read and close it
     * itself.
     */
    public Observable<ResponseBody> doPaymentFromBankForAd(String Command, String Validity, String adID, String fullName, String cardNumber, String expiryDate, String cvv, String currency, String Image, String Caption) {
        return apiService.doPaymentFromBankForAd(Command, Validity, adID, fullName, cardNumber, expiryDate, cvv, currency, Image, Caption);
    }


    public Observable<UserModel> doPayment(String Command, String Package, String userID, String phoneNumber) {
        return apiService.doPayment(Command, Package, userID, phoneNumber);
    }

    public Observable<PayFromBankResponse> doPaymentFromBank(String Command, String Package, String userID, String phoneNumber, String fullName, String cardNumber, String expiryDate, String cvv, String currency) {
        return apiService.doPaymentFromBank(Command, Package, userID, phoneNumber, fullName, cardNumber, expiryDate, cvv, currency);
    }

    public Observable<CurrenciesModel> getCurrencies(String command) {
        return apiService.getCurrencies(command);
    }

    public Observable<UserModel> verifyPayment(String Command, String userId, String Package, String reference) {
        return apiService.verifyPayment(Command, userId, Package, reference);
    }

    public Observable<UserModel> withdrawAmountWithConfirmTransaction(String Command, String userId, String phone, String amount, String pin) {
        return apiService.withdrawAmountWithConfirmTransaction(Command, userId, phone, amount, pin);
    }

    public Observable<UserModel> walletToWalletWithConfirmTransaction(String Command, String userId, String receiverId, String amount, String pin) {
        return apiService.walletToWalletWithConfirmTransaction(Command, userId, receiverId, amount, pin);
    }

    public Observable<UserModel> buyAirtimeTopUpWithConfirmTransaction(String Command, String userId, String phone, String amount, String pin) {
        return apiService.buyAirtimeTopUpWithConfirmTransaction(Command, userId, phone, amount, pin);
    }

    public Observable<UserModel> saveAmount(String Command, String userId, String phone, String amount) {
        return apiService.saveAmount(Command, userId, phone, amount);
    }

    public Observable<UserModel> depositAmount(String Command, String userId, String phone, String amount) {
        return apiService.depositAmount(Command, userId, phone, amount);
    }


    public Observable<UserModel> bronzeRegistration(String Command, String userId, String sponsorCode) {
        return apiService.bronzeRegistration(Command, userId, sponsorCode);
    }


    public Observable<CountryListModel> getCountryCode() {
        return apiService.countryCode();
    }



    public Observable<AdsModel> getAds() {
        return apiService.getAds();
    }


    /**
     * Each map entry becomes one form field. Retrofit throws when the request is built if the map,
     * or any key or value in it, is null.
     */
    public Observable<AddComent>addComents(Map< String, String> map){
        return apiService.addComent(map);
    }


    /**
     * Posts the map to the startlivestream endpoint, and the reply is parsed with the same
     * AddComent model used for comments.
     */
    public Observable<AddComent>startVideoStreaming(Map< String, String> map){
        return apiService.startlivestream(map);
    }


    public Observable<AddComent>completelivestream(Map< String, String> map){
        return apiService.completelivestream(map);
    }

    /**
     * page is an int turned into a query string, e.g. page 2 adds page=2 next to status_id and
     * type.
     */
    public Observable<CommentListResponse>getComents(String status_id, int page, String type){
        return apiService.getComment(status_id,page,type);
    }


    public Observable<CommentListResponse>getLiveStreamList(String user_id){
        return apiService.getLiveStreamList(user_id);
    }





    /**
     * Targets cashchatearnings.php under BASE_URL, unlike the comment and stream calls, which use
     * absolute URLs on a second host.
     */
    public Observable<WithDrawModel>withDrawRequest(Map< String, String> map){
        return apiService.withDrawRequest(map);
    }


    public Observable<AppUpdate>checkVersionUpdate( String version){
        return apiService.checkVersionUpdate(version);
    }




    public Observable<CommentListResponse>deleteTotalViews( String user_id){
        return apiService.deleteTotalViews(user_id);
    }


    /**
     * Delegates to checkLiveStream, which posts channel_id as its only form field.
     */
    public Observable<LiveStreamResponse>liveStream( String channel_id){
        return apiService.checkLiveStream(channel_id);
    }

}
