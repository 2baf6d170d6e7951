/*
 * Drives the posts screen against the stub forum server: each test fills the inherited store with
 * topics and replies for the board and the users anna and ben, opens PostsActivity on a topic,
 * then clicks real views. It then checks what the adapter, toasts, started activities and services
 * show. Loads run as AsyncTasks, so checks after a click wait on a condition instead of reading at
 * once. The private helpers reach into the screen by resource id, and adapter unwraps the list's
 * header wrapper so rows can be read as PostsModel.
 */
package com.brasanix.base.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.base.android.ui.activity.view.MCReplyBottomView;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.test.ForumTestBase;
import com.brasanix.test.StubTestRunner;
import com.brasanix.test.Waits;
import com.pelmevex.app.R;

import forumstub.ForumStore;
import forumstub.ForumStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(StubTestRunner.class)
public class PostsActivityTest extends ForumTestBase {

    /**
     * Controller of the activity opened last by open, kept so a test can drive its lifecycle, as
     * the unsent-picture check does.
     */
    private ActivityController<PostsActivity> controller;

    private PostsActivity open(ForumStore.Topic topic) throws Exception {
        Intent intent = new Intent(app, PostsActivity.class);
        intent.putExtra("boardId", board.id);
        intent.putExtra("topicId", topic.id);
        intent.putExtra("topicUserId", topic.userId);
        intent.putExtra("boardName", board.name);
        controller = Robolectric.buildActivity(PostsActivity.class, intent);
        final PostsActivity activity = controller.setup().get();
        // Passes once rows arrive or any toast exists, so a failed load still returns; a toast
        // left from earlier in the test also satisfies it at once.
        Waits.until(() -> adapter(activity).getCount() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static BaseAdapter adapter(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.mc_forum_lv);
        // ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers, so
        // the rows live in the wrapped adapter.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static PostsModel row(Activity activity, int i) {
        // On a first page row 0 is the topic itself and replies follow; later pages hold replies
        // only.
        return (PostsModel) adapter(activity).getItem(i);
    }

    private static String pageText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.mc_forum_pager_text)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void waitForToast(final String text) throws Exception {
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readsPagesAndSortsThreeWays() throws Exception {
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Big topic", new ForumStore.Content(0, "Hi"));
        for (int i = 1; i <= 25; i++) {
            // Every fifth reply (5, 10, 15, 20, 25) is by anna, the topic author; the other 20 are
            // by ben.
            store.addReply(topic.id, i % 5 == 0 ? anna.id : ben.id, new ForumStore.Content(0, "reply " + i));
        }
        final PostsActivity activity = open(topic);
        // 21 rows: the topic plus the first 20 replies, which leaves 5 replies for page two.
        assertEquals(21, adapter(activity).getCount());
        assertEquals("Big topic", row(activity, 0).getTopic().getTitle());
        assertEquals("reply 1", row(activity, 1).getReply().getReplyContentList().get(0).getInfor());
        assertEquals("1 / 2", pageText(activity));

        click(activity, R.id.mc_forum_pager_next_btn);
        // Page two has no topic row, only replies 21 to 25.
        Waits.until(() -> adapter(activity).getCount() == 5);
        assertEquals("reply 21", row(activity, 0).getReply().getReplyContentList().get(0).getInfor());
        assertEquals("2 / 2", pageText(activity));

        // Tapping the board name area opens the sort menu.
        click(activity, R.id.mc_forum_board_name_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mc_forum_dropdown_select_box).getVisibility());
        click(activity, R.id.mc_forum_posts_by_desc_text);
        Waits.until(() -> adapter(activity).getCount() == 21);
        // Newest first puts reply 25 right after the topic row.
        assertEquals("reply 25", row(activity, 1).getReply().getReplyContentList().get(0).getInfor());
        assertEquals("Newest first", ((TextView) activity.findViewById(R.id.mc_forum_board_name_text)).getText());

        click(activity, R.id.mc_forum_posts_by_user_text);
        // Topic plus anna's five replies; she is the topicUserId that open passes.
        Waits.until(() -> adapter(activity).getCount() == 6);
        for (int i = 1; i < 6; i++) {
            assertEquals(anna.id, row(activity, i).getReply().getReplyUserId());
        }
        // Picking a sort closes the menu again.
        assertEquals(View.GONE, activity.findViewById(R.id.mc_forum_dropdown_select_box).getVisibility());

        click(activity, R.id.mc_forum_posts_by_asc_text);
        // Back to oldest first: 21 rows with reply 1 directly after the topic.
        Waits.until(() -> adapter(activity).getCount() == 21
                && row(activity, 1).getReply().getReplyContentList().get(0).getInfor().equals("reply 1"));

        // a load of the mode just left that ends last does not replace the new mode's posts
        List<Runnable> loads = new ArrayList<Runnable>();
        // From here AsyncTasks are queued in loads instead of run, so the test chooses the order
        // in which they finish.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        click(activity, R.id.mc_forum_posts_by_desc_text);
        click(activity, R.id.mc_forum_posts_by_user_text);
        // The by-user load, started second, finishes first; the newest-first load, started first,
        // finishes after it.
        loads.get(1).run();
        loads.get(0).run();
        // Delivers the queued results on the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Six rows means the by-user result stayed although the newest-first load ended later.
        assertEquals(6, adapter(activity).getCount());
    }

