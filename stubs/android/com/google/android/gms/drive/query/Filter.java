// Stand-in for the unserved play-services-drive library (see README): a condition on Drive files.
package com.google.android.gms.drive.query;

/** Made by {@link Filters}; no query runs here, so it keeps nothing. */
public final class Filter {

    Filter() {
    }
}
