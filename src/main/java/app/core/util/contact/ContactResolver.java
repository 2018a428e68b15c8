/*
 * Looks up a picked contact's display name and phone number in one or two content-provider
 * queries, returning them in a two-slot array read by position. When the first row has no number
 * column, that row's contact id drives a second query over the phone rows.
 */
package app.core.util.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads a contact picked from the system contact list.
 */
public final class ContactResolver {

    private ContactResolver() {
    }

    /**
     * {name, phone number} of the contact at contactUri (a contact or a phone-number uri); an
     * entry is null when it cannot be read.
     */
    public static String[] resolveContact(Context context, Uri contactUri) {
        // Slot 0 holds the name and slot 1 the number; both start null, so an unreadable uri
        // yields {null, null}.
        String[] result = new String[2];
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(contactUri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return result;
            }
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            if (nameIndex >= 0) result[0] = cursor.getString(nameIndex);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // A phone-number uri already carries the number, so the second query is skipped.
            if (numberIndex >= 0) {
                result[1] = cursor.getString(numberIndex);
                return result;
            }
            int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            if (idIndex < 0) return result;
            String contactId = cursor.getString(idIndex);
            try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
                // When the contact has several numbers, only the first phone row is used.
                if (phones != null && phones.moveToFirst()) {
                    int i = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    if (i >= 0) result[1] = phones.getString(i);
                }
            }
        }
        return result;
    }
}
