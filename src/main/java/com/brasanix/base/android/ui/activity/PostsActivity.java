/*
 * Shows one forum topic and its replies as a paged list, and lets the user reply, share the topic
 * and switch between three orderings: oldest first, newest first, or only the topic author's
 * posts. A page request comes from the footer pager, a pull-down refresh, a finished reply or a
 * change of ordering, and each one ends in goToPage. goToPage cancels any running fetch and starts
 * the task subclass that matches showPostsState. That task loads the page in the background and
 * then replaces postsList, the poster list, the pager totals and the adapter data on the UI
 * thread. Audio playback runs in a separate service: this screen tells it to stop on pause and
 * before every load, and listens for its broadcasts while started.
 */
package com.brasanix.base.android.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.android.model.MCShareModel;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.PostsListAdapter;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.LongPicAsynTask;
import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.android.ui.activity.delegate.LongTaskDelegate;
import com.brasanix.base.android.ui.activity.delegate.RefreshContentDelegate;
import com.brasanix.base.android.ui.activity.delegate.ReplyRetrunDelegate;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.base.android.ui.activity.view.MCFooterPagerBar;
import com.brasanix.base.android.ui.activity.view.MCReplyBottomView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PostsModel;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.SoundModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PermServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the page and sort state in fields shared by the UI callbacks and the fetch tasks. onCreate
 * may only request the first page after initViews has created pagerBar and postsService has been
 * assigned.
 */
