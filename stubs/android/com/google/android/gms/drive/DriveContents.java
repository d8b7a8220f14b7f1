// Stand-in for the unserved play-services-drive library (see README): a file's opened contents.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.InputStream;

public interface DriveContents {

    InputStream getInputStream();

    /** Closes the contents without saving changes. */
    void discard(GoogleApiClient apiClient);
}