    @Test
    public void anUnknownTopicSaysNoDataAndARefusedBoardSaysWhy() throws Exception {
        ForumStore.Topic gone = new ForumStore.Topic();
        // Never added to the store, so the server has no such topic.
        gone.id = 9999;
        open(gone);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());

        // Cleared so the next check reads the permission toast, not the old one.
        ShadowToast.reset();
        ForumStore.Topic hidden = store.addTopic(board.id, anna.id, "Hidden");
        // Turns off read permission for this board in the stub.
        store.perms.put("boards/read/" + board.id, 0);
        open(hidden);
        assertEquals("You have no permission to do this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesWithTextPictureAndVoice() throws Exception {
        login(ben);
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Talk", new ForumStore.Content(0, "Go"));
        final PostsActivity activity = open(topic);

        ((EditText) activity.findViewById(R.id.mc_forum_content_edit)).setText("Hello there");
        click(activity, R.id.mc_forum_send_btn);
        waitForToast("Reply succeeded");
        // Topic row plus the new reply.
        Waits.until(() -> adapter(activity).getCount() == 2);
        assertEquals("Hello there", store.replies.get(0).content.get(0).infor);
        assertEquals(ben.id, store.replies.get(0).userId);
        // The edit box is emptied after a successful send.
        assertEquals("", ((EditText) activity.findViewById(R.id.mc_forum_content_edit)).getText().toString());

        // a picture from the gallery is uploaded, kept in the shared list and sent with the text
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        MCReplyBottomView bar = (MCReplyBottomView) activity.findViewById(R.id.mc_forum_bottom_bar_box);
        // Feeds the gallery result straight to the reply bar, skipping a real picker.
        bar.onActivityResult(MCReplyBottomView.REQUEST_PICK_PICTURE, Activity.RESULT_OK, new Intent().setData(picked));
        Waits.until(() -> activity.findViewById(R.id.mc_forum_pic_text).getVisibility() == View.VISIBLE);
        // Otherwise the earlier "Reply succeeded" toast would end the next wait at once.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.mc_forum_content_edit)).setText("See this");
        click(activity, R.id.mc_forum_send_btn);
        waitForToast("Reply succeeded");
        List<ForumStore.Content> sent = store.replies.get(1).content;
        // Text is item 0 and the picture is item 1, of type 1.
        assertEquals(1, sent.get(1).type);
        // The stub keeps files by name, the part after the last slash of the sent URL; the stored
        // file has the 3 picked bytes.
        assertEquals(3, store.files.get(sent.get(1).infor.substring(sent.get(1).infor.lastIndexOf('/') + 1)).length);

        // a voice note is recorded, uploaded and sent on its own
        ShadowToast.reset();
        click(activity, R.id.mc_forum_voice_switch_btn);
        // The first press starts recording.
        click(activity, R.id.mc_forum_record_btn);
        // Writes the recording file so there is audio to upload when recording ends.
        FileOutputStream out = new FileOutputStream(MCLibIOUtil.getAudioCachePath(app) + "mc_forum_record.amr");
        out.write(new byte[] { 9, 9 });
        out.close();
        // The second press ends recording and sends it.
        click(activity, R.id.mc_forum_record_btn);
        waitForToast("Reply succeeded");
        // The voice reply's first item has type 5.
        assertEquals(5, store.replies.get(2).content.get(0).type);
        // Topic plus three replies.
        Waits.until(() -> adapter(activity).getCount() == 4);

        // a picture picked and left unsent is not attached on another topic
        bar.onActivityResult(MCReplyBottomView.REQUEST_PICK_PICTURE, Activity.RESULT_OK, new Intent().setData(picked));
        Waits.until(() -> activity.findViewById(R.id.mc_forum_pic_text).getVisibility() == View.VISIBLE);
        // Destroys the screen while the picture is still pending.
        controller.pause().stop().destroy();
        // A fresh screen shows no pending picture.
        assertEquals(View.GONE, open(topic).findViewById(R.id.mc_forum_pic_text).getVisibility());
    }

