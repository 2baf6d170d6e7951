package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.ui.activity.adapter.holder.Message1FragmentAdapter1Holder;
import com.brasanix.base.android.ui.activity.adapter.holder.Message1FragmentAdapter2Holder;
import com.brasanix.base.android.ui.activity.fragmentActivity.AtMessageFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.CommentMessageFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.ModuleModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.HeartMsgService;
import com.brasanix.forum.android.service.impl.HeartMsgServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public abstract class BaseMessageFragmentAdapter extends BaseAdapter {

    private HeartMsgService heartMsgService;
    private List<UserInfoModel> userMsgList;
    protected LayoutInflater inflater;
    protected MCResource resource;
    private AsyncTaskLoaderImage asyncTaskLoaderImage;
    private Handler mHandler;
    private SharedPreferencesDB sharedPreferencesDB;
    private Context context;
    

    /**
     * 模块Model
     */
    private ModuleModel moduleModel;

    /**
     * @param context
     * @param infoList 最近联系人
     * @param mHandler
     */
    public BaseMessageFragmentAdapter(Context context,
            List<UserInfoModel> infoList, Handler mHandler,
            AsyncTaskLoaderImage asyncTaskLoaderImage, ModuleModel moduleModel) {
        this.context=context;
        this.moduleModel = moduleModel;
        userMsgList = infoList;
        inflater = LayoutInflater.from(context);

        this.mHandler = mHandler;
        resource = MCResource.getInstance(context);

        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        this.sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        heartMsgService = new HeartMsgServiceImpl(context);
    }

    @Override
    public int getCount() {
        // Two fixed rows ("at me" and comments) come before one row per contact, so 3 contacts
        // give 5 rows and an empty list still gives 2. A null list throws here.
        return userMsgList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position is used as a list index as given, with no shift for the two fixed rows. Any
     * position at or past the end of the list returns 0.
     */
    public long getChatUserId(int position) {
        if ((userMsgList.size() - position) > 0) {
            return userMsgList.get(position).getUserId();
        }
        return 0;
    }

    public List<UserInfoModel> getUserMsgList() {
        return userMsgList;
    }

    /**
     * The list is kept by reference and not copied. A new list shows only after the adapter is
     * told its data changed.
     */
    public void setUserMsgList(List<UserInfoModel> userMsgList) {
        this.userMsgList = userMsgList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0 || position == 1) {
            convertView = getItem1ConvertView(convertView);
            // The subclass view must carry a Message1FragmentAdapter1Holder as its tag, or this
            // cast fails.
            final Message1FragmentAdapter1Holder holder1 = (Message1FragmentAdapter1Holder) convertView.getTag();
            if (position == 0) { // @我的
            	setBackgRoundPosition0(convertView, holder1);
                holder1.getTitle().setText(resource.getString("mc_forum_at_me"));
                holder1.getIcon().setBackgroundResource(resource.getDrawableId("mc_forum_card_news_button1"));
                if (sharedPreferencesDB.getAtMeCount(sharedPreferencesDB.getUserId()) > 0) {
                    holder1.getCount().setVisibility(View.VISIBLE);
                    holder1.getCount().setText(sharedPreferencesDB.getAtMeCount(sharedPreferencesDB.getUserId())+"");
                } else {
                    holder1.getCount().setVisibility(View.GONE);
                }
                
                
                // Listeners are set again on every bind because recycled views would otherwise
                // keep the target of an earlier row.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context,AtMessageFragmentActivity.class);
                        intent.putExtra("moduleModel", moduleModel);
                        context.startActivity(intent);
                    }
                });
                
            } else if (position == 1) { // 评论
            	setBackgRoundPosition1(convertView, holder1);
            	
                holder1.getTitle().setText(resource.getString("mc_forum_comment"));
                
                holder1.getIcon().setBackgroundResource(resource.getDrawableId("mc_forum_card_news_button2"));
                if (sharedPreferencesDB.getReplyCount(sharedPreferencesDB.getUserId()) > 0) {
                    holder1.getCount().setVisibility(View.VISIBLE);
                    holder1.getCount().setText(sharedPreferencesDB.getReplyCount(sharedPreferencesDB.getUserId())+"");
                } else {
                    holder1.getCount().setVisibility(View.GONE);
                }
                
                
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context,CommentMessageFragmentActivity.class);
                        intent.putExtra("moduleModel", moduleModel);
                        context.startActivity(intent);
                        
                    }
                });
            }
        } else {
            // Contact rows start at position 2, so position 2 reads list index 0.
            final UserInfoModel userInfoModel = userMsgList.get(position - 2);
            convertView = getItem2ConvertView(convertView);
            // The view returned for contact rows must carry a Message1FragmentAdapter2Holder as
            // its tag.
            final Message1FragmentAdapter2Holder holder2 = (Message1FragmentAdapter2Holder) convertView.getTag();
            // The last contact row sits at position size + 1 and gets its own background. With 3
            // contacts that is position 4, and positions 2 and 3 get the other one.
            if (position == userMsgList.size() + 1) {
            	setBackgRoundPosition2(convertView, holder2);
            } else {
            	
            	
            	setBackgRoundPosition3(convertView, holder2);
            }
            
            holder2.getName().setText(userInfoModel.getNickname());
            
            if(heartMsgService.getCountById(userInfoModel.getUserId(), sharedPreferencesDB.getUserId())>0){
                holder2.getCount().setVisibility(View.VISIBLE);
                holder2.getCount().setText(heartMsgService.getCountById(userInfoModel.getUserId(),sharedPreferencesDB.getUserId())+"");
            }else{
                holder2.getCount().setVisibility(View.GONE);
            }
            
            holder2.getTime().setText(MCDateUtil.convertTime(context,userInfoModel.getLastUpdateTime(),resource));
            updateUserIconImage(userInfoModel.getIcon(), convertView, holder2.getIcon());
            
            
            holder2.getIcon().setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The context given to the constructor must be an Activity, or this cast
                    // throws when the icon is tapped.
                    MCForumHelper.gotoUserInfo((Activity)context, resource, userInfoModel.getUserId());
                    
                }
            });
            
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	Intent intent = new Intent(context,MsgChatRoomFragmentActivity.class);
                	intent.putExtra("chatUserId",userInfoModel.getUserId());
                	intent.putExtra("chatUserNickname",userInfoModel.getNickname());
                	intent.putExtra("chatUserIcon",userInfoModel.getIcon());
                	intent.putExtra("blackUserStatus",userInfoModel.getBlackStatus());
                	intent.putExtra("moduleModel", moduleModel);
                	context.startActivity(intent);
                	
                }
            });
            
            // A single delete option is offered, and the chosen label is matched by its text. The
            // visible list is not reloaded after a delete.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    final String[] items = new String[]{resource.getString("mc_forum_message_delete_all")}; 
                    new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(items[which].equals(resource.getString("mc_forum_message_delete_all"))){
                                if(heartMsgService.deleteAllMessage(userInfoModel.getUserId(), sharedPreferencesDB.getUserId())){
                                    Toast.makeText(context, resource.getString("mc_forum_message_delete_all_succ"), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(context, resource.getString("mc_forum_message_delete_all_fail"), Toast.LENGTH_LONG).show();
                                }
                                
                            }
                            
                        }
                    }).show();
                    
                    // Returning true consumes the long press, so the plain click that opens the
                    // chat does not fire as well.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Returns the view for the two fixed rows, reusing convertView when given. The view's tag must
     * hold its holder.
     */
    protected abstract View getItem1ConvertView(View convertView);

    protected abstract View getItem2ConvertView(View convertView);
    
    /**
     * Each of these setters picks the background for one row kind. Positions 0 and 1 are the fixed
     * rows, 2 is the last contact row and 3 is every other contact row.
     */
    protected abstract void setBackgRoundPosition0( View convertView, final Message1FragmentAdapter1Holder holder1);
    protected abstract void setBackgRoundPosition1( View convertView, final Message1FragmentAdapter1Holder holder1);
    protected abstract void setBackgRoundPosition2( View convertView, final Message1FragmentAdapter2Holder holder2);
    protected abstract void setBackgRoundPosition3( View convertView,final Message1FragmentAdapter2Holder holder2);

    
    /**
     * 用户头像
     * 
     * @param imgUrl
     * @param convertView
     * @param userIconImg
     */
    private void updateUserIconImage(final String imgUrl, View convertView, final ImageView userIconImg) {
        // The placeholder goes in first so a recycled view never shows the previous row's picture
        // while the new one loads.
        userIconImg.setImageDrawable(context.getResources().getDrawable(
                resource.getDrawableId("mc_forum_new_chat_box_head_portrait")));
        // The view keeps the URL of its latest row, so a late picture of a recycled row is dropped.
        userIconImg.setTag(imgUrl);
        // When the picture-mode flag is off, only the placeholder is shown and nothing is fetched.
        if (SharedPreferencesDB.getInstance(context).getPicModeFlag()) {
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"),
                    new AsyncTaskLoaderImage.BitmapImageCallback() {
                        @Override
                        public void onImageLoaded(final Bitmap image, String url) {
                            if (null != image) {
                                // The bitmap is applied through mHandler so the view is touched on
                                // that handler's thread. The tag is checked there because the view
                                // may have been rebound before the post runs.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        if (null != image && imgUrl.equals(userIconImg.getTag())) {
                                            userIconImg.setImageBitmap(image);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

 // 这里引用了五个widget，将它们都放入ViewHolder以避免耗时的findViewById调用
    protected void initMessage1FragmentAdapter1Holder( View convertView, Message1FragmentAdapter1Holder holder1) {

        // The view ids are looked up by name through MCResource, so the row layouts must define
        // all five.
        holder1.setIcon((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
        holder1.setTitle((TextView) convertView.findViewById(resource.getViewId("mc_forum_title_text")));
        holder1.setTitleCount((TextView) convertView.findViewById(resource.getViewId("mc_forum_title_count_text")));
        holder1.setLayout((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_item1_box")));
        holder1.setCount((TextView) convertView.findViewById(resource.getViewId("mc_forum_msg_sign")));

    }

    // 这里引用了五个widget，将它们都放入ViewHolder以避免耗时的findViewById调用
    protected void initMessage1FragmentAdapter2Holder(View convertView,
    		Message1FragmentAdapter2Holder holder2) {

        holder2.setIcon((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
        holder2.setName((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text")));
        holder2.setCount((TextView) convertView.findViewById(resource.getViewId("mc_forum_msg_sign")));
        holder2.setTime((TextView) convertView.findViewById(resource.getViewId("mc_forum_msg_time_text")));
        holder2.setLayout((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_item2_box")));
       

    }
    /**
     * @param msgType
     *            1:“@我的”的数量变化 2:“评论”的数量变化 3:“私信”的数量变化
     * @param msgNum
     */
    
    public void changeCount( int msgType, int msgNum,
    		Message1FragmentAdapter1Holder holder1,
    		Message1FragmentAdapter2Holder holder2) {
        switch (msgType) {
        case 1: // “@我的”的数量变化
            if(holder1 != null){
                if (msgNum > 0) {
                    holder1.getCount().setVisibility(View.VISIBLE);
                    holder1.getCount().setText(msgNum + "");
                } else {
                    holder1.getCount().setVisibility(View.GONE);
                }
            }
            break;
        case 2:// “评论”的数量变化
            if(holder1 != null){
                if (msgNum > 0) {
                    holder1.getCount().setVisibility(View.VISIBLE);
                    holder1.getCount().setText(msgNum + "");
                } else {
                    holder1.getCount().setVisibility(View.GONE);
                }
            }

            break;

        case 3:// “私信”的数量变化
            if(holder2 != null){
                if (msgNum > 0) {
                    holder2.getCount().setVisibility(View.VISIBLE);
                    holder2.getCount().setText(msgNum + "");
                } else {
                    holder2.getCount().setVisibility(View.GONE);
                }
            }

            break;
        default:
            break;
        }
    }

    

}