public class PostsActivity extends BasePullDownListActivity implements
        GoToPageDelegate, ReplyRetrunDelegate, MCConstant {

    public static final String TAG = "PostsActivity";

    /**
     * Number of posts asked for per request; onPostExecute also passes it to the pager to work out
     * the page count.
     */
    private final int pageSize = 20;

    private int topicType = 0;

    /**
     * Read from the launching intent in initData; the fetch tasks take a copy of these ids as
     * execute arguments when they start.
     */
    private long topicId;
    /**
     * Only the by-user ordering uses this, to ask for the posts of this user.
     */
    private long topicUserId;
    private long boardId;
    private String boardName = "";
    private String thumbnailBaseUrl;
    private String thumbnailUrl;
    /**
     * Written from the background thread in doInBackground with the page being loaded.
     */
    private long currPage = 0;
    private boolean isPush = false;

    private ListView postsListView;
    private PostsListAdapter postsListAdapter;
    private TextView boardNameText;
    private ImageView selectArrowImg;
    private LinearLayout dropdownSelectBox;
    private LinearLayout boardNameLayout;
    private TextView postsByUserText;
    private TextView postsByDescText;
    private TextView postsByAscText;
    private RelativeLayout transparentLayout;

    private Button backBtn;
    private Button replyBtn;
    private MCReplyBottomView replyBottomView;

    private MCFooterPagerBar pagerBar;

    private Animation mAnimationDown;
    private Animation mAnimationUp;

    private LayoutInflater inflater;

    private PostsService postsService;

    private ObtainPostsListTask obtainPostsListTask;
    private ObtainPostsListByUserTask obtainPostsListByUserTask;
    private ObtainPostsListByDescTask obtainPostsListByDescTask;
    private LongPicAsynTask longPicAsynTask;
    /**
     * Passed as strings to createPublishTopicJson as the separator and image-marker characters for
     * the reply body.
     */
    private final char splitChar = (char) 223;
    private final char tagImg = (char) 225;

    private static final int SHOW_POSTS_BY_ASC = 1;
    private static final int SHOW_POSTS_BY_DESC = 2;
    private static final int SHOW_POSTS_BY_USER = 3;

    /**
     * Chooses which task subclass goToPage starts. Only the three sort-option clicks change it,
     * and each of them then reloads page 1.
     */
    private int showPostsState = SHOW_POSTS_BY_ASC;
    private boolean isShowPopMenu = false;
    /**
     * Set when a reply has been sent, either through replyReturn or the bottom bar's onRefresh.
     * onResume reads it to decide whether to jump to a new last page, then clears it.
     */
    private boolean isReplyRefresh = false;
    /**
     * This value, isQuoteTopic, pageFrom and selectVisibleId keep their initial values in this
     * class and are sent unchanged with every reply.
     */
    private long toReplyId = -1l;
    private boolean isQuoteTopic = false;
    private long pageFrom = 0;

    /**
     * Replaced as a whole by each successful load; the adapter gets the new list through
     * setPostsList.
     */
    private List<PostsModel> postsList;

    /**
     * Assigned only when the first post of a loaded page is of type 1, which carries a topic.
     * Until that happens it is null and the share button does nothing.
     */
    private TopicModel topicModel;

    private List<UserInfoModel> postsUserList;
    /**
     * Only appended to by getIconURL, so it grows with every successful load.
     */
    private List<String> iconUrls;
    /**
     * Image URLs handed to recycleBitmaps at the start of the next load.
     */
    private List<String> imgUrls;

    private int top = 0;
    private int essence = 0;
    private int close = 0;

    private final int NORMAL_VISIBLE = 1;
    private final int REPLY_VISIBLE = 2;
    private final int ONLY_MODERATOR_VISIBLE = 3;
    private int selectVisibleId = NORMAL_VISIBLE;

    /**
     * Reloads whatever page the pager currently shows. It is exposed through the getter and setter
     * below so other code can trigger a refresh.
     */
    private RefreshContentDelegate refreshContentDelegate = new RefreshContentDelegate() {

        @Override
        public void refreshContent() {
            pagerBar.goToPage(pagerBar.getCurrentPage());
        }
    };

    /**
     * Builds the two arrow rotations used by changePopMenuVisible. Down turns the arrow from 0 to
     * -180 degrees about its centre in 250 ms, and up turns it back. fillAfter keeps the final
     * angle, so the arrow stays flipped while the menu is open.
     */
    private void initAnimationAction() {
        mAnimationDown = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimationDown.setInterpolator(new LinearInterpolator());
        mAnimationDown.setDuration(250);
        mAnimationDown.setFillAfter(true);
        mAnimationUp = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimationUp.setInterpolator(new LinearInterpolator());
        mAnimationUp.setDuration(250);
        mAnimationUp.setFillAfter(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postsService = new PostsServiceImpl(this);

        // pagerBar is assigned only in initViews, so that must already have run. The pager's
        // goToPage leads to the first fetch.
        pagerBar.goToPage(1);
    }

    @Override
    protected void initData() {
        super.initData();
        inflater = LayoutInflater.from(this);
        // Missing extras fall back to 0. An empty or missing board name falls back to the generic
        // posts-detail string, which is also the header title.
        boardId = getIntent().getLongExtra("boardId", 0);
        boardName = getIntent().getStringExtra("boardName");
        if (StringUtil.isEmpty(boardName)) {
            boardName = getString(resource.getStringId("mc_forum_posts_detail"));
        }
        topicId = getIntent().getLongExtra("topicId", 0);
        topicUserId = getIntent().getLongExtra("topicUserId", 0);
        thumbnailBaseUrl = getIntent().getStringExtra("baseUrl");
        thumbnailUrl = getIntent().getStringExtra("thumbnailImageUrl");
        topicType = getIntent().getIntExtra("type", 0);
        // Registers this activity so the reply screen can call replyReturn when a reply succeeds.
        ReplyTopicActivity.setReplyRetrunDelegate(this);

        postsUserList = new ArrayList<UserInfoModel>();
        iconUrls = new ArrayList<String>();
        imgUrls = new ArrayList<String>();

        top = getIntent().getIntExtra("topic_stick", 0);
        essence = getIntent().getIntExtra("topic_essence", 0);
        close = getIntent().getIntExtra("close", 0);

        isPush = getIntent().getBooleanExtra("push", false);
        // When the screen was opened from a push notification, the stored push-message JSON is
        // reset to an empty string.
        if (isPush) {
            SharedPreferencesDB.getInstance(this).setPushMsgListJson("");
        }
        permService = new PermServiceImpl(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_posts_list_activity"));
        super.initViews();
        initListView();
        // The activity is passed both as the context and as the GoToPageDelegate, so page changes
        // in the footer come back into goToPage.
        pagerBar = new MCFooterPagerBar(this, this);
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        replyBtn = (Button) findViewById(resource.getViewId("mc_forum_reply_btn"));

        boardNameLayout = (LinearLayout) findViewById(resource.getViewId("mc_forum_board_name_layout"));
        boardNameText = (TextView) findViewById(resource.getViewId("mc_forum_board_name_text"));
        boardNameText.setText(boardName);
        selectArrowImg = (ImageView) findViewById(resource
                .getViewId("mc_forum_select_arrow_img"));

        dropdownSelectBox = (LinearLayout) findViewById(resource
                .getViewId("mc_forum_dropdown_select_box"));
        postsByUserText = (TextView) findViewById(resource
                .getViewId("mc_forum_posts_by_user_text"));
        postsByDescText = (TextView) findViewById(resource
                .getViewId("mc_forum_posts_by_desc_text"));
        postsByAscText = (TextView) findViewById(resource
                .getViewId("mc_forum_posts_by_asc_text"));
        transparentLayout = (RelativeLayout) findViewById(resource
                .getViewId("mc_forum_transparent_box"));
        replyBottomView = (MCReplyBottomView) findViewById(resource
                .getViewId("mc_forum_bottom_bar_box"));
        replyBottomView.setOuterBtnDisplay(2);
        postsListView = mListView;
        // The pager footer is added once here and hidden until a load succeeds. onPostExecute
        // removes it when there is only one page, and onPreExecute adds it back.
        postsListView.addFooterView(pagerBar.getView());
        pagerBar.getView().setVisibility(View.GONE);

        postsList = new ArrayList<PostsModel>();
        // The adapter starts with an empty list and gets each loaded page later through
        // setPostsList.
        postsListAdapter = new PostsListAdapter(this, postsList, boardId,
                boardName, thumbnailUrl, mHandler, inflater, topicType,
                asyncTaskLoaderImage);

        postsListView.setAdapter(postsListAdapter);
        postsListAdapter.setEssence(essence);
        postsListAdapter.setTop(top);
        postsListAdapter.setClose(close);
        initAnimationAction();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // Tapping the header toggles the sort menu, using the menu's current visibility as the
        // state.
        boardNameLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (dropdownSelectBox.getVisibility() == View.GONE) {
                    changePopMenuVisible(true);
                } else {
                    changePopMenuVisible(false);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MCForumHelper.setBack(PostsActivity.this);
            }
        });

        replyBottomView.setBottomLisener(new MCReplyBottomView.BottomLisener() {

            @Override
            public void onRefresh() {
                // Setting isReplyRefresh before reloading makes the next onResume check whether
                // the reply started a new last page.
                isReplyRefresh = true;
                PostsActivity.this.onRefresh();
                warnMessageById("mc_forum_reply_succ");

            }

            @Override
            public String sendReply(MCReplyBottomView.SimpleReplyModel reply) {
                // Packs the text, mentions, audio and uploaded pictures into the service's publish
                // JSON before posting it as a reply to this topic.
                String contentStr = postsService.createPublishTopicJson(reply.getContent(),
                        String.valueOf(splitChar), String.valueOf(tagImg), reply.getMentionedFriendList(),
                        reply.getAudioPath(), reply.getAudioTime(), reply.getUploadPicList());

                // The return value is handed back to the bottom bar. Location data and the
                // visibility flag come from the reply model and selectVisibleId.
                return postsService.replyTopic(boardId, topicId, contentStr, "",
                        toReplyId, isQuoteTopic, pageFrom, reply.getLongitude(), reply.getLatitude(),
                        reply.getLocation(), reply.getRequireLocation(), selectVisibleId);
            }

            @Override
            public String uploadAudio(String audioPath) {
                return postsService.uploadAudio(audioPath);
            }

            @Override
            public void fail(String errorCode) {
                // The message is the translated error code followed by a generic publish-failed
                // line.
                String errorMsg = MCForumErrorUtil.convertErrorCode(PostsActivity.this, errorCode)
                        + "\n" + resource.getString("mc_forum_warn_publish_fail");
                warnMessageByStr(errorMsg);
            }

        });

        findViewById(resource.getViewId("mc_forum_share_btn")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Sharing goes through getLongPicPath, which may first render a long picture of
                // the topic.
                getLongPicPath(topicModel);
            }
        });

        postsByUserText.setOnClickListener(new View.OnClickListener() {

            // Each sort option closes the menu, shows its own label in the header, sets
            // showPostsState and reloads from page 1, because page numbers differ between
            // orderings.
            public void onClick(View v) {
                changePopMenuVisible(false);
                boardNameText.setText(postsByUserText.getText());
                showPostsState = SHOW_POSTS_BY_USER;
                pagerBar.goToPage(1);
            }
        });

        postsByDescText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                changePopMenuVisible(false);
                boardNameText.setText(postsByDescText.getText());
                showPostsState = SHOW_POSTS_BY_DESC;
                pagerBar.goToPage(1);
            }
        });

        postsByAscText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                changePopMenuVisible(false);
                boardNameText.setText(postsByAscText.getText());
                showPostsState = SHOW_POSTS_BY_ASC;
                pagerBar.goToPage(1);
            }
        });

        transparentLayout.setOnTouchListener(new View.OnTouchListener() {

            // Any touch on the overlay closes the menu. Returning false leaves the touch
            // unconsumed, so the view beneath still receives it.
            public boolean onTouch(View v, MotionEvent event) {
                if (transparentLayout.getVisibility() == View.VISIBLE) {
                    changePopMenuVisible(false);
                }
                return false;
            }
        });
    }

    /**
     * Fills a share model from the topic: the summary from getShareContent, the title, the picture
     * URL (possibly the long-picture result), a download URL string and request params carrying
     * the topic id. It then hands the model to the share helper.
     */
    private void share(TopicModel topicModel){
        MCShareModel shareModel = new MCShareModel();
        shareModel.setContext(this);
        if (topicModel != null) {
            shareModel.setContent(getShareContent(topicModel));
        }

        shareModel.setTitle(topicModel.getTitle());
        shareModel.setType(3);
        shareModel.setPicUrl(topicModel.getPic());
        shareModel.setDownloadUrl(resource.getString("mc_share_download_url"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("topicId", String.valueOf(topicModel.getTopicId()));
        params.put("style", String.valueOf(1));
        params.put("contentType", String.valueOf(1));
        shareModel.setParams(params);
        MCForumLaunchShareHelper.share(shareModel);
    }
    /**
     * A null topic does nothing. A topic without images, or one that already has a picture, is
     * shared at once. Otherwise a long picture is built first from the title, the full content and
     * the original-size base URL, and sharing continues in executeSuccess with the returned
     * picture set on the topic. Either outcome closes the progress dialog.
     */
    private void getLongPicPath(final TopicModel topicModel){
        longPicAsynTask = new LongPicAsynTask(this);
        longPicAsynTask.setLongTaskDelegate(new LongTaskDelegate() {

            @Override
            public void executeSuccess(String result) {
                myDialog.cancel();
                if (topicModel != null) {

                    topicModel.setPic(result);
                    share(topicModel);

                }
            }

            @Override
            public void executeFail() {
                myDialog.cancel();
            }
        });

        if (topicModel != null) {
            if (topicModel.isHasImg()) {
                if (StringUtil.isEmpty(topicModel.getPic())) {
                    getLongPicUrl(
                            topicModel.getTitle(),
                            topicModel.getContentAll(),
                            AsyncTaskLoaderImage.formatUrl(topicModel.getBaseUrl(),
                                    "original"));
                }else{
                    share(topicModel);
                }
            }else{
                share(topicModel);
            }
        }
    }

    /**
     * Shows a cancelable spinner and runs the long-picture task. An AsyncTask may run only once,
     * which is why getLongPicPath builds a new task on every share click.
     */
    private void getLongPicUrl(String title, String content, String baseUrl) {
        myDialog = new ProgressDialog(this);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setTitle(resource.getString("mc_forum_dialog_tip"));
        myDialog.setMessage(resource.getString("mc_forum_warn_load"));
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        myDialog.show();
        longPicAsynTask.execute(title, content, baseUrl);
    }

    /**
     * Builds "#title#", a newline and at most the first 70 characters of the content. For example,
     * 100 characters of content give "#T#\n" plus characters 0 to 69. Any exception, such as null
     * content, makes the result an empty string.
     */
    private String getShareContent(TopicModel topic) {
        String shareContent = "";

        try {
            shareContent = "#" + topic.getTitle() + "#\n";

            if (topic.getContent().length() <= 70) {
                shareContent += topic.getContent();
            } else {
                shareContent += topic.getContent().substring(0, 70);
            }

        } catch (Exception e) {
            shareContent = "";
        }
        return shareContent;
    }

    /**
     * While postsList is still null, the navigation view is hidden. Page numbers are passed as
     * Long values, next to the board and topic ids, because the tasks take Long parameters.
     */
    public void goToPage(int page) {
        if (postsList == null) {
            findViewById(resource.getViewId("mc_forum_posts_list_navigation")).setVisibility(
                    View.GONE);
        }
        // Each sort mode has its own task. An unfinished task of another mode is cancelled too, so
        // its late result cannot replace the posts of the mode now chosen.
        if (obtainPostsListTask != null) obtainPostsListTask.cancel(true);
        if (obtainPostsListByDescTask != null) obtainPostsListByDescTask.cancel(true);
        if (obtainPostsListByUserTask != null) obtainPostsListByUserTask.cancel(true);
        switch (showPostsState) {
        case SHOW_POSTS_BY_ASC:
            if (obtainPostsListTask != null) {
                obtainPostsListTask.cancel(true);
            }
            obtainPostsListTask = new ObtainPostsListTask();
            obtainPostsListTask.execute(boardId, topicId, Long.valueOf(page));
            break;
        case SHOW_POSTS_BY_DESC:
            if (obtainPostsListByDescTask != null) {
                obtainPostsListByDescTask.cancel(true);
            }
            obtainPostsListByDescTask = new ObtainPostsListByDescTask();
            obtainPostsListByDescTask.execute(boardId, topicId, Long.valueOf(page));
            break;
        case SHOW_POSTS_BY_USER:
            if (obtainPostsListByUserTask != null) {
                obtainPostsListByUserTask.cancel(true);
            }
            obtainPostsListByUserTask = new ObtainPostsListByUserTask();
            obtainPostsListByUserTask.execute(boardId, topicId, Long.valueOf(page));
            break;
        default:
            if (obtainPostsListTask != null) {
                obtainPostsListTask.cancel(true);
            }
            obtainPostsListTask = new ObtainPostsListTask();
            obtainPostsListTask.execute(boardId, topicId, Long.valueOf(page));
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uploading is enabled only when both the user-group permission (looked up with id -1) and
        // this board's permission equal 1. Replying is decided the same way.
        replyBottomView.setUploadPerm(permService.getPermNum("usergroup", "upload", -1) == 1
                && permService.getPermNum("boards", "upload", boardId) == 1);
        replyBottomView.setReplyPerm(permService.getPermNum("usergroup", "reply", -1) == 1
                && permService.getPermNum("boards", "reply", boardId) == 1);

        int currentPage = pagerBar.getCurrentPage();
        int totalPage = pagerBar.getTotalPage();
        // After a reply sent from the last page, the new reply may belong on a new page. For
        // example, on page 3 of 3 with 20 posts shown, the pager is given the first post's total
        // plus one and totalPage + 1, and page 4 is loaded. On page 1 the count must reach 21,
        // because the first entry is the topic itself. If neither case applies, the current page
        // is simply reloaded.
        if (currentPage >= totalPage) {
            if (isReplyRefresh) {
                if (currentPage > 1 && postsList.size() >= pageSize) {
                    pagerBar.updatePagerInfo(postsList.get(0).getTotalNum() + 1, totalPage + 1);
                    currentPage++;
                } else if (currentPage == 1 && postsList.size() - 1 >= pageSize) { // 1楼不算
                    pagerBar.updatePagerInfo(postsList.get(0).getTotalNum() + 1, totalPage + 1);
                    currentPage++;
                }
                isReplyRefresh = false;
                pagerBar.goToPage(currentPage);
            }
        }

    }

    public MCFooterPagerBar getPagerBar() {
        return pagerBar;
    }

    public RefreshContentDelegate getRefreshContentDelegate() {
        return refreshContentDelegate;
    }

    public void setRefreshContentDelegate(RefreshContentDelegate refreshContentDelegate) {
        this.refreshContentDelegate = refreshContentDelegate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back first closes an open sort menu and returns false. Otherwise the event goes to the
        // superclass only when the reply bar's onKeyDown returns true; if not, false is returned.
        // Any other key goes straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dropdownSelectBox.getVisibility() == View.VISIBLE) {
                changePopMenuVisible(false);
            } else if (replyBottomView.onKeyDown()) {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void changePopMenuVisible(boolean isShowPopMenu) {
        // Does nothing when the requested state equals the current one, so the arrow animation
        // cannot restart. Otherwise it shows or hides both the menu and the touch-catching
        // overlay.
        if (this.isShowPopMenu != isShowPopMenu) {
            this.isShowPopMenu = isShowPopMenu;
            if (this.isShowPopMenu) {
                dropdownSelectBox.setVisibility(View.VISIBLE);
                transparentLayout.setVisibility(View.VISIBLE);
                selectArrowImg.startAnimation(mAnimationDown);
            } else {
                dropdownSelectBox.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                selectArrowImg.startAnimation(mAnimationUp);
            }
        }
    }

    public void onRefresh() {
        pagerBar.goToPage(pagerBar.getCurrentPage());
    }

    public void replyReturn() {
        isReplyRefresh = true;
    }

    /**
     * Collects one user per distinct user id, in order of first appearance, for the reply bar's
     * mention list. A post with a topic uses the topic author; any other post is read as a reply.
     * For example, posts by users 5, 7 and 5 give [5, 7].
     */
    private List<UserInfoModel> getPostsUserList(List<PostsModel> postsList) {
        List<UserInfoModel> userlist = new ArrayList<UserInfoModel>();
        for (PostsModel postsModel : postsList) {
            UserInfoModel user = new UserInfoModel();
            TopicModel topic = postsModel.getTopic();
            if (topic != null) {
                user.setNickname(topic.getUserNickName());
                user.setUserId(topic.getUserId());
                user.setPlatformId(0l);
            } else {
                ReplyModel reply = postsModel.getReply();
                user.setNickname(reply.getUserNickName());
                user.setUserId(reply.getReplyUserId());
                user.setPlatformId(0l);
            }
            if (!isContainUser(userlist, user)) {
                userlist.add(user);
            }
        }
        return userlist;
    }

    private boolean isContainUser(List<UserInfoModel> userlist, UserInfoModel user) {
        for (UserInfoModel userInfo : userlist) {
            // Users are matched by id alone; nicknames are not compared.
            if (userInfo.getUserId() == user.getUserId()) {
                return true;
            }
        }
        return false;
    }

    public List<UserInfoModel> getPostsUserList() {
        return postsUserList;
    }

    public void setPostsUserList(List<UserInfoModel> postsUserList) {
        this.postsUserList = postsUserList;
    }

    /**
     * Only posts of type 0 are read, as replies, and their image content items are gathered
     * through getTopicContentListImg.
     */
    protected List<String> getImageURL(List<PostsModel> postsList) {
        List<String> imgUrl = new ArrayList<String>();
        for (int i = 0, j = postsList.size(); i < j; i++) {
            PostsModel posts = postsList.get(i);
            if (posts.getPostType() == 0) {
                ReplyModel replyModel = posts.getReply();
                imgUrl.addAll(getTopicContentListImg(replyModel.getReplyContentList()));
            }
        }
        return imgUrl;
    }

    /**
     * Type 1 posts take the icon from the topic, and all others from the reply. Each non-empty
     * icon path is joined to its base URL and added in the 100x100 format.
     */
    private void getIconURL(List<PostsModel> postsList) {
        for (int i = 0, j = postsList.size(); i < j; i++) {
            PostsModel posts = postsList.get(i);
            if (posts.getPostType() == 1) {
                TopicModel topicModel = posts.getTopic();
                if (!StringUtil.isEmpty(topicModel.getIcon())) {
                    String icon = topicModel.getIconUrl() + topicModel.getIcon();
                    if (!iconUrls.contains(icon)) {
                        iconUrls.add(AsyncTaskLoaderImage.formatUrl(icon, "100x100"));
                    }
                }
            } else {
                ReplyModel replyModel = posts.getReply();
                if (!StringUtil.isEmpty(replyModel.getIcon())) {
                    String icon = replyModel.getIconUrl() + replyModel.getIcon();
                    if (!iconUrls.contains(icon)) {
                        iconUrls.add(AsyncTaskLoaderImage.formatUrl(icon, "100x100"));
                    }
                }
            }
        }
    }

    /**
     * Keeps only content items of type 1 whose base URL is non-null, non-blank and not the text
     * "null". Each one becomes base URL plus info, formatted as 320x480. A null or empty list
     * gives an empty result.
     */
    private List<String> getTopicContentListImg(List<TopicContentModel> topicContentList) {
        List<String> imgUrl = new ArrayList<String>();
        if (topicContentList != null && !topicContentList.isEmpty()) {
            for (int k = 0, n = topicContentList.size(); k < n; k++) {
                TopicContentModel topicContent = topicContentList.get(k);
                if (topicContent.getType() == 1) {
                    if (topicContent.getBaseUrl() != null
                            && !topicContent.getBaseUrl().trim().equals("")
                            && !topicContent.getBaseUrl().trim().equals("null")) {
                        imgUrl.add(AsyncTaskLoaderImage.formatUrl(topicContent.getBaseUrl()
                                + topicContent.getInfor(), "320x480"));
                    }
                }
            }
        }
        return imgUrl;
    }

    private MediaPlayerBroadCastReceiver mediaPlayerBroadCastReceiver;

    @Override
    protected void onPause() {
        super.onPause();

        // ask the media service to stop playback for this screen
        Intent intent = new Intent(this, MediaService.class);
        // The tag is this activity's toString. MediaPlayerBroadCastReceiver compares against the
        // same string, so only this instance's playback is affected.
        intent.putExtra("service_tag", this.toString());
        intent.putExtra("service_status", SERVICE_STATUS_STOP);
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The receiver is created once and reused. It is registered in onStart and unregistered in
        // onStop, so broadcasts are only handled while the screen is started.
        if (mediaPlayerBroadCastReceiver == null) {
            mediaPlayerBroadCastReceiver = new MediaPlayerBroadCastReceiver();
        }
        // The action name includes the package name, so broadcasts meant for other apps using the
        // same service action do not match.
        IntentFilter filter = new IntentFilter("com_brasanix_media_service" + getPackageName());
        registerReceiver(mediaPlayerBroadCastReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayerBroadCastReceiver != null) {
            unregisterReceiver(mediaPlayerBroadCastReceiver);
        }
    }

    public class MediaPlayerBroadCastReceiver extends BroadcastReceiver {

        private String tag;
        private SoundModel currSoundModel = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            MCLogUtil.i(TAG, "onReceive");
            tag = intent.getStringExtra("service_tag");
            // Broadcasts whose tag belongs to another screen are ignored. For a match, the adapter
            // updates the play icon from the received sound model.
            if (tag != null && tag.equals(PostsActivity.this.toString())) {
                currSoundModel = (SoundModel) intent.getSerializableExtra("service_model");
                postsListAdapter.updateReceivePlayImg(currSoundModel);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any fetch task that has not finished is cancelled before the adapter and reply bar are
        // destroyed, so no onPostExecute touches the list afterwards.
        if (obtainPostsListByDescTask != null
                && obtainPostsListByDescTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainPostsListByDescTask.cancel(true);
        }
        if (obtainPostsListByUserTask != null
                && obtainPostsListByUserTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainPostsListByUserTask.cancel(true);
        }
        if (obtainPostsListTask != null && obtainPostsListTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainPostsListTask.cancel(true);
        }

        postsListAdapter.destroy();
        replyBottomView.destroy();
    }

    /**
     * Shared load flow for all three orderings; subclasses supply only the service call in
     * getPosts. The parameters must be board id, topic id and page, in that order.
     */
    private abstract class AbstractObtainPostsListTask extends
            AsyncTask<Long, Void, List<PostsModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Before loading, the list scrolls to the top and shows the header loading state. The
            // footer is re-added if a single-page load removed it, then hidden, and the previous
            // page's bitmaps are recycled. Audio playback is also stopped, because the rows
            // holding the players are about to be replaced.
            postsListView.setSelection(0);
            onHeadLoading();

            if (postsListView.getFooterViewsCount() == 0) {
                postsListView.addFooterView(pagerBar.getView());
            }
            pagerBar.getView().setVisibility(View.GONE);
            if (imgUrls != null && !imgUrls.isEmpty() && imgUrls.size() > 0) {
                asyncTaskLoaderImage.recycleBitmaps(imgUrls);
            }

            Intent intent = new Intent(PostsActivity.this, MediaService.class);
            intent.putExtra("service_tag", PostsActivity.this.toString());
            intent.putExtra("service_status", SERVICE_STATUS_STOP);
            startService(intent);
        }

        @Override
        protected List<PostsModel> doInBackground(Long... params) {
            long boardId = params[0];
            long topicId = params[1];
            long page = params[2];
            currPage = page;
            // The page number is narrowed to int for the service call.
            return getPosts(boardId, topicId, (int) page);
        }

        protected abstract List<PostsModel> getPosts(long boardId, long topicId, int page);

        @Override
        protected void onPostExecute(List<PostsModel> result) {
            super.onPostExecute(result);
            // endUpdate runs first on every outcome, so the loading header never stays up. A null
            // or empty result shows the no-data message. An error code on the first element is
            // shown as a toast, and the current list stays as it was.
            endUpdate();

            if (result != null && result.size() > 0) {
                if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    Toast.makeText(
                            PostsActivity.this,
                            MCForumErrorUtil.convertErrorCode(PostsActivity.this, result.get(0)
                                    .getErrorCode()), Toast.LENGTH_SHORT).show();
                } else {
                    // Image URLs are read from postsList before it is replaced, so imgUrls holds
                    // the outgoing page's images for the next onPreExecute.
                    imgUrls = getImageURL(postsList);
                    getIconURL(result);
                    pagerBar.getView().setVisibility(View.VISIBLE);

                    postsList = result;
                    if (postsList.get(0).getPostType() == 1) topicModel = postsList.get(0).getTopic();
                    postsUserList = getPostsUserList(postsList);
                    replyBottomView.setPostsUserList((ArrayList<UserInfoModel>) postsUserList);

                    // The pager is given the first post's total count and the page size. If that
                    // gives one page or fewer, the footer is removed from the list.
                    pagerBar.updatePagerInfo(postsList.get(0).getTotalNum(), pageSize);
                    if (pagerBar.getTotalPage() <= 1) {
                        if (postsListView.getFooterViewsCount() > 0) {
                            postsListView.removeFooterView(pagerBar.getView());
                        }
                    }

                    postsListAdapter.setPostsList(postsList);

                    // Both notifications are sent so the adapter redraws its rows from the new
                    // list.
                    postsListAdapter.notifyDataSetInvalidated();
                    postsListAdapter.notifyDataSetChanged();
                    if (postsListAdapter.getCount() > 0) {
                        // 当加载帖子列表时让列表返回顶部。
                        postsListView.setSelection(0);
                    }
                }
            } else {
                Toast.makeText(PostsActivity.this,
                        getString(resource.getStringId("mc_forum_no_data")), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Default ordering, used for the ascending option and for any unknown state.
     */
    private class ObtainPostsListTask extends AbstractObtainPostsListTask {

        @Override
        protected List<PostsModel> getPosts(long boardId, long topicId, int page) {
            return postsService.getPosts(boardId, topicId, page, pageSize);

        }
    }

    private class ObtainPostsListByUserTask extends AbstractObtainPostsListTask {

        @Override
        protected List<PostsModel> getPosts(long boardId, long topicId, int page) {

            // Also passes the topic author's id, so only that user's posts come back.
            return postsService
                    .getUserPosts(boardId, topicId, topicUserId, page, pageSize);
        }
    }

    private class ObtainPostsListByDescTask extends AbstractObtainPostsListTask {

        @Override
        protected List<PostsModel> getPosts(long boardId, long topicId, int page) {
            return postsService.getPostsByDesc(boardId, topicId, page, pageSize);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the superclass handles back, the helper's back step runs as well, as it does for
        // the back button.
        MCForumHelper.setBack(this);
    }

    @Override
    protected void exitNoSaveEvent() {
    }

    @Override
    protected void exitSaveEvent() {
    }

    @Override
    protected boolean exitCheckChanged() {
        return false;
    }

    @Override
    protected void updateUIAfterUpload() {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the reply bar first. If it throws, the trace is printed and the
        // superclass is not called for that result.
        try {
            replyBottomView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
