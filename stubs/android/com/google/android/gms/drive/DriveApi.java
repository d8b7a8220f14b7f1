// Stand-in for the unserved play-services-drive library (see README): the legacy API's results.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public interface DriveApi {

    /** The result of opening a file's contents. */
    interface DriveContentsResult extends Result {

        DriveContents getDriveContents();
    }
}
