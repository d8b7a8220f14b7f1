/*
 * Stands in for the Android contacts provider in Robolectric tests. install() fills a static list
 * of id, name and number rows and registers this class under the contacts authority. query()
 * answers both the people list and the per-contact phone lookup from that same list.
 */
package com.app.cashchat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts, as the ContactsContract provider gives them to the app: a name and a
 * phone number each.
 */
public class DeviceContacts extends ContentProvider {

    /**
     * Each entry is {id, name, number}, where the id is the 1-based position as a string. The list
     * is static, so every provider instance reads it, and it lasts until the next install().
     */
    static final List<String[]> contacts = new ArrayList<>();

    /**
     * Installs the provider with these contacts: name, number, name, number...
     */
    static void install(String... namesAndNumbers) {
        contacts.clear();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last name. For example, install("Sarah", "+256 700", "Plumber", "0701") gives ids
        // "1" and "2".
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            contacts.add(new String[]{String.valueOf(contacts.size() + 1), namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries in the
        // test to query() below.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Phone lookups match the contact id in selectionArgs[0] and ignore the projection,
        // selection text and sort order. A null selectionArgs on this URI throws.
        if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] contact : contacts) {
                if (contact[0].equals(selectionArgs[0])) {
                    phones.addRow(new Object[]{contact[2]});
                }
            }
            return phones;
        }
        // Any other URI gets every contact, each with HAS_PHONE_NUMBER set to 1.
        MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER});
        for (String[] contact : contacts) {
            people.addRow(new Object[]{contact[0], contact[1], 1});
        }
        return people;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes change nothing: insert returns null, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
