// Stand-in for the unserved play-services-drive library (see README): a search for Drive files.
package com.google.android.gms.drive.query;

/** No query runs here, so the filters are not kept. */
public final class Query {

    private Query() {
    }

    public static final class Builder {

        public Builder addFilter(Filter filter) {
            return this;
        }

        public Query build() {
            return new Query();
        }
    }
}
