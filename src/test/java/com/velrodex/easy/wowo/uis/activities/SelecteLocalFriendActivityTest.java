package com.velrodex.easy.wowo.uis.activities;

import static com.velrodex.easy.wowo.uis.activities.ContactActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orm.SugarContext;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a friend: with no mode the friend's profile opens (type 1). */
@RunWith(RobolectricTestRunner.class)
public class SelecteLocalFriendActivityTest {

    @After
    public void tearDown() {
        // Closes the Sugar ORM database context after each test, so the next Robolectric test can
        // set up its own.
        SugarContext.terminate();
    }

    @Test
    public void pickedFriendOpensTheirProfile() throws Exception {
        long me = ContactActivityTest.logIn(TestHelper.server());
        ImFriendEntivity friend = new ImFriendEntivity();
        friend.setId(20001L);
        friend.setName("阿强");
        // Ties the saved friend to the id that logIn returned.
        friend.setCurrentid(me);
        friend.setIsBlack("0");
        friend.save();
        SelecteLocalFriendActivity activity = Robolectric.buildActivity(SelecteLocalFriendActivity.class).setup().get();

        click(activity.list_friend.findViewHolderForAdapterPosition(1).itemView);
        // Returns the intent the click started, or null if nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20001L, next.getLongExtra("id", 0));
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
