// Stand-in for the unserved play-services-drive library (see README): makes conditions on files.
package com.google.android.gms.drive.query;

public final class Filters {

    private Filters() {
    }

    /** Files whose field equals the value. */
    public static <T> Filter eq(SearchableField<T> field, T value) {
        return new Filter();
    }
}
