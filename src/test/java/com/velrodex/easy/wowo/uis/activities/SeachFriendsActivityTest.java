/*
 * Drives the friend search and friend-request screens under Robolectric against the local server
 * from TestHelper.server(), after logging in through ContactActivityTest.logIn. One test searches
 * by mobile number, follows the started intent into FriendDetailActivity and taps its button to
 * send a request. The other opens FriendDetailActivity directly for a user the server already
 * counts as a friend. Replies arrive asynchronously, so each step polls with TestHelper.waitFor
 * before asserting. tearDown terminates SugarContext so the next test gets a fresh database
 * context.
 */
package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.ContactActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.server.StandInServer;
import com.velrodex.easy.wowo.utils.ToolsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find a user by mobile number and ask them to be a friend. */
@RunWith(RobolectricTestRunner.class)
public class SeachFriendsActivityTest {

    @After
    public void tearDown() {
        SugarContext.terminate();
    }

    @Test
    public void userFoundByMobileIsAskedToBeAFriend() throws Exception {
        StandInServer server = TestHelper.server();
        ContactActivityTest.logIn(server);
        long other = server.addUser("13700137001", "secret", "阿强");
        SeachFriendsActivity search = Robolectric.buildActivity(SeachFriendsActivity.class).setup().get();
        search.searchEdit.setText("13700137001");

        // The search is started only by this Enter key event on the edit text; no button is
        // pressed.
        search.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        TestHelper.waitFor("the search", () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent next = shadowOf(search).getNextStartedActivity();
        // The found user's server id travels under "id"; a missing extra reads as the default 0
        // and fails the check.
        assertEquals(other, next.getLongExtra("id", 0));
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, next).setup().get();
        TestHelper.waitFor("the profile", () -> "阿强".equals(detail.name.getText().toString()));
        assertEquals(detail.getString(R.string.add_friend), detail.sure.getText().toString());

        click(detail.sure);
        // The detail screen finishes itself once the server has taken the request; only then is
        // the toast checked.
        TestHelper.waitFor("the request", detail::isFinishing);
        assertEquals(detail.getString(R.string.friend_apply_already_commit), ShadowToast.getTextOfLatestToast());
    }

    /** The server answers code 2 for friends already; the app then keeps them as a friend. */
    @Test
    public void askingAFriendAgainSavesThemAsFriend() throws Exception {
        StandInServer server = TestHelper.server();
        long me = ContactActivityTest.logIn(server);
        long other = server.addUser("13700137001", "secret", "阿强");
        server.friends.befriend(me, other);
        // Type 0 plus an existing friendship on the server makes the server answer code 2 when the
        // button is tapped.
        Intent intent = new Intent().putExtra("id", other).putExtra("type", 0);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        TestHelper.waitFor("the profile", () -> "阿强".equals(detail.name.getText().toString()));

        click(detail.sure);
        // The friend is saved locally before the toast appears, so the local friend lookup is
        // polled first.
        TestHelper.waitFor("the friend", () -> ToolsUtils.isMyFriendForId(other));
        TestHelper.waitFor("the toast", () -> "已和对方成为好友".equals(ShadowToast.getTextOfLatestToast()));
    }
}
