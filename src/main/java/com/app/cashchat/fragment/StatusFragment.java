/*
 * Runs the status and community-ad screen. It shows the user's own latest status and ad, lists
 * other contacts' statuses and ads read from the local DBHandler store, and guides the user
 * through posting new ones. Every picker returns to onActivityResult, which uploads a status
 * straight to S3 through uploadImage; an ad first goes through country, validity and caption,
 * payment mode, and mobile-money or card dialogs, and is uploaded only after payment succeeds or
 * the bank OTP screen returns OK. Fields such as selection, adFile, adID, imgCaption,
 * mStatusValidityPeriod, selectedCountryCodes and cardAdIsVideo carry state between these
 * asynchronous steps, so their order matters. Socket events arrive through the StatusListeners
 * callbacks, which patch the lists in place, and onResume reloads everything and starts a
 * minute-aligned timer for the own status's age label.
 */
package com.app.cashchat.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.app.cashchat.DBHelper.DBHandler;
import com.app.cashchat.R;
import com.app.cashchat.Service.ServiceClasss;
import com.app.cashchat.activity.AdvertisementActivity;
import com.app.cashchat.activity.MyEarningActivity;
import com.app.cashchat.activity.MyStatusDetailActivity;
import com.app.cashchat.activity.TextStatusActivity;
import com.app.cashchat.activity.ViewStatus_Activity;
import com.app.cashchat.activity.cash_chat.AdBankOTP;
import com.app.cashchat.adapter.AdListAdapter;
import com.app.cashchat.adapter.MultipleCountrycodeSelectAdapter;
import com.app.cashchat.adapter.StatusListAdapter;
import com.app.cashchat.agora.activity.RoleActivity;
import com.app.cashchat.api.APIClient;
import com.app.cashchat.baseUtils.Const;
import com.app.cashchat.baseUtils.LogUtils;
import com.app.cashchat.baseUtils.SharedHelper;
import com.app.cashchat.baseUtils.Utils;
import com.app.cashchat.baseUtils.VChatAnim;
import com.app.cashchat.baseUtils.Validator;
import com.app.cashchat.baseUtils.stories.MyStrokeCircleView;
import com.app.cashchat.channel.ChannelCategaryListActivity;
import com.app.cashchat.listeners.StatusListeners;
import com.app.cashchat.models.BeanAdHelper;
import com.app.cashchat.models.CountryListModel;
import com.app.cashchat.models.MyStatusModel;
import com.app.cashchat.models.PublicStatusModel;
import com.app.cashchat.models.PublicUserAdModel;
import com.app.cashchat.models.cash_chat_model.UserModel;
import com.app.cashchat.video_trimmer.VideoTrimActivity;
import com.droidninja.imageeditengine.ImageEditor;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vanniktech.emoji.EmojiEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

