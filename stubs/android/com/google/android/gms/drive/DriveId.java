// Stand-in for the unserved play-services-drive library (see README): the id of a Drive file.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only Drive's file picker hands ids out, and it is gone: none can be made here, so nothing
 * reaches these methods.
 */
public class DriveId implements Parcelable {

    private DriveId() {
    }

    public DriveFile asDriveFile() {
        // The library returns the file's handle here; this always throws.
        throw new UnsupportedOperationException(Drive.NOT_AVAILABLE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException(Drive.NOT_AVAILABLE);
    }
}
