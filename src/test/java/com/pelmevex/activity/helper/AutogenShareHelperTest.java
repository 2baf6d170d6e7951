/*
 * Checks the text the share helper builds for each share type, reading it from the chooser intent
 * the helper starts on a bare activity. Each share also reports to the stub server in the
 * background. answers collects the callback results, so a test can wait for all of them before
 * checking the stub's share count. The expected strings show one fixed layout: the filled
 * template, then a picture URL, then the link, each on its own line.
 */
package com.pelmevex.activity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brasanix.game.android.service.model.WebGameModel;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(StubTestRunner.class)
public class AutogenShareHelperTest extends ForumTestBase {

    /**
     * The link passed as the share URL; it names topic 9, the same id under which the stub counts
     * shares.
     */
    private static final String LINK = "http://127.0.0.1:18563/topic/9";
    // what follows the content: the thumbnail (no file of it is cached yet), then the link
    private static final String PIC_AND_LINK = "\nhttp://127.0.0.1:18563/files/small.png\n" + LINK;
    private Activity screen;
    /**
     * Filled by the share callback, one entry per report the stub answered.
     */
    private final List<String> answers = new ArrayList<String>();

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String shared() {
        // The helper starts a chooser, so the shared text is on the wrapped EXTRA_INTENT, not on
        // the chooser itself.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Shares with ids 3 and 9, both pictures and LINK, and returns the text at once; the callback
     * arrives later through the looper.
     */
    private String share(int type, String title, String content) {
        AutogenShareHelper.getInstance().shareContent(screen, 3, 9, title, content, "http://127.0.0.1:18563/files/big.png",
                "http://127.0.0.1:18563/files/small.png", null, LINK, type, result -> answers.add(result));
        return shared();
    }

    @Test
    public void eachTypeFillsItsTemplateAndTheStubCountsTheShare() throws Exception {
        // NORMAL, INFO_RSS and ENCYCL put the title between hashes before the content, and
        // ANNOUNCE adds a prefix to that. Weibo, music and video drop the title.
        assertEquals("#Hi# there" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_NORMAL, "Hi", "there"));
        assertTrue(share(AutogenShareHelper.SHARE_TYPE_APP, "Hi", "there").startsWith("Join us on Pelmevex Forum"));
        assertEquals("#Hi# there" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_INFO_RSS, "Hi", "there"));
        assertEquals("there" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_INFO_WEIBO, "Hi", "there"));
        assertEquals("song" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_MUSIC, "Hi", "song"));
        assertEquals("clip" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_VIDEO, "Hi", "clip"));
        // Gallery is the only type whose picture line holds the big image rather than the
        // thumbnail.
        assertEquals("view\nhttp://127.0.0.1:18563/files/big.png\n" + LINK,
                share(AutogenShareHelper.SHARE_TYPE_GALLERY, "Hi", "view"));
        assertEquals("#Hi# there" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_ENCYCL, "Hi", "there"));
        assertEquals("Announcement: #Hi# there" + PIC_AND_LINK, share(AutogenShareHelper.SHARE_TYPE_ANNOUNCE, "Hi", "there"));
        // Nine shares were made, so nine answers mean every report reached the stub before its
        // count is read.
        Waits.until(() -> answers.size() == 9);
        assertEquals(Integer.valueOf(9), store.shares.get(9L));
        assertTrue(answers.contains("{\"rs\":1,\"share_num\":9}"));
    }

    @Test
    public void filledTemplatesAreCutAt140Characters() {
        // Thirty five-letter words give 150 characters, so the filled template passes 140 and is
        // cut there. For example, "#Title# " takes 8 characters, which leaves 132 of the content.
        // The cut is made before the picture and link are appended, so those stay whole.
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            content.append("words");
        }
        String text = share(AutogenShareHelper.SHARE_TYPE_NORMAL, "Title", content.toString());
        assertEquals(("#Title# " + content).substring(0, 140) + PIC_AND_LINK, text);
        text = share(AutogenShareHelper.SHARE_TYPE_ANNOUNCE, "Title", content.toString());
        assertEquals(("Announcement: #Title# " + content).substring(0, 140) + PIC_AND_LINK, text);
    }

    @Test
    public void gamesAndTheAppAreShared() {
        // A game share uses its own sentence with the game's name, its icon as the picture line
        // and the site root as the link.
        WebGameModel game = new WebGameModel();
        game.setGameId(4);
        game.setGameName("Chess");
        game.setGameIcon("http://127.0.0.1:18563/files/chess.png");
        AutogenShareHelper.getInstance().shareGame(screen, game);
        assertEquals("I am playing Chess on Pelmevex Forum, come and play too!\n"
                + "http://127.0.0.1:18563/files/chess.png\nhttp://127.0.0.1:18563/", shared());
        // The app share has no picture line, only the fixed sentence and the site root.
        AutogenShareHelper.getInstance().shareAppInfo(screen);
        assertEquals("Join us on Pelmevex Forum, the place to talk about everything.\nhttp://127.0.0.1:18563/", shared());
    }
}
