/*
 * Robolectric tests of EmojiTipApi against the in-process test server. Each fetch stores its
 * outcome in result, and the test thread polls the main looper until it appears. A null tip is
 * stored as the text "no tip" and an error as "error: " plus the message, so null in result only
 * means no answer yet.
 */
package com.ixdetec.sop.api.emojitip;

import static org.junit.Assert.assertEquals;

import com.ixdetec.sop.api.core.ResultCallback;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;
import com.orm.SugarContext;
import com.velrodex.easy.wowo.TestHelper;
import com.velrodex.easy.wowo.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EmojiTipApi asks the emoji server for "/checkpackage/new" and hands on the tip, or null. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTipApiTest {
    private StandInServer server;
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = TestHelper.server();
    }

    @After
    public void tearDown() {
        // Closes the Sugar ORM database so the next test opens its own.
        SugarContext.terminate();
    }

    private void fetchNewEmojiTip() throws InterruptedException {
        new EmojiTipApi().fetchNewEmojiTip(new ResultCallback<NewEmojiTip>() {
            @Override
            public void onSuccess(NewEmojiTip tip) {
                result.set(tip == null ? "no tip" : tip);
            }

            @Override
            public void onError(String errorMessage) {
                result.set("error: " + errorMessage);
            }
        });
        TestHelper.waitFor("the emoji tip", () -> result.get() != null);
    }

    @Test
    public void givesTheServersTip() throws Exception {
        server.setNewEmojiTip(3, "1700000000000");

        fetchNewEmojiTip();

        // The cast fails if the callback stored an error string instead of a tip.
        NewEmojiTip tip = (NewEmojiTip) result.get();
        assertEquals(3, tip.getNewEmojiCount());
        assertEquals("1700000000000", tip.getNewEmojiCountTimestamp());
    }

    @Test
    public void givesNullWhenThereIsNoTip() throws Exception {
        // No tip was set, and TestHelper.server clears the server's state, so the server has none
        // to give.
        fetchNewEmojiTip();

        assertEquals("no tip", result.get());
    }
}
