// Stand-in for the unserved play-services-drive library (see README): the Drive API's entry points.
package com.google.android.gms.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Google shut the Drive Android API down, so nothing here reaches Drive: a GoogleApiClient with
 * {@link #API} never connects and tells its listeners so, and the clients' tasks fail.
 */
public final class Drive {

    static final String NOT_AVAILABLE =
            "The Drive Android API is not available (Google shut it down)";

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER =
            new Scope("https://www.googleapis.com/auth/drive.appdata");

    private static final Api.ClientKey<UnavailableClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("Drive.API", new ClientBuilder(), CLIENT_KEY);

    private Drive() {
    }

    /** A client whose tasks all fail: the account is not used. */
    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    /** A client whose tasks all fail: the account is not used. */
    public static DriveResourceClient getDriveResourceClient(Context context,
                                                             GoogleSignInAccount account) {
        return new DriveResourceClient();
    }

    /** The error the clients' tasks fail with. */
    static Exception notAvailable() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, NOT_AVAILABLE));
    }

    private static final class ClientBuilder
            extends Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions> {

        @Override
        public UnavailableClient buildClient(Context context, Looper looper,
                ClientSettings settings, Api.ApiOptions.NoOptions options,
                GoogleApiClient.ConnectionCallbacks connected,
                GoogleApiClient.OnConnectionFailedListener failed) {
            return new UnavailableClient(looper);
        }
    }

    /**
     * Binds to nothing and needs no Play services: connect() answers, on the GoogleApiClient's
     * looper as a real client does, that the API is unavailable.
     */
    private static final class UnavailableClient implements Api.Client {

        private final Handler handler;
        private final Object pendingReport = new Object();
        private volatile boolean connecting;

        UnavailableClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connecting = true;
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    connecting = false;
                    callbacks.onReportServiceBinding(new ConnectionResult(
                            ConnectionResult.API_UNAVAILABLE, null, NOT_AVAILABLE));
                }
            }, pendingReport, SystemClock.uptimeMillis());
        }

        @Override
        public void disconnect() {
            handler.removeCallbacksAndMessages(pendingReport);
            connecting = false;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        /**
         * Nothing is fetched here, since the body is empty, whereas a library client obtains its
         * remote service at this point.
         */
        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return null;
        }
    }
}
