package com.obverel.yszm.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obverel.yszm.view.contacts.SortModel;

import java.util.ArrayList;

/**
 * Reads the phone's contacts provider for the import screen.
 */
public class ContactHelper {
    private static final ContactHelper INSTANCE = new ContactHelper();

    public static ContactHelper getInstance() {
        return INSTANCE;
    }

    /**
     * One SortModel per phone number, named after its contact, with spaces and hyphens removed
     * from the number, and marked as created by userId with the given contract and identity type.
     * Never null: no provider or no contacts give an empty list.
     */
    public ArrayList<SortModel> getContacts(Context context, String userId, int contractType, int identityType) {
        ArrayList<SortModel> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (phones == null) {
            return contacts;
        }
        try {
            int nameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (phones.moveToNext()) {
                String number = phones.getString(numberIndex);
                if (number == null) {
                    continue;
                }
                SortModel contact = new SortModel(phones.getString(nameIndex), number.replaceAll(" ", "").replaceAll("-", ""), null);
                contact.setUserId(userId);
                contact.setCreateBy(userId);
                contact.setContractType(contractType);
                contact.setWorkerType(identityType);
                contacts.add(contact);
            }
        } finally {
            phones.close();
        }
        return contacts;
    }
}
