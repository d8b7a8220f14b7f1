package com.app.cashchat.fragment;

import android.support.v4.app.Fragment;

/**
 * The contact list of the new-chat screen, which nothing in the app describes: an empty page.
 */
public class ContactFragment extends Fragment {
}
