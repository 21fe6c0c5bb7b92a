/*
 * Drives the contacts screen end to end for a new user with three seeded workers. It checks that
 * the list is sorted by pinyin and that the side bar jumps to a letter, then adds a contact by
 * hand, which must pass phone validation. It then imports from a stub phone contacts provider and
 * edits the imported contact, checking the stored worker on the shared `server` stub. The list
 * view is read once and re-read after each returned result. The provider must be registered and
 * the read permission granted before the import screen opens.
 */
package com.obverel.yszm.recordwork;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.main.MainActivity;
import com.obverel.yszm.activity.recordwork.AddContactFromContactsListActivity;
import com.obverel.yszm.activity.recordwork.AddContactInputActivity;
import com.obverel.yszm.activity.recordwork.ContactListActivity;
import com.obverel.yszm.stub.AccountApi;
import com.obverel.yszm.stub.RecordWorkApi;
import com.obverel.yszm.view.contacts.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsTest extends RecordWorkTestBase {

    /** The phone's contacts: one new, one already a contact of the user (陈明's phone). */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded, so queries reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same two rows, whatever the uri, projection or selection. The
            // second number already belongs to a seeded worker. The first number carries a space
            // and a dash, which the import has to strip.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"黄河", "138 0000-0010"});
            cursor.addRow(new Object[]{"陈明", "13700000012"});
            return cursor;
        }

        /**
         * The write methods and getType are never reached by the test; they return null or 0, so
         * the provider cannot be changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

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

    @Test
    public void contactsAreSortedByPinyinAddedByHandImportedAndEdited() {
        AccountApi.User user = newUser();
        // The three surnames start with pinyin z, c and a, so the sorted order differs from the
        // insertion order.
        worker(user, "赵六", "13700000011", 1);
        worker(user, "陈明", "13700000012", 1);
        worker(user, "阿强", "13700000013", 1);
        MainActivity main = login(user);
        click(tab(main), R.id.tv_right);
        ContactListActivity contacts = next(main, ContactListActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.sortListView);
        // The list fills asynchronously; reading names before the adapter holds all three rows
        // would see a partial list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(List.of("阿强", "陈明", "赵六"), names(list));

        // The side bar's Z goes to the Z section.
        View sideBar = contacts.findViewById(R.id.sidrbar);
        // Under the test runner the bar has no real size, so it is measured and laid out by hand
        // at 30 × 270, giving the touch y a letter to map to.
        sideBar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        sideBar.layout(0, 0, 30, 270);
        // y = 255 lies near the bottom of the 270 high bar, which the next assertion shows to be
        // Z. Position 2 is the third sorted row, the z entry.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 255, 0));
        assertEquals("Z", ((android.widget.TextView) contacts.findViewById(R.id.dialog)).getText().toString());
        assertEquals(2, list.getSelectedItemPosition());

        click(contacts, R.id.rl_input_add);
        AddContactInputActivity input = next(contacts, AddContactInputActivity.class);
        ((EditText) input.findViewById(R.id.et_name)).setText("白云");
        ((EditText) input.findViewById(R.id.et_phone)).setText("1380000");
        // A 7 digit number is refused with a format toast, and the form stays open for correction.
        click(input, R.id.tv_save);
        assertEquals("手机号格式错误", lastToast());
        ((EditText) input.findViewById(R.id.et_phone)).setText("13800000009");
        click(input, R.id.tv_save);
        waitFor(input::isFinishing);
        // Only after the result is handed back does the list re-sort with the new entry between
        // the a and c rows.
        returnResult(contacts, input);
        assertEquals(List.of("阿强", "白云", "陈明", "赵六"), names(list));

        // The ContactsContract authority, so the import screen's phone queries land in
        // PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(contacts, R.id.rl_add_from_contacts);
        AddContactFromContactsListActivity phone = next(contacts, AddContactFromContactsListActivity.class);
        ListView offered = (ListView) phone.findViewById(R.id.sortListView);
        waitFor(() -> offered.getAdapter() != null);
        // Only the first provider row is offered, because the other number already matches an
        // existing worker of this user.
        assertEquals(List.of("黄河"), names(offered));
        click(phone, R.id.iv_select);
        click(phone, R.id.tv_import);
        waitFor(phone::isFinishing);
        assertEquals("导入成功", lastToast());
        returnResult(contacts, phone);
        // The import result reloads the list asynchronously; waiting for 5 rows avoids reading the
        // old four.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(List.of("阿强", "白云", "陈明", "黄河", "赵六"), names(list));
        // Index 3 is the imported row; "138 0000-0010" comes back as digits only, "13800000010".
        assertEquals("13800000010", ((SortModel) list.getAdapter().getItem(3)).getWorkerPhone());

        // Tapping an existing row reopens the input form, this time editing that contact.
        tapRow(list, 3);
        AddContactInputActivity edit = next(contacts, AddContactInputActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("黄河水");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        RecordWorkApi.Worker edited = null;
        // The phone is unchanged by the edit, so matching on user and phone finds the edited
        // worker. If none matches, `edited` stays null and the next line fails with an exception
        // rather than an assertion.
        for (RecordWorkApi.Worker w : server.recordWork.workers) {
            if (w.userId.equals(user.loginUnicodeId) && w.workerPhone.equals("13800000010")) {
                edited = w;
            }
        }
        assertEquals("黄河水", edited.workerName);
    }

    /**
     * Reads worker names from the adapter in its order, so rows not laid out on screen are counted
     * too.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getWorkerName());
        }
        return names;
    }
}
