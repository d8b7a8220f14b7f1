// Stand-in for the unserved play-services-drive library (see README): the files a query found.
package com.google.android.gms.drive;

/** Queries always fail here, so none is ever made and nothing reaches getCount(). */
public final class MetadataBuffer {

    private MetadataBuffer() {
    }

    public int getCount() {
        throw new UnsupportedOperationException(Drive.NOT_AVAILABLE);
    }
}
