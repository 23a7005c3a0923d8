/*
 * Reads e-mail addresses from the device contacts and passes them to the callback, but only when
 * READ_CONTACTS is granted; otherwise the callback is never called. Addresses are collected in
 * cursor order and de-duplicated without regard to case.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class ContactEmailLoader {
    public final Context context;
    private Callback2 callback;

    public ContactEmailLoader(@NonNull FragmentActivity activity, @NonNull Callback2 callback2) {
        context = activity.getApplicationContext();
        callback = callback2;
    }

    public final void loadEmailContacts() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result makes the method
        // return with no callback.
        if ((ActivityCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0)) {
            ArrayList arrayList = new ArrayList();
            HashSet hashSet = new HashSet();
            ContentResolver contentResolver = this.context.getContentResolver();
            // Column 0 of the projection is the address column that getString(0) reads below.
            String[] strArr = new String[]{"data1", "in_visible_group"};
            // The selection drops empty addresses and keeps only contacts in a visible group.
            Cursor query = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, strArr, "data1 NOT LIKE '' AND in_visible_group = '1'", null, null);
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    // addresses that differ only in case are reported once
                    if (hashSet.add(string.toLowerCase())) {
                        arrayList.add(string);
                    }
                }
            }
            query.close();
            // The list may be empty when no contact has an address.
            callback.onEmailsLoaded(arrayList);
        }
    }

    public interface Callback2 {
        void onEmailsLoaded(ArrayList arrayList);
    }
}
