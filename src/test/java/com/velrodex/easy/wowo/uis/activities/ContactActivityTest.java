/*
 * Drives the phone-contacts flow against the test server. A provider registered under the contacts
 * authority answers every query with three fixed rows. The permission screen leads to the contact
 * list, which must keep only the two mobile numbers and mark which belongs to an account, and a
 * non-member is then invited by SMS. A second test holds the provider's query on a latch to check
 * that rows read off the main thread reach the list only through its refresh there. The static
 * helpers logIn, setUser and click are shared with the friends tests.
 */
package com.velrodex.easy.wowo.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.entities.PhoneUserEntivity;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Phone contacts: permission, the contacts with mobile numbers, who has an account, invite. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /**
     * The first contact row, "139 0013 9000", matches this number once its spaces are gone, so
     * that contact is the account logIn creates.
     */
    static final String PHONE = "13900139000";

    /** Logs in a new user with PHONE (the friends tests' "me"); answers their id. */
    static long logIn(StandInServer server) {
        // The session is recorded in three places: the saved user and password, the login-state
        // flag, and App's myuserid, which holds the id as a string.
        long id = server.addUser(PHONE, "secret", "小红");
        UserEntivity user = new UserEntivity();
        user.setId(id);
        ToolsUtils.saveUser(user, "+86", PHONE, "secret");
        ToolsUtils.saveLoginstate(RuntimeEnvironment.getApplication(), true, 1);
        App.getInstance().myuserid = "" + id;
        return id;
    }

    /** Sets a field of the server's user (sex, headUrl ...). */
    static void setUser(StandInServer server, long id, String field, String value) {
        // Reads the server's private "users" map by reflection. Map.get gives null for an unknown
        // id, so id must already be on the server.
        Map<Long, Object> users = ReflectionHelpers.getField(server, "users");
        ReflectionHelpers.setField(users.get(id), field, value);
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's contacts: two mobile numbers (one kept with spaces) and a landline. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor.addRow throws when the value count differs from the projection's column
            // count, so the activity's query must ask for exactly four columns in the order these
            // values fill.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"小红", "139 0013 9000", 0L, 1L});
            // The landline row is the one the import must leave out, so two users remain, in row
            // order.
            cursor.addRow(new Object[]{"座机", "01062345678", 0L, 2L});
            cursor.addRow(new Object[]{"小明", "13700137000", 0L, 3L});
            return cursor;
        }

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

    /** The same contacts, read only once the test lets the query go on. */
    public static class HeldContacts extends Contacts {
        /**
         * Static, so the test and every provider instance share it. It starts at 1, so the one
         * countDown releases all waiting queries. Nothing resets it, so later queries in the same
         * run do not wait.
         */
        static final CountDownLatch GO = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                GO.await();
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, because query cannot throw
                // InterruptedException.
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void contactsShowWhoHasAnAccountAndInviteTheOthers() throws Exception {
        StandInServer server = TestHelper.server();
        logIn(server);
        // Registered under ContactsContract.AUTHORITY, so the activity's contacts queries reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Without this grant the permission screen's button would not lead on to the contact list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneConstantActivity start = Robolectric.buildActivity(PhoneConstantActivity.class).setup().get();

        click(start.sure);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
        // The import runs asynchronously. The wait ends only when both rows exist and the second
        // has its account flag set, which means the account check is done too.
        List<PhoneUserEntivity> users = ReflectionHelpers.getField(contacts, "mPhoneUsers");
        TestHelper.waitFor("the import", () -> users.size() == 2 && users.get(1).getIsHave() != null);

        assertEquals("小红", users.get(0).getName());
        // "1" marks the contact whose number has an account (the logged-in one); "0" marks the one
        // without.
        assertEquals("1", users.get(0).getIsHave());
        assertEquals("0", users.get(1).getIsHave());

        // Row 1 is the contact without an account, so its details offer the invite: an
        // ACTION_SENDTO intent with an "smsto:" URI for that number.
        click(contacts.list_friend.findViewHolderForAdapterPosition(1).itemView);
        next = shadowOf(contacts).getNextStartedActivity();
        PhoneUserDetailsActivity details = Robolectric.buildActivity(PhoneUserDetailsActivity.class, next).setup().get();
        assertEquals("13700137000", details.number.getText().toString());
        click(details.sure);
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700137000", sms.getDataString());
    }

    /** Contacts read off the main thread change the list only with its refresh there. */
    @Test
    public void contactsReachTheListWithItsRefresh() throws Exception {
        logIn(TestHelper.server());
        Robolectric.setupContentProvider(HeldContacts.class, ContactsContract.AUTHORITY);
        // setup() returns while the provider's query waits on GO, which is only possible because
        // the contacts are read off the main thread; reading them on the main thread would block
        // here for good.
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();

        HeldContacts.GO.countDown();
        // Polls showFinish for up to 20000 ms in 10 ms steps without idling the main looper, so
        // nothing posted to the main thread runs during this loop.
        long end = System.currentTimeMillis() + 20000;
        while (!(boolean) ReflectionHelpers.getField(contacts, "showFinish") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The read has finished, yet the adapter still has no rows: they have not reached it from
        // the reading thread. The next wait expects both mobile contacts to arrive.
        assertEquals(0, contacts.list_friend.getAdapter().getItemCount());
        TestHelper.waitFor("the contacts", () -> contacts.list_friend.getAdapter().getItemCount() == 2);
    }
}
