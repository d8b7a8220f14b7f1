package com.app.cashchat.baseUtils;

import android.app.Application;

/**
 * The application class named in the manifest.
 */
public class AppController extends Application {
}
