// Stand-in for the unserved play-services-drive library (see README): a client for Drive files.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Made by {@link Drive#getDriveResourceClient}; its tasks fail, as the Drive API is gone. */
public class DriveResourceClient {

    DriveResourceClient() {
    }

    public Task<MetadataBuffer> query(Query query) {
        return Tasks.forException(Drive.notAvailable());
    }
}
