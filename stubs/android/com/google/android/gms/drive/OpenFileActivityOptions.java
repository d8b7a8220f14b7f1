// Stand-in for the unserved play-services-drive library (see README): what the file picker shows.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Filter;

/** The picker never opens here, so the options are not kept. */
public final class OpenFileActivityOptions {

    private OpenFileActivityOptions() {
    }

    public static final class Builder {

        public Builder setSelectionFilter(Filter filter) {
            return this;
        }

        public Builder setActivityTitle(String title) {
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions();
        }
    }
}
