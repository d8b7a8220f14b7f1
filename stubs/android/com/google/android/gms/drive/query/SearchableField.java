// Stand-in for the unserved play-services-drive library (see README): a field a query can test.
package com.google.android.gms.drive.query;

/** Its type argument is the type of the field's values. */
public final class SearchableField<T> {

    public static final SearchableField<String> MIME_TYPE = new SearchableField<>();

    private SearchableField() {
    }
}
