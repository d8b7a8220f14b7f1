// Stand-in for the unserved play-services-drive library (see README): a file on Drive.
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface DriveFile {

    int MODE_READ_ONLY = ParcelFileDescriptor.MODE_READ_ONLY;

    PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient apiClient, int mode,
                                                     DownloadProgressListener listener);

    /** Told how far a download has got. */
    interface DownloadProgressListener {

        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