    @Test
    public void aRefusedReplyShowsItsMessageAndPermissionsHideTheBar() throws Exception {
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Talk");
        PostsActivity activity = open(topic);
        ((EditText) activity.findViewById(R.id.mc_forum_content_edit)).setText("Hi");
        click(activity, R.id.mc_forum_send_btn);
        // Not logged in, so the server refuses and its message is shown with the failure text.
        waitForToast("Please log in first\nPublishing failed");
        assertTrue(store.replies.isEmpty());

        store.perms.put("boards/upload/" + board.id, 0);
        // Upload and reply permissions are both refused before reopening.
        store.perms.put("usergroup/reply/-1", 0);
        activity = open(topic);
        // With both refused, the reply bar and the picture button are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mc_forum_bottom_bar_box).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mc_forum_pic_btn).getVisibility());
    }

    @Test
    public void sharesTitleAndAtMostSeventyCharacters() throws Exception {
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // 100 characters, so the 70-character cut is visible.
            longText.append("0123456789");
        }
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Sharing", new ForumStore.Content(0, longText.toString()));
        PostsActivity activity = open(topic);
        click(activity, R.id.mc_forum_share_btn);
        // Sharing starts a chooser; the actual send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Title between # marks, then the first 70 of the 100 characters.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("#Sharing#\n" + longText.substring(0, 70) + "\n"));

        // a topic with pictures gets its long picture made first and shared as a file
        ForumStore.Topic pics = store.addTopic(board.id, anna.id, "Pics", new ForumStore.Content(0, "look"),
                new ForumStore.Content(1, ForumStubServer.BASE_URL + "files/none.png"));
        final PostsActivity second = open(pics);
        click(second, R.id.mc_forum_share_btn);
        // The chooser starts only after that work, so it is polled for rather than read at once.
        Waits.until(() -> shadowOf(second).peekNextStartedActivity() != null);
        send = shadowOf(second).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture goes out as a stream.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("#Pics#\nlook"));

        // a topic with its own picture is shared at once with it
        pics.pic = ForumStubServer.BASE_URL + "files/cover.png";
        PostsActivity third = open(pics);
        click(third, R.id.mc_forum_share_btn);
        send = shadowOf(third).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The topic's picture URL appears on its own line in the text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\n" + pics.pic + "\n"));
    }

    @Test
    public void playsAVoicePostAndStopsWhenLeaving() throws Exception {
        String url = ForumStubServer.BASE_URL + "files/v.amr";
        // Tells the shadow player this URL lasts 3000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ForumStore.Content voice = new ForumStore.Content(5, url);
        // 3 seconds, the number shown on the voice button.
        voice.time = 3;
        ForumStore.Topic topic = store.addTopic(board.id, anna.id, "Listen", voice);
        // Built without open(), with only board and topic ids.
        ActivityController<PostsActivity> controller = Robolectric.buildActivity(PostsActivity.class,
                new Intent(app, PostsActivity.class).putExtra("boardId", board.id).putExtra("topicId", topic.id));
        final PostsActivity activity = controller.setup().get();
        Waits.until(() -> adapter(activity).getCount() == 1);
        ListView list = (ListView) activity.findViewById(R.id.mc_forum_lv);
        // A fresh row from getView, with no view to reuse, shows the current play state.
        View row = adapter(activity).getView(0, null, list);
        Button voiceBtn = (Button) ((LinearLayout) row.findViewById(R.id.mc_forum_content_layout)).getChildAt(0);
        assertEquals("Voice 3\"", voiceBtn.getText().toString());
        // Cleared so the next started service is the one this click starts.
        shadowOf(app).clearStartedServices();
        voiceBtn.performClick();
        Intent play = shadowOf(app).getNextStartedService();
        // The play request carries the activity's string as its tag.
        assertEquals(activity.toString(), play.getStringExtra("service_tag"));
        // Robolectric only records started services, so the test builds MediaService itself and
        // hands it the play intent.
        MediaService service = Robolectric.buildService(MediaService.class, play).create().startCommand(0, 1).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row = adapter(activity).getView(0, null, list);
        voiceBtn = (Button) ((LinearLayout) row.findViewById(R.id.mc_forum_content_layout)).getChildAt(0);
        assertEquals("Playing 3\"", voiceBtn.getText().toString());

        // Pausing the screen sends a stop request to the service.
        controller.pause();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(6, stop.getIntExtra("service_status", 0));
        // Delivers the stop to the same service, so the button can return to its idle label.
        service.onStartCommand(stop, 0, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row = adapter(activity).getView(0, null, list);
        voiceBtn = (Button) ((LinearLayout) row.findViewById(R.id.mc_forum_content_layout)).getChildAt(0);
        assertEquals("Voice 3\"", voiceBtn.getText().toString());
    }
}
