package com.app.cashchat.baseUtils;

import android.app.Application;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

/**
 * The application class named in the manifest.
 */
public class AppController extends Application {

    /**
     * The chat list's selection (ChatsAdapter's action mode): which list has it (1 for the chat
     * list, 0 for none), how many rooms, and whether a pinned or a normal room was selected last.
     */
    public static int whichRecylerSelected = 0;
    public static int numOfItemsSelected = 0;
    public static boolean isPinnedInActionMode = false;
    public static boolean isNormalChatInActionMode = false;

    /**
     * One bus for the whole process, made with the application and handed out by bus().
     */
    private final RxBus bus = new RxBus();

    public RxBus bus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed in Application.onCreate, which runs before any activity, so emoji views find a
        // provider.
        EmojiManager.install(new IosEmojiProvider());
    }
}