import me.anwarshahriar.calligrapher.Calligrapher;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class StatusFragment extends Fragment implements StatusListeners {
    /**
     * Creation time in milliseconds of the user's newest own status. checkMyStatusUpdatedOrNot
     * parses it from the database and updateStatusTime reads it to build the relative-age label.
     * It stays 0 until a status exists.
     */
    long statusUpdateTimeinMilliSeconds = 0;
    /**
     * These views are static, so they are shared by every instance of the fragment and hold
     * whatever the most recently created instance looked up in onActivityCreated.
     */
    static TextView txtMyStatusDes;
    static MyStrokeCircleView strokeCircle;
    static CircleImageView imgMyStatus;
    static ImageView imgUpdate, imgMore;
    /**
     * Which flow is under way: AD (0) or STATUS (1). The type dialogs and openImagePicker set it,
     * and onActivityResult, uploadImage, BeanAdHelper and doPaymentFromMobile read it later. It
     * must therefore keep its value from picking a file until the upload finishes.
     */
    int selection = 0;
    static Timer updateTimer = new Timer();
    /**
     * Permission request code used by openVideoPicker; a grant leads straight to selectVideo in
     * onRequestPermissionsResult. The image picker's activity request code has the same value 1,
     * but permission results and activity results arrive through separate callbacks.
     */
    private static final int REQ_PERMISSION_READ_WRITE_STORAGE = 1;
    /**
     * The two request codes of the video flow: the system chooser returns a content Uri under
     * REQ_SELECT_VIDEO, and VideoTrimActivity returns a trimmed file path under REQ_TRIM_VIDEO.
     */
    private static final int REQ_SELECT_VIDEO = 2;
    private static final int REQ_TRIM_VIDEO = 3;
    /**
     * Other contacts' statuses as displayed, reduced to one per contact by the dedupe loops. The
     * recent-updates click handler indexes this field directly, so it must stay in the same order
     * as the adapter's list.
     */
    ArrayList<PublicStatusModel> statusArrayList = new ArrayList<>();
    /**
     * Other contacts' ads as displayed. addNewAdOfOtherContact and updateAdOfOtherContact keep the
     * newest entries at index 0.
     */
    ArrayList<PublicUserAdModel> adArrayList = new ArrayList<>();
    private static final int RC_STORAGE_PERM = 1234;
    /**
     * Duration ID chosen in the validity dialog: "1" for a day up to "6" for a year. It defaults
     * to "1" and, being a field, keeps the last choice for later ads. It is sent as ad_duration
     * for payment and as durationID to postUserAd.
     */
    String mStatusValidityPeriod = "1";
    /**
     * Public URL of the object being uploaded. uploadImage computes it from bucket and key as soon
     * as the transfer starts, and the COMPLETED callback hands it to postUserAd or postStatus.
     */
    String UPLOADED_AMAZON_URL = "";
    static Activity mActivity;
    /**
     * The user's own statuses and ads, reloaded from DBHandler by checkMyStatusUpdatedOrNot and
     * checkMyAdUpdatedOrNot. The last element of each list is treated as the newest.
     */
    ArrayList<MyStatusModel> mStatusList = new ArrayList<>();
    ArrayList<PublicUserAdModel> mAdList = new ArrayList<>();
    static DBHandler dbHandler;
    RxPermissions rxPermissions;
    LinearLayout llRecentUpdate, llAdUpdate;
    FloatingActionButton fabStatus, fabAd, fabTvChannel;
    /**
     * Country codes picked for the current ad, joined with commas. They are sent with the ad in
     * postUserAd.
     */
    String selectedCountryCodes = "";
    ArrayList<String> arrSelectedCountryCode = new ArrayList<>();
    ArrayList<String> arrSelectedCountryLabel = new ArrayList<>();
    /**
     * mHandler and mRunnable form the minute-tick chain. mRunnable always holds the most recently
     * posted runnable, so callMinChecker, onPause and onDestroy can cancel it.
     */
    Handler mHandler;
    /**
     * The country selection dialog. The validity dialog's Done handler closes it through this
     * field.
     */
    Dialog mDialog;
    Runnable mRunnable;
    LinearLayout llStatus, llAd;
    StatusListAdapter mStatusListAdapter;
    ArrayList<PublicStatusModel> mRecentStatusList;
    RecyclerView rvRecentUpdates, rvAdUpdate;
    static ProgressBar mProgressBar;
    TabLayout tabAdStatus;
    TextView txtMyAdDes, txtRecentUpdates, txtMyAd, txtMyStatus, txtAdContactName;
    ArrayList<String> arrCountryCode = new ArrayList<>();
    ArrayList<String> arrCountryName = new ArrayList<>();
    FloatingActionMenu fabAdStatus;
    /**
     * Media file of the ad in progress. It is kept so the upload that follows the card OTP result
     * in onActivityResult can still find it.
     */
    File adFile;
    /**
     * Flow constants stored in selection. AD is 0, which is also the value the trimmer's returned
     * COMES_FROM string is compared with.
     */
    private int AD = 0;
    private int STATUS = 1;
    private int VIDEO = 3;
    /**
     * UUID generated for each new ad before the countries are fetched. It goes with the payment
     * request and becomes the ad's ID in postUserAd.
     */
    String adID = "";
    /**
     * Caption typed in the validity dialog. It is kept for the upload that runs after the card OTP
     * result.
     */
    String imgCaption = "";
    private AlertDialog selectTrimmerDialog;

    /**
     * Content Uri returned by the video chooser and passed to VideoTrimActivity.
     */
    private Uri videoFile;
    AdListAdapter adListAdapter;
    LinearLayout llMyAd, llMyStatus, llLive, llMyEarning;
    CircleImageView imgMyAd;
    ImageView imgAd;
    ProgressBar mProgressBarAd;

    /**
     * Registers with ServiceClasss so socket events reach the StatusListeners methods below.
     * onAttach and onResume repeat the same call, so registration is renewed each time the
     * fragment returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceClasss.registerStatusListeners(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_status_new, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceClasss.registerStatusListeners(this);
    }

    /**
     * The floating action buttons are looked up in the host activity's layout, not the fragment's,
     * so this must run after the activity's views exist. The no-argument Handler is created here
     * on the main thread, so the minute checker's runnables run on the main looper.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        dbHandler = new DBHandler(mActivity);
        mHandler = new Handler();

        fabAdStatus = mActivity.findViewById(R.id.fabAdStatus);
        fabAd = mActivity.findViewById(R.id.fabAd);
        fabStatus = mActivity.findViewById(R.id.fabStatus);
        fabTvChannel = mActivity.findViewById(R.id.fabTvChannel);
        txtMyStatusDes = getView().findViewById(R.id.txtMyStatusDes);
        strokeCircle = getView().findViewById(R.id.strokeCircle);
        imgUpdate = getView().findViewById(R.id.imgUpdate);
        imgMore = getView().findViewById(R.id.imgMore);
        imgMyStatus = getView().findViewById(R.id.imgMyStatus);
        mProgressBar = getView().findViewById(R.id.mProgressBar);
        rvRecentUpdates = getView().findViewById(R.id.rvRecentUpdates);
        rvAdUpdate = getView().findViewById(R.id.rvAdUpdate);

        // RxPermissions is bound to the activity and used by openImagePicker to request both
        // storage permissions at once.
        rxPermissions = new RxPermissions(mActivity);

        fabAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAdDialog();

            }
        });

        fabStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                openStatusDialog();

            }
        });


        fabTvChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ChannelCategaryListActivity.class));

            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyStatusDetailActivity.class));
            }
        });

        // Both lists are vertical and have nested scrolling turned off, so they do not take part
        // in nested scrolling with a scrolling parent.
        rvRecentUpdates.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvRecentUpdates.setNestedScrollingEnabled(false);

        rvAdUpdate.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvAdUpdate.setNestedScrollingEnabled(false);

        setTabLayout();


    }

    /**
     * Closes the FAB menu and offers Image (item 0, image picker) or Video (item 1, system video
     * chooser). selection becomes AD only when an item is tapped, so dismissing the dialog leaves
     * the previous flow value in place.
     */
    private void openAdDialog() {
        fabAdStatus.close(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.ad_type);
        builder.setItems(new String[]{getString(R.string.image), getString(R.string.video)}, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                selection = AD;
                switch (which) {
                    case 0:
                        openImagePicker(selection);
                        break;
                    case 1:
                        openVideoPicker();
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Offers Image, Text and Video statuses. A text status starts TextStatusActivity under request
     * 52, and onActivityResult reads that result the same way as an edited image: as a file path
     * to upload.
     */
    private void openStatusDialog() {
        fabAdStatus.close(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.status_type);
        builder.setItems(new String[]{getString(R.string.image), getString(R.string.text), "Video"}, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                selection = STATUS;
                switch (which) {
                    case 0:

                        openImagePicker(selection);
                        break;
                    case 1:
                        Intent intent = new Intent(mActivity, TextStatusActivity.class);
                        startActivityForResult(intent, 52);
                        break;
                    case 2:
                        openVideoPicker();
                        break;

                }
            }
        });

        builder.create().show();

    }

    /**
     * Adds a selected Status tab and an Ad tab; selecting one shows its container and hides the
     * other. The listener is attached after the tabs are added, so the initial selection of Status
     * does not run it, and llStatus and llAd must already start in matching visibility.
     */
    private void setTabLayout() {

        tabAdStatus.addTab(tabAdStatus.newTab().setText("Status"), true);
        tabAdStatus.addTab(tabAdStatus.newTab().setText("Ad"));

        tabAdStatus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {

                    case 0:
                        llStatus.setVisibility(View.VISIBLE);
                        llAd.setVisibility(View.GONE);
                        break;
                    case 1:
                        llAd.setVisibility(View.VISIBLE);
                        llStatus.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calligrapher applies the named font asset to the views of the host activity.
        Calligrapher calligrapher = new Calligrapher(getActivity());
        calligrapher.setFont(getActivity(), "Helvetica-Normal.ttf", true);

    }

    /*===========================================================
               PICKING STATUS IMAGE FROM GALLERY START
    ===============================================================*/

    void openImagePicker(int selection) {

        // The flow is stored in the field so onActivityResult can tell an ad from a status when
        // the picker returns. RxPermissions then asks for both storage permissions and emits true
        // only if all were granted; galleryTask runs only in that case.
        this.selection = selection;

        fabAdStatus.close(true);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        galleryTask();
                    } else {
                        Toast.makeText(mActivity, "Not given permission for storage access", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_PERMISSION_READ_WRITE_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                selectVideo();
                Utils.showShortToast("Storage access granted", getActivity());

            } else {
                Utils.showShortToast("Require to access storage!", getActivity());
            }
        }
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE again. If granted, it opens ImagePickerActivity in folder mode
     * for exactly one image, without the camera, and the chosen image returns under request code
     * 1. Otherwise it requests the permission with a rationale under RC_STORAGE_PERM, and this
     * method runs again once the permission is granted.
     */
    @AfterPermissionGranted(RC_STORAGE_PERM)
    public void galleryTask() {


        if (hasStoragePermission()) {

            Intent intent = new Intent(mActivity, ImagePickerActivity.class);
            intent.putExtra("folderMode", true);

            intent.putExtra("mode", 1);
            intent.putExtra("limit", 1);
            intent.putExtra("showCamera", false);
            intent.putExtra("imageTitle", "Select Image");
            intent.putExtra("imageDirectory", "Camera");
            startActivityForResult(intent, 1);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * WRITE_EXTERNAL_STORAGE is the only permission galleryTask checks before opening the picker.
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows ad validity period and caption dialog
     */
    void showAdValidityDialog(File mFile, String encImage, String countriesCode, String countriesName, String adID) {
        // Second dialog of the ad flow. It collects the validity period and caption, then hands a
        // filled BeanAdHelper to the payment-mode dialog. The file, Base64 image ("" for a video
        // ad) and adID arrive unchanged from openCountrySelectionDialog.
        Dialog mDialogAd = new Dialog(mActivity);
        mDialogAd.setContentView(R.layout.dialog_status_validity);

        RadioGroup rgValidityPeriod = mDialogAd.findViewById(R.id.rgValidityPeriod);
        EmojiEditText etCaption = mDialogAd.findViewById(R.id.etImgCaption);

        // Maps radio ids to duration IDs: day "1", week "2", month "3", three months "4", six
        // months "5", year "6". If no button is tapped, mStatusValidityPeriod keeps its previous
        // value.
        rgValidityPeriod.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbDay:
                    mStatusValidityPeriod = "1";
                    break;
                case R.id.rbWeek:
                    mStatusValidityPeriod = "2";
                    break;
                case R.id.rbMonth:
                    mStatusValidityPeriod = "3";
                    break;
                case R.id.rbThreeMonth:
                    mStatusValidityPeriod = "4";
                    break;
                case R.id.rbSixMonth:
                    mStatusValidityPeriod = "5";
                    break;
                case R.id.rbYear:
                    mStatusValidityPeriod = "6";
                    break;
                default:
                    break;
            }
        });

        TextView txtDone = mDialogAd.findViewById(R.id.txtDone);
        TextView txtCancel = mDialogAd.findViewById(R.id.txtCancel);
        TextView txtOpenDialog = mDialogAd.findViewById(R.id.txtOpenDialog);
        if (!selectedCountryCodes.equalsIgnoreCase("")) {
            txtOpenDialog.setText(selectedCountryCodes);
        }
        txtOpenDialog.setText(countriesName);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogAd.dismiss();
            }
        });

        // Builds the BeanAdHelper that carries the ad through payment. phn_num starts as the
        // user's own id and is replaced by the mobile-money number if that method is chosen. The
        // caption is also copied into imgCaption for the card path. This dialog is passed on so
        // the payment dialog can close it, and the country dialog held in mDialog is closed here.
        txtDone.setOnClickListener(v -> {
            Log.e("TOBEPASSED", selectedCountryCodes);

            BeanAdHelper beanAdHelper = new BeanAdHelper();
            beanAdHelper.setAdId(adID);
            beanAdHelper.setFile(mFile);
            beanAdHelper.setMode(selection); /*mode 0 for Ad and 1 for Status*/
            beanAdHelper.setAd_duration(mStatusValidityPeriod);
            beanAdHelper.setPhn_num(SharedHelper.getKey(mActivity, "my_zoe_id"));
            beanAdHelper.setCaption(etCaption.getText().toString());
            beanAdHelper.setBase_64_content(encImage);
            imgCaption = etCaption.getText().toString();
            paymentModeDialog(beanAdHelper, mDialogAd);
            mDialog.dismiss();

        });

        // Dims the background to half, fills the width, centres the dialog over a transparent
        // background, and ignores taps outside it. The country and card dialogs use the same
        // setup.
        mDialogAd.getWindow().setDimAmount(0.5f);
        mDialogAd.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialogAd.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialogAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialogAd.getWindow().setGravity(Gravity.CENTER);
        mDialogAd.setCanceledOnTouchOutside(false);
        mDialogAd.show();
    }



    public void openCountrySelectionDialog(File mFile, String encImage, String adID) {
        // First dialog of the ad flow. It lists the countries fetched by addCountryCode from their
        // two index-aligned lists and keeps the dialog in mDialog so the validity dialog can close
        // it later.
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.countrycode_selection_dialog_layout);

        RecyclerView recyclerCountryCode = mDialog.findViewById(R.id.lstCountryCode);
        TextView txtDoneCountry = mDialog.findViewById(R.id.txtDoneCountry);
        MultipleCountrycodeSelectAdapter countryAdapter = new MultipleCountrycodeSelectAdapter(arrCountryCode, getActivity(), arrCountryName);
        recyclerCountryCode.setAdapter(countryAdapter);
        recyclerCountryCode.setLayoutManager(new LinearLayoutManager(getActivity()));

        txtDoneCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the selected codes and labels with commas; for example, codes UG and KE
                // give "UG,KE". The codes go to the field for postUserAd, and the labels are only
                // shown in the validity dialog. This dialog stays open underneath.
                arrSelectedCountryCode = countryAdapter.getSelectedItem();
                selectedCountryCodes = TextUtils.join(",", arrSelectedCountryCode);


                Log.i("Result", selectedCountryCodes);
                arrSelectedCountryLabel = countryAdapter.getDataTobePrint();
                String countriesName = TextUtils.join(",", arrSelectedCountryLabel);
                showAdValidityDialog(mFile, encImage, selectedCountryCodes, countriesName, adID);
            }
        });

        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void addCountryCode(File mFile, String encImage, String adID) {
        // Each request opens with showDialog(mActivity, false) and each of its callbacks calls
        // showDialog(mActivity, true). The lists are cleared first so fetching again for a second
        // ad does not duplicate countries.
        Utils.showDialog(mActivity, false);


        arrCountryCode.clear();
        arrCountryName.clear();
        APIClient.getInstance()
                .getCountryCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountryListModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.LOGD("COMPLETED====>>", "======login======");

                    }

                    // A failed fetch only logs and toasts, so the ad flow stops here and nothing
                    // is charged or uploaded.
                    @Override
                    public void onError(Throwable e) {
                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("login===ERROR====>>", e.getMessage());
                        Utils.showShortToast(e.getMessage(), mActivity);
                    }

                    @Override
                    public void onNext(CountryListModel model) {
                        Utils.showDialog(mActivity, true);
                        for (int i = 0; i < model.getResult().size(); i++) {
                            arrCountryCode.add(model.getResult().get(i).getCountrycode());
                            arrCountryName.add(model.getResult().get(i).getCountryname());
                        }
                        LogUtils.LOGE("===BEFORE AD ID====>>", adID);
                        openCountrySelectionDialog(mFile, encImage, adID);

                    }
                });
    }

    /**
     * For llMyStatus, a visible imgMore means checkMyStatusUpdatedOrNot found own statuses, so
     * they are shown; otherwise a new status is started. For llMyAd, a visible imgAd means
     * checkMyAdUpdatedOrNot found no own ad, so the ad flow starts; otherwise own ads open.
     */
    @OnClick({R.id.llMyStatus, R.id.llMyAd, R.id.llLive, R.id.llMyEarning, R.id.imgMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llMyStatus:
                if (imgMore.getVisibility()==View.VISIBLE) {
                    mActivity.startActivity(new Intent(mActivity, ViewStatus_Activity.class)
                            .putExtra("zoe_chat_id", SharedHelper.getKey(mActivity, "my_zoe_id"))
                            .putExtra("FROM", "MY_STATUS")
                    );
                } else {
                   openStatusDialog();

                }
                break;
            case R.id.llMyAd:
                if (imgAd.getVisibility()==View.VISIBLE){
                  openAdDialog();
                }else {
                    mActivity.startActivity(new Intent(mActivity, AdvertisementActivity.class)
                            .putExtra("zoe_chat_id", SharedHelper.getKey(mActivity, "my_zoe_id"))
                            .putExtra("from_recent", false)

                    );
                    VChatAnim.swipeLeft(mActivity);
                }


                break;
            case R.id.llLive:
                mActivity.startActivity(new Intent(mActivity, RoleActivity.class));
                VChatAnim.swipeLeft(mActivity);
                break;
            case R.id.llMyEarning:
                mActivity.startActivity(new Intent(mActivity, MyEarningActivity.class));
                VChatAnim.swipeLeft(mActivity);
                break;
            case R.id.imgMore:
                mActivity.startActivity(new Intent(mActivity, MyStatusDetailActivity.class));
                VChatAnim.swipeLeft(mActivity);

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 52 returns an edited image or text-status file path, 1 returns picked
        // images, 1001 returns the bank OTP result, REQ_SELECT_VIDEO returns the chosen video, and
        // REQ_TRIM_VIDEO returns the trimmed file.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK && null != data) {

                String filePath = data.getStringExtra(ImageEditor.EXTRA_EDITED_PATH);

                // work with Bitmap file data
                File mFile = new File(filePath);

                // The edited file is kept in adFile before branching, so the card path can upload
                // it after the OTP result.
                adFile = mFile;
                // For an ad, the file is decoded and re-encoded as PNG, where the quality value of
                // 100 has no effect because PNG is lossless. It is then Base64-encoded with
                // DEFAULT flags, which insert line breaks. A fresh UUID identifies the ad before
                // the country list is fetched.
                if (selection == AD) {
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(mFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos1);
                    byte[] imageBytes1 = baos1.toByteArray();

                    String encImage = Base64.encodeToString(imageBytes1, Base64.DEFAULT);
                    adID = UUID.randomUUID().toString();
                    LogUtils.LOGE("===Activity AD ID====>>", adID);
                    addCountryCode(adFile, encImage, adID);

                } else {
                    // A status is uploaded at once without a caption. The dialog opened here is
                    // closed by uploadImage when the transfer reaches COMPLETED or FAILED.
                    if (!Utils.isNetworkAvailable(mActivity)) {
                        Utils.showShortToast(getResources().getString(R.string.no_internet), mActivity);
                    } else {
                        Utils.showDialog(mActivity, false);

                        uploadImage(mFile, selection, "", false);

                    }

                }

            }

        } else if (requestCode == 1) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("selectedImages");


                // Only the first picked image is edited. Ads also get sticker assets from the
                // "stickers" folder, and the edited path is handled by the branch for code 52
                // above.
                if (images != null && images.size() > 0) {
                    if (selection == AD) {
                        new ImageEditor.Builder(mActivity, this, images.get(0).getPath()).setStickerAssets("stickers").open();

                    } else {
                        new ImageEditor.Builder(mActivity, this, images.get(0).getPath()).open();
                    }
                } else {
                    Utils.showShortToast("Unable to select image", mActivity);
                }
            }
        } else if (requestCode == 1001) {


            // -1 equals Activity.RESULT_OK, meaning the OTP screen confirmed the card payment. The
            // deferred upload then uses adFile, selection, imgCaption and cardAdIsVideo, all of
            // which were stored before the bank request.
            if (resultCode == -1) {
                uploadImage(adFile, selection, imgCaption, cardAdIsVideo);
            }


        } else if (requestCode == REQ_SELECT_VIDEO) {
            if (data != null) {
                if (data.getData() != null) {
                    // The chosen video's Uri and the current flow go to VideoTrimActivity, which
                    // returns the trimmed path and a COMES_FROM value under REQ_TRIM_VIDEO.
                    videoFile = data.getData();
                    Timber.e("----" + videoFile);
                    //Start Trim Activity
                    Intent intent = new Intent(getActivity(), VideoTrimActivity.class);
                    intent.putExtra("MAIN_OBJ", videoFile);
                    intent.putExtra("COMES_FROM", selection);
                    startActivityForResult(intent, REQ_TRIM_VIDEO);
                }
            }
        } else if (requestCode == REQ_TRIM_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("VIDEO_FILE"))) {
                    Timber.e("----" + data.getStringExtra("VIDEO_FILE"));
                    // COMES_FROM "0" marks an ad: a new ID and an empty Base64 string enter the
                    // country, validity and payment chain, and that empty string later marks the
                    // ad as video. Any other value posts the trimmed file directly as a video
                    // status.
                    if (data.getStringExtra("COMES_FROM").equalsIgnoreCase("0")) {
                        adFile = new File(data.getStringExtra("VIDEO_FILE"));
                        adID = UUID.randomUUID().toString();
                        LogUtils.LOGE("===Activity AD ID====>>", adID);
                        addCountryCode(adFile, "", adID);
                    } else {
                        uploadImage(new File(data.getStringExtra("VIDEO_FILE")), STATUS, "", true);
                    }

                }
            }
        }


    }

    /**
     * Uploads the file to S3 with TransferUtility. Once the transfer reaches COMPLETED, the item
     * is stored and broadcast through postUserAd or postStatus, depending on mSelection.
     */
    private void uploadImage(File mFile, int mSelection, String imgCaption, boolean isFromVideo) {
        AmazonS3Client s3;
        TransferUtility transferUtility;
        TransferObserver observer;

        // A null file makes no upload attempt; in ad mode it only shows the payment-failed
        // message.
        if (mFile != null) {
            // The SigV4 system property is set before the S3 client is built, so the client signs
            // its requests with Signature Version 4.
            System.setProperty(com.amazonaws.SDKGlobalConfiguration.ENFORCE_S3_SIGV4_SYSTEM_PROPERTY, "true");
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    mActivity,
                    "us-east-1:00000000-0000-0000-0000-000000000000",
                    Const.cognitoRegion);

            s3 = new AmazonS3Client(credentialsProvider);
            s3.setEndpoint(Const.ENDPOINT);
            transferUtility = new TransferUtility(s3, mActivity);

            // The object key is the file's own name, so two uploads with the same file name target
            // the same object.
            observer = transferUtility.upload(Const.bucket_name, mFile.getName(), mFile);
            // The URL is derived from bucket and key without waiting for the transfer; it points
            // at the uploaded content only once COMPLETED arrives.
            UPLOADED_AMAZON_URL = s3.getResourceUrl(Const.bucket_name, mFile.getName());
            Log.e("=======URL", UPLOADED_AMAZON_URL);
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // States are compared by name. Only COMPLETED and FAILED trigger work;
                    // IN_PROGRESS and any other state are ignored.
                    if (!state.toString().equalsIgnoreCase("IN_PROGRESS")) {
                        if (state.toString().equalsIgnoreCase("COMPLETED")) {
                            Utils.showDialog(mActivity, true);

                            if (mSelection == AD) {
                                Log.v("========COM", "========");
                                // An ad uses the stored server time as its creation time, along
                                // with the chosen duration, adID and selectedCountryCodes.
                                postUserAd(SharedHelper.getKey(mActivity, "my_zoe_id"), adID, UPLOADED_AMAZON_URL, imgCaption, SharedHelper.getServerTime(mActivity), mStatusValidityPeriod, "5550100000", false, false, selectedCountryCodes, isFromVideo);


                            } else if (mSelection == STATUS) {
                                // A status gets a fresh UUID and the device clock as its creation
                                // time.
                                postStatus(SharedHelper.getKey(mActivity, "my_zoe_id"), UUID.randomUUID().toString(), UPLOADED_AMAZON_URL, String.valueOf(System.currentTimeMillis()), false, false, isFromVideo);
                            }

                        } else if (state.toString().equalsIgnoreCase("FAILED")) {
                            Utils.showDialog(mActivity, true);
                            if (selection == AD) {
                                Utils.showShortToast(mActivity.getString(R.string.pay_failed), getActivity());
                            } else {
                                Utils.showShortToast("Error setting a status image.", getActivity());
                            }


                        }
                    }

                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    long percentage = bytesCurrent / bytesTotal;

                }

                @Override
                public void onError(int id, Exception ex) {
                    // A transfer error logs its message and shows the payment-error toast; it does
                    // not call showDialog.
                    Log.e("image_state_error", ex.getMessage());
                    Utils.showShortToast(getString(R.string.pay_error), getActivity());
                }

            });
        } else {
            if (selection == AD) {
                Utils.showShortToast(mActivity.getString(R.string.pay_failed), getActivity());

            }


        }
    }

    @Override
    public void onResume() {
        // Order on resume: request the server time over the socket if one exists, re-register
        // listeners, refresh the own status row and minute timer, reload other statuses, refresh
        // the own ad row, then reload other ads.
        super.onResume();

        if (ServiceClasss.socket != null) {
            new ServiceClasss.Emitters(getActivity()).emitForServerCurrentTime();
        }
        ServiceClasss.registerStatusListeners(this);
        checkMyStatusUpdatedOrNot();
        callMinChecker();
        setStatusUpdates();
        checkMyAdUpdatedOrNot();
        setAdUpdates();
    }


    /**
     * Checks whether last status updates exist or not
     */
    @Override
    public void checkMyStatusUpdatedOrNot() {
        // Loads own statuses for the stored server time. The last entry is shown as the newest:
        // view type "2" shows the video placeholder, and any other type loads its image. The ring
        // is split into as many sections as there are statuses when there are two or more; a
        // single status passes 0.
        mStatusList = new ArrayList<>();
        if (Utils.notNullEmpty(mStatusList = dbHandler.getMyStatusList(SharedHelper.getKey(mActivity, "my_zoe_id"), SharedHelper.getServerTime(mActivity)))) {
            strokeCircle.setVisibility(View.VISIBLE);
            imgUpdate.setVisibility(View.GONE);
            imgMore.setVisibility(View.VISIBLE);
            if (mStatusList.get(mStatusList.size()-1).getView_type().equalsIgnoreCase("2")){
                imgMyStatus.setImageResource(R.drawable.videos);
            }else {
                Utils.loadImage(mActivity, mStatusList.get(mStatusList.size()-1).getImg(), imgMyStatus,mProgressBar);

            }
            strokeCircle.setIsSeen(dbHandler.getSeenCount(SharedHelper.getKey(mActivity, "my_zoe_id")));
            strokeCircle.init(null, 0);
            if (mStatusList.size() > 1)
                strokeCircle.setmSections(mStatusList.size());
            else
                strokeCircle.setmSections(0);

            // The newest status's time feeds the age label, and the minute checker is restarted so
            // the label refreshes at each minute boundary.
            statusUpdateTimeinMilliSeconds = Long.parseLong(mStatusList.get(mStatusList.size() - 1).getTime());
            if (imgMore.getVisibility() == View.VISIBLE)
                updateStatusTime();
            callMinChecker();
        } else {
            // With no own status, the profile image, add icon and prompt are shown, and the ring
            // and more button are hidden; hiding imgMore makes onViewClicked open the status
            // dialog instead.
            Utils.loadImage(mActivity, SharedHelper.getKey(mActivity, "image"), imgMyStatus,mProgressBar);
            strokeCircle.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
            imgUpdate.setVisibility(View.VISIBLE);
            txtMyStatusDes.setText(mActivity.getString(R.string.tap_to_add_status_update));

        }
    }

    /**
     * Saves the status locally and sends it to the server
     */
    public void postStatus(String zoeChatID, String statusID, String statusImageURL, String statusCreatedTime, boolean isText, boolean isUpdate, boolean isFromVideo) {

        // Saves the status locally first, then refreshes the own row, then emits it over the
        // socket. Video statuses get view type "2", which checkMyStatusUpdatedOrNot tests for;
        // images get "image". Any exception is printed and swallowed, so a failed insert also
        // skips the emit.
        final ServiceClasss.Emitters mEmitters = new ServiceClasss.Emitters(mActivity);
        try {

            DBHandler dbHandler = new DBHandler(mActivity);
            String viewType = "image";
            if (isFromVideo)
                viewType = "2";

            dbHandler.InsertMyStatus(new PublicStatusModel(zoeChatID, statusID, statusImageURL, statusCreatedTime, viewType));
            checkMyStatusUpdatedOrNot();
            mEmitters.postStatus(zoeChatID, statusID, statusImageURL, statusCreatedTime, isText, isUpdate, isFromVideo);

            if (!isFromVideo) {
                Toast.makeText(mActivity, R.string.sending_status_update, Toast.LENGTH_SHORT).show();
                txtMyStatusDes.setText(mActivity.getString(R.string.statusDescription));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates status time with respect to system current time in milliseconds
     */
    void updateStatusTime() {
        try {
            // The absolute difference is split into hours, minutes and seconds; for example,
            // 5,400,000 ms gives hours 1 and minutes 30, and 150,000 ms gives hours 0 and minutes
            // 2.
            long different = Math.abs(System.currentTimeMillis() - statusUpdateTimeinMilliSeconds);
            final int hours = (int) (different / 3600000L);
            final int minutes = (int) (different / 60000L) % 60;
            final int seconds = (int) (different / 1000L) % 60;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // More than one hour shows a formatted date, exactly one hour shows "1 hour
                    // ago", and one or more minutes show "2 minutes ago" or "1 minute ago".
                    // Anything under a minute shows the default description string.
                    if (hours > 1)
                        txtMyStatusDes.setText(Utils.getFormattedDate(statusUpdateTimeinMilliSeconds, true));
                    else if (hours == 1)
                        txtMyStatusDes.setText(hours + " hour ago");
                    else if (minutes > 0)
                        txtMyStatusDes.setText(minutes + "" + (minutes > 1 ? " minutes ago" : " minute ago"));
                    else
                        txtMyStatusDes.setText(mActivity.getString(R.string.statusDescription));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Aligns the tick to the next whole minute of the device clock. For example, if the current
     * time mod 60000 is 45000, the delay is 15000 ms. Any pending tick is removed first, so calls
     * from onResume and checkMyStatusUpdatedOrNot never leave two chains running.
     */
    private void callMinChecker() {
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            // fires at the start of the next minute
            mHandler.postDelayed(mRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.LOGD("MinutesChanges", "Occurs");
                    // The next tick is scheduled before the label update, so the chain continues
                    // until onPause or onDestroy removes mRunnable.
                    callMinChecker();
                    if (imgMore.getVisibility() == View.VISIBLE)
                        updateStatusTime();

                }
            }, 60000L - System.currentTimeMillis() % 60000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the minute chain while the fragment is not visible; onResume starts it again
        // through callMinChecker.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /* =======================================
            OVERRIDDEN METHODS FOR STATUS UPDATES START
     =========================================*/
    @Override
    public void addNewStatusOfOtherContact(PublicStatusModel publicStatusModel) {
        // A non-empty list gets the new status appended at the end and pushed into the existing
        // adapter. An empty list instead builds a fresh adapter, which also covers the case where
        // an earlier delete set mStatusListAdapter to null.
        if (Utils.notNullEmpty(statusArrayList)) {
            statusArrayList.add(publicStatusModel);
            mStatusListAdapter.updateList(statusArrayList);
        } else {
            statusArrayList = new ArrayList<>();
            statusArrayList.add(publicStatusModel);
            updateViewWhenStatusUpdateByOther(statusArrayList);
        }
    }

    @Override
    public void deleteStatusOfOtherContact(PublicStatusModel publicStatusModel) {
        // Removes the first status whose contact id matches, ignoring case and surrounding spaces.
        // The break is needed because removing from the list during a for-each would otherwise
        // fail on the next iteration.
        for (PublicStatusModel mArrayModel : statusArrayList) {
            if (mArrayModel.getZoeChatID().trim().equalsIgnoreCase(publicStatusModel.getZoeChatID().trim())) {
                statusArrayList.remove(mArrayModel);
                mStatusListAdapter.notifyDataSetChanged();
                break;
            }
        }
        ArrayList<PublicStatusModel> list = new ArrayList<>();
        // The list is then rebuilt from the database for the current server time, so the displayed
        // list matches the stored data after the delete.
        if (Utils.notNullEmpty(Utils.getMyZoeId(mActivity))) {
            list = dbHandler.getAllStatusList(Utils.getMyZoeId(mActivity), SharedHelper.getKey(mActivity, SharedHelper.SERVER_CURRENT_TIME));
        }
        if (Utils.notNullEmpty(list)) {
            // Keeps only the first entry per contact id, the same rule setUniqueListForStatus
            // applies.
            ArrayList<PublicStatusModel> uniqueList = new ArrayList<>();
            for (PublicStatusModel detail : list) {
                boolean isFound = false;

                // skip models whose contact is already in the list
                for (PublicStatusModel test : uniqueList) {
                    if (test.getZoeChatID().equals(detail.getZoeChatID()) || (test.equals(detail))) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) uniqueList.add(detail);
            }
            list.clear();
            statusArrayList = (ArrayList<PublicStatusModel>) uniqueList.clone();
            mStatusListAdapter.updateList(statusArrayList);
        } else {
            // With nothing left, the adapter is dropped and the section hidden, so the next new
            // status rebuilds the view through updateViewWhenStatusUpdateByOther.
            mStatusListAdapter = null;
            statusArrayList = new ArrayList<>();
            llRecentUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void expireStatusOfOtherContact() {
        // Reloads other statuses for the stored server time, dedupes them, and updates the
        // existing adapter or builds one if none exists; an empty result hides the section.
        ArrayList<PublicStatusModel> list = new ArrayList<>();
        if (Utils.notNullEmpty(Utils.getMyZoeId(mActivity))) {
            list = dbHandler.getAllStatusList(Utils.getMyZoeId(mActivity), SharedHelper.getKey(mActivity, SharedHelper.SERVER_CURRENT_TIME));
        }
        if (Utils.notNullEmpty(list)) {
            setUniqueListForStatus(list);
            if (mStatusListAdapter != null)
                mStatusListAdapter.updateList(statusArrayList);
            else
                updateViewWhenStatusUpdateByOther(statusArrayList);
        } else {
            mStatusListAdapter = null;
            statusArrayList = new ArrayList<>();
            llRecentUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateStatusOfOtherContact(PublicStatusModel publicStatusModel) {
        // Finds the contact in the adapter's list, copies the new image URL and creation time into
        // that entry, and moves it to the front of statusArrayList. If there is no adapter or no
        // matching contact, nothing changes.
        if (mStatusListAdapter != null) {
            for (PublicStatusModel mArrayModel : mStatusListAdapter.getmArrayList()) {
                if (mArrayModel.getZoeChatID().equalsIgnoreCase(publicStatusModel.getZoeChatID())) {
                    mArrayModel.setStatus_image_url(publicStatusModel.getStatus_image_url());
                    mArrayModel.setStatusCreatedTime(publicStatusModel.getStatusCreatedTime());
                    statusArrayList.remove(mArrayModel);
                    statusArrayList.add(0, mArrayModel);
                    mStatusListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Loads other contacts' statuses for the stored server time, reduces them to one per contact
     * and builds the adapter. An empty result leaves the section as it was.
     */
    void setStatusUpdates() {
        statusArrayList = new ArrayList<>();
        if (Utils.notNullEmpty(Utils.getMyZoeId(mActivity))) {
            statusArrayList = dbHandler.getAllStatusList(Utils.getMyZoeId(mActivity), SharedHelper.getKey(mActivity, SharedHelper.SERVER_CURRENT_TIME));
        }
        if (Utils.notNullEmpty(statusArrayList)) {
            setUniqueListForStatus(statusArrayList);
            updateViewWhenStatusUpdateByOther(statusArrayList);
        }
    }

    /**
     * Keeps the first entry per contact id in an O(n²) scan; for example, [A1, B1, A2] becomes
     * [A1, B1]. The field is cleared only after the loop, so passing the field itself as the list
     * is fine. The field ends up as a shallow copy of the unique list.
     */
    private void setUniqueListForStatus(ArrayList<PublicStatusModel> list) {

        ArrayList<PublicStatusModel> uniqueList = new ArrayList<>();
        for (PublicStatusModel detail : list) {
            boolean isFound = false;

            // skip models whose contact is already in the list
            for (PublicStatusModel test : uniqueList) {
                if (test.getZoeChatID().equals(detail.getZoeChatID()) || (test.equals(detail))) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) uniqueList.add(detail);
        }
        statusArrayList.clear();

        statusArrayList = (ArrayList<PublicStatusModel>) uniqueList.clone();
    }


    /**
     * Show list of contact statuses
     */
    public void updateViewWhenStatusUpdateByOther(ArrayList<PublicStatusModel> statusArrayList) {
        // Creates a new adapter on each call and shows the section. A click opens
        // ViewStatus_Activity for the contact at that position, read from the field rather than
        // from the parameter.
        if (Utils.notNullEmpty(statusArrayList)) {
            llRecentUpdate.setVisibility(View.VISIBLE);
            mStatusListAdapter = new StatusListAdapter(mActivity, statusArrayList);
           rvRecentUpdates.setAdapter(mStatusListAdapter);
            mStatusListAdapter.SetOnItemClickListener((view, position) -> {
                mActivity.startActivity(new Intent(mActivity, ViewStatus_Activity.class)
                        .putExtra("zoe_chat_id", StatusFragment.this.statusArrayList.get(position).getZoeChatID())
                        .putExtra("FROM", "OTHER_STATUS"));
                VChatAnim.swipeLeft(mActivity);
            });
        } else llRecentUpdate.setVisibility(View.GONE);
    }




    /* =======================================
            OVERRIDDEN METHODS FOR COMMUNITY ADS UPDATES START
     =========================================*/
    @Override
    public void updateAdOfOtherContact(PublicUserAdModel publicUserAdModel) {
        // Requires adListAdapter to be non-null. It updates the matching contact's image URL and
        // creation time and moves that entry to index 0 of adArrayList.
        for (PublicUserAdModel mArrayModel : adListAdapter.getmAdList()) {
            if (mArrayModel.getZoeChatID().equalsIgnoreCase(publicUserAdModel.getZoeChatID())) {
                mArrayModel.setAdImageURL(publicUserAdModel.getAdImageURL());
                mArrayModel.setAdCreatedTime(publicUserAdModel.getAdCreatedTime());
                adArrayList.remove(mArrayModel);
                adArrayList.add(0, mArrayModel);
                adListAdapter.notifyDataSetChanged();

                break;
            }
        }
    }

    @Override
    public void addNewAdOfOtherContact(PublicUserAdModel publicUserAdModel) {
        // New ads are inserted at index 0, so the newest appear first, unlike statuses, which are
        // appended. An empty list builds a fresh adapter instead.
        if (Utils.notNullEmpty(adArrayList)) {
            adArrayList.add(0, publicUserAdModel);
            adListAdapter.updateList(adArrayList);
        } else {
            adArrayList = new ArrayList<>();
            adArrayList.add(publicUserAdModel);
            updateViewWhenAdUpdateByOther(adArrayList);
        }
    }

    @Override
    public void expireAdOfOtherContact() {
        // Reloads other ads with expiry checked against the device clock and without the
        // per-contact dedupe. It updates or builds the adapter, or hides the section when nothing
        // remains.
        ArrayList<PublicUserAdModel> list = new ArrayList<>();
        list = dbHandler.getAllAdListWithExpiryCheck(SharedHelper.getKey(mActivity, "my_zoe_id"), String.valueOf(System.currentTimeMillis()));
        adArrayList = list;

        if (Utils.notNullEmpty(list)) {
            if (adListAdapter != null)
                adListAdapter.updateList(list);
            else
                updateViewWhenAdUpdateByOther(list);
        } else {
            adListAdapter = null;
            adArrayList = new ArrayList<>();
            llAdUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Show list of contact ads
     */
    public void updateViewWhenAdUpdateByOther(ArrayList<PublicUserAdModel> adArrayList) {
        // Creates a new adapter and shows the section. The click handler reads the list passed in,
        // so clicks index that object even after the field is reassigned.
        if (Utils.notNullEmpty(adArrayList)) {
            llAdUpdate.setVisibility(View.VISIBLE);
            adListAdapter = new AdListAdapter(mActivity, adArrayList);
            rvAdUpdate.setAdapter(adListAdapter);
            adListAdapter.SetOnItemClickListener((view, position) -> {
                mActivity.startActivity(new Intent(mActivity, AdvertisementActivity.class)
                        .putExtra("zoe_chat_id", adArrayList.get(position).getZoeChatID())
                        .putExtra("from_recent", true)
                        .putExtra("COME_FROM", "OTHERE_USER"));
              VChatAnim.swipeLeft(mActivity);

            });
        } else llAdUpdate.setVisibility(View.GONE);
    }



    /**
     * Saves the community ad locally and sends it to the server
     */
    public void postUserAd(String zoeChatID, String adID, String adImageURL, String caption, String adCreatedTime, String durationID, String contact, boolean isText, boolean isUpdate, String countriesCode
            , boolean isFromVideo) {

        // The ad's expiry time comes from its creation time and duration ID through ServiceClasss.
        // View type is "1" for an image and "2" for a video. After the local insert and a refresh
        // of the own ad row, the ad is emitted, followed by a buy-ticket event for the same ID.
        // Any exception is printed and swallowed.
        Toast.makeText(mActivity, R.string.sending_ad_update, Toast.LENGTH_SHORT).show();
        final ServiceClasss.Emitters mEmitters = new ServiceClasss.Emitters(mActivity);
        try {
            this.adID = adID;
            DBHandler dbHandler = new DBHandler(mActivity);
            String viewType = "1";
            if (isFromVideo)
                viewType = "2";
            String expiryTime = ServiceClasss.getAdExpiryTimeStamp(adCreatedTime, durationID);
            dbHandler.InsertMyAd(new PublicUserAdModel(zoeChatID, adID, adImageURL, caption, adCreatedTime, durationID, contact, "", expiryTime, false, viewType));
            checkMyAdUpdatedOrNot();
            mEmitters.postUserAd(zoeChatID, adID, adImageURL, caption, adCreatedTime, durationID, contact, isText, isUpdate, countriesCode, isFromVideo);
            mEmitters.sendOnBuyTicket(adID, "5550100000");
            txtMyAdDes.setText(mActivity.getString(R.string.statusDescription));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adDeleteByAdmin(int category) {
        // Category 1 means the user's own ad was removed, so an alert is shown and the own ad row
        // refreshed; any other category reloads the list of other ads.
        if (category == 1) {
            Utils.alert(getActivity(), getString(R.string.app_name), getString(R.string.ad_blocked), (dialog, which) -> {
                dialog.dismiss();
            });

            checkMyAdUpdatedOrNot();
        } else {
            setAdUpdates();
        }

    }

    /**
     * Set after checking last updated ads
     */
    @Override
    public void checkMyAdUpdatedOrNot() {
        // The last own ad is shown as the newest, with a video placeholder for view type "2" and
        // its creation date as the description. imgAd is hidden when an ad exists, which is what
        // onViewClicked uses to decide between posting and viewing. Any exception, including a
        // failed date parse, is ignored and leaves the row unchanged.
        try {
            if (Utils.notNullEmpty(mAdList = dbHandler.getMyAdList(SharedHelper.getKey(mActivity, "my_zoe_id"), SharedHelper.getServerTime(mActivity)))) {
                if (mAdList.get(mAdList.size()-1).getView_type().equalsIgnoreCase("2")){
                    imgMyAd.setImageResource(R.drawable.videos);
                }else {
                    Utils.loadImage(mActivity, mAdList.get(mAdList.size()-1).getAdImageURL(), imgMyAd,mProgressBarAd);

                }
                imgAd.setVisibility(View.GONE);
                txtMyAdDes.setText(Utils.getFormattedDate(Long.parseLong(mAdList.get(mAdList.size()-1).getAdCreatedTime()), true));
            } else {
                Utils.loadImage(mActivity, SharedHelper.getKey(mActivity, "image"), imgMyAd,mProgressBarAd);
                txtMyAdDes.setText(mActivity.getString(R.string.tap_to_post_ad));
                imgAd.setVisibility(View.VISIBLE);

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Loads all other ads. When none are found, an adapter is still set on the empty list, so
     * rvAdUpdate always has one attached after this call.
     */
    void setAdUpdates() {
        adArrayList = new ArrayList<>();
        if (Utils.notNullEmpty(adArrayList = dbHandler.getAllAdList(SharedHelper.getKey(mActivity, "my_zoe_id")))) {
            updateViewWhenAdUpdateByOther(adArrayList);

        } else {

            adListAdapter = new AdListAdapter(mActivity, adArrayList);

        }
        rvAdUpdate.setAdapter(adListAdapter);
    }

    /**
     * Keeps the first ad per contact id; for example, [A1, B1, A2] becomes [A1, B1]. adArrayList
     * is cleared after the scan and replaced with a shallow copy of the unique list.
     */
    private void setUniqueListForAds(ArrayList<PublicUserAdModel> list) {

        ArrayList<PublicUserAdModel> uniqueList = new ArrayList<>();
        for (PublicUserAdModel detail : list) {
            boolean isFound = false;

            // skip models whose contact is already in the list
            for (PublicUserAdModel test : uniqueList) {
                if (test.getZoeChatID().equals(detail.getZoeChatID()) || (test.equals(detail))) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) uniqueList.add(detail);
        }
        adArrayList.clear();
        adArrayList = (ArrayList<PublicUserAdModel>) uniqueList.clone();

    }


    /**
     * Full-screen payment-mode dialog. Mobile money requires a network connection, closes the
     * validity dialog passed in, and asks for a number. Bank transfer closes both dialogs and
     * opens the card form. The parameter shadows the mDialog field.
     */
    void paymentModeDialog(BeanAdHelper beanAdHelper, Dialog mDialog) {
        try {
            Dialog dialogPaymentMode = new Dialog(mActivity, android.R.style.Theme_NoTitleBar);
            dialogPaymentMode.setContentView(R.layout.payment_mode_selection_dialog);
            Button btnMobile = (Button) dialogPaymentMode.findViewById(R.id.btnMobile);
            Button btnBankTransfer = (Button) dialogPaymentMode.findViewById(R.id.btnBankTransfer);
            dialogPaymentMode.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
            btnMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!Utils.isNetworkAvailable(mActivity))
                        Utils.showShortToast(getResources().getString(R.string.no_internet), mActivity);
                    else {


                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        dialogPaymentMode.dismiss();
                        insertMobileNumToPay(beanAdHelper);
                    }
                }
            });

            btnBankTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    dialogPaymentMode.dismiss();

                    showCardPaymentDialog(beanAdHelper);
                }
            });


            dialogPaymentMode.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void insertMobileNumToPay(BeanAdHelper beanAdHelper) {
        Dialog dialogMobileNum = new Dialog(mActivity, android.R.style.Theme_NoTitleBar);
        dialogMobileNum.setContentView(R.layout.dialog_insert_mobile_num);
        Button btnSubmit = (Button) dialogMobileNum.findViewById(R.id.btnSubmit);
        EditText etMobileMoneyNumber = (EditText) dialogMobileNum.findViewById(R.id.etMobileMoneyNumber);

        dialogMobileNum.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty numbers and numbers shorter than 8 characters are rejected and the dialog
                // stays open; for example, "1234567" fails. A valid number, trimmed, replaces
                // phn_num before the mobile payment.
                Utils.hideKeyBoard(mActivity);


                if (Validator.isEmptyStr(etMobileMoneyNumber.getText().toString())) {
                    etMobileMoneyNumber.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_mobile_money_number), mActivity);
                } else if (etMobileMoneyNumber.getText().toString().length() < 8) {
                    etMobileMoneyNumber.requestFocus();
                    Utils.showShortToast(getString(R.string.please_enter_valid_mobile_money_number), mActivity);

                } else {
                    beanAdHelper.setPhn_num(etMobileMoneyNumber.getText().toString().trim());
                    dialogMobileNum.dismiss();
                    doPaymentFromMobile(beanAdHelper);
                }

            }
        });

        dialogMobileNum.show();
    }

    public void showCardPaymentDialog(BeanAdHelper beanAdHelper) {
        // Card form: the package, user-id, amount and mobile-number sections are hidden, the card
        // section is shown, and the currency spinner offers UGX, USD and KES. The local dialog
        // shadows the mDialog field.
        Dialog mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_payment);

        TextView txtTitle = (TextView) mDialog.findViewById(R.id.txtTitle);

        txtTitle.setText("Payment");

        ImageView imgClose = (ImageView) mDialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


        ArrayList<String> arrayListPackages = new ArrayList<>();
        arrayListPackages.add("ordinary");
        arrayListPackages.add("bronze");
        LinearLayout llPackage = (LinearLayout) mDialog.findViewById(R.id.llPackage);
        LinearLayout llMobileNumber = (LinearLayout) mDialog.findViewById(R.id.llMobileNumber);
        LinearLayout llCard = (LinearLayout) mDialog.findViewById(R.id.llCard);
        TextView txtMakePayment = (TextView) mDialog.findViewById(R.id.txtMakePayment);
        Spinner spCurrency = (Spinner) mDialog.findViewById(R.id.spCurrency);
        LinearLayout llUserId = (LinearLayout) mDialog.findViewById(R.id.llUserId);
        LinearLayout llAmount = (LinearLayout) mDialog.findViewById(R.id.llAmount);
        llUserId.setVisibility(View.GONE);
        llAmount.setVisibility(View.GONE);
        EditText etFullName = (EditText) mDialog.findViewById(R.id.etFullName);
        EditText etCardNumber = (EditText) mDialog.findViewById(R.id.etCardNumber);
        EditText etCvv = (EditText) mDialog.findViewById(R.id.etCvv);
        EditText etMonth = (EditText) mDialog.findViewById(R.id.etMonth);

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("UGX");
        arrayList.add("USD");
        arrayList.add("KES");
        txtMakePayment.setText(getString(R.string.proceed));
        llMobileNumber.setVisibility(View.GONE);
        llCard.setVisibility(View.VISIBLE);
        llPackage.setVisibility(View.GONE);
        spCurrency.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, arrayList));




        txtMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);

                // Checks run in order, and the first failure shows a toast and keeps the form
                // open: a name, a card number of at least 16 characters, a CVV of at least 3
                // characters, and an expiry month.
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

                    // The card details are attached to the same BeanAdHelper, so the bank request
                    // carries the ad, duration, caption and card together.
                    BeanAdHelper.BeanCard beanCard = new BeanAdHelper.BeanCard();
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
            public void onClick(View v) {
                // The chosen month and year are written as "month/year" with no zero padding.
                // Cancelling leaves the field unchanged.
                RackMonthPicker rackMonthPicker = new RackMonthPicker(mActivity);
                rackMonthPicker.setLocale(Locale.ENGLISH)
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


        mDialog.getWindow().setDimAmount(0.5f);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimationsFromCenter);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void doPaymentFromMobile(BeanAdHelper beanAdHelper) {
        // Sends the mobile-money payment with the ad ID, number, duration, Base64 image and
        // caption.
        Utils.showDialog(mActivity, false);
        APIClient.getInstance()
                .doPaymentForAd("adpayfrommobile", beanAdHelper.getAdId(), beanAdHelper.getPhn_num(), beanAdHelper.getAd_duration(), beanAdHelper.getBase_64_content(), beanAdHelper.getCaption())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.LOGD("COMPLETED====>>", "======doPaymentFromMobile======");
                    }

                    @Override
                    public void onError(Throwable e) {

                        Utils.showDialog(mActivity, true);
                        LogUtils.LOGE("doPaymentFromMobile===ERROR====>>", e.getMessage());

                    }

                    @Override
                    public void onNext(UserModel userModel) {
                        Log.v("okhttp-parms=->", "adpayfrommobile   "+beanAdHelper.getAdId()+"    "+beanAdHelper.getPhn_num()+"    "+ beanAdHelper.getAd_duration()+"    "+ beanAdHelper.getCaption());
                        LogUtils.LOGE("===After AD ID====>>", beanAdHelper.getAdId());
                        // A success value of 0 is treated as paid and starts the upload, marked as
                        // video when the Base64 content is empty. Any other value shows the
                        // server's message, and no upload happens.
                        if (userModel.getSuccess() == 0) {

                            uploadImage(beanAdHelper.getFile(), selection, beanAdHelper.getCaption(), beanAdHelper.getBase_64_content().equals(""));

                        } else {
                            Utils.showShortToast(userModel.getMessage(), mActivity);
                        }

                    }
                });
    }


    /**
     * Whether the ad being paid by card is a video (it has no Base64 image).
     */
    private boolean cardAdIsVideo;

    /**
     * The video flag is stored in a field because the upload after card payment runs later, in
     * onActivityResult for code 1001. The raw response body goes to AdBankOTP under the key
     * "response".
     */
    private void doPaymentFromBankForAd(BeanAdHelper beanAdHelper) {
        cardAdIsVideo = beanAdHelper.getBase_64_content().equals("");
        Utils.showDialog(mActivity, false);
        APIClient.getInstance()
                .doPaymentFromBankForAd("adpayfrombank", beanAdHelper.getAd_duration(), beanAdHelper.getAdId(), beanAdHelper.getBeanCard().getFullName(),
                        beanAdHelper.getBeanCard().getCardNumber(), beanAdHelper.getBeanCard().getExpiryDate(), beanAdHelper.getBeanCard().getCvv(),
                        beanAdHelper.getBeanCard().getCurrency(), beanAdHelper.getBase_64_content(), beanAdHelper.getCaption())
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
                        Utils.showShortToast(e.getMessage(), getActivity());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Utils.showDialog(mActivity, true);
                        try {

                            // responseBody.string() consumes the body, so it is read once here and
                            // passed on as text.
                            startActivityForResult(new Intent(mActivity, AdBankOTP.class).putExtra("response", responseBody.string()), 1001);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void openVideoPicker() {
        // Only WRITE_EXTERNAL_STORAGE is checked, but both storage permissions are requested. A
        // grant continues in onRequestPermissionsResult, which opens the chooser.
        if (!com.app.cashchat.baseUtils.trimmer_util.Utils.permissionGranted(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_PERMISSION_READ_WRITE_STORAGE);
        } else {
            selectVideo();
        }
    }

    private void selectVideo() {
        final Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), REQ_SELECT_VIDEO);
    }


}
