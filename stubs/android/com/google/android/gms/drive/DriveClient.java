// Stand-in for the unserved play-services-drive library (see README): a client for the file picker.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Made by {@link Drive#getDriveClient}; its tasks fail, as the Drive Android API is gone. */
public class DriveClient {

    DriveClient() {
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        return Tasks.forException(Drive.notAvailable());
    }
}
