/*
 * Builds the message centre's rows in two layouts, one per row kind, using the inflater, resource
 * and holder setup inherited from BaseMessageFragmentAdapter. Each getItemNConvertView reuses a
 * view only when its tag holds that kind's holder. The setBackgRoundPosition methods pick between
 * the ordinary and the last-row background for the holder's layout.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.brasanix.base.android.ui.activity.adapter.holder.Message1FragmentAdapter1Holder;
import com.brasanix.base.android.ui.activity.adapter.holder.Message1FragmentAdapter2Holder;
import com.brasanix.forum.android.model.ModuleModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

/**
 * The message centre's rows: "@me" and comments, then one row a chat partner. The last row of
 * each group is set off from the rest.
 */
public class Message1FragmentAdapter extends BaseMessageFragmentAdapter {

    public Message1FragmentAdapter(Context context, List<UserInfoModel> infoList, Handler mHandler,
            AsyncTaskLoaderImage asyncTaskLoaderImage, ModuleModel moduleModel) {
        super(context, infoList, mHandler, asyncTaskLoaderImage, moduleModel);
    }

    @Override
    protected View getItem1ConvertView(View convertView) {
        // A recycled view of the other row kind carries the other holder class, so the instanceof
        // test forces a fresh inflation instead of reading the wrong views.
        if (convertView == null || !(convertView.getTag() instanceof Message1FragmentAdapter1Holder)) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_message1_item1"), null);
            Message1FragmentAdapter1Holder holder1 = new Message1FragmentAdapter1Holder();
            // The holder is filled before it is tagged, so later calls can read the row's views
            // from the tag.
            initMessage1FragmentAdapter1Holder(convertView, holder1);
            convertView.setTag(holder1);
        }
        return convertView;
    }

    @Override
    protected View getItem2ConvertView(View convertView) {
        // Same rule as for the first kind, with the second holder class.
        if (convertView == null || !(convertView.getTag() instanceof Message1FragmentAdapter2Holder)) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_message1_item2"), null);
            Message1FragmentAdapter2Holder holder2 = new Message1FragmentAdapter2Holder();
            initMessage1FragmentAdapter2Holder(convertView, holder2);
            convertView.setTag(holder2);
        }
        return convertView;
    }

    /**
     * Positions 0 and 3 get the ordinary row background; 1 and 2 get the last-row background, one
     * each for the two row kinds.
     */
    @Override
    protected void setBackgRoundPosition0(View convertView, Message1FragmentAdapter1Holder holder1) {
        holder1.getLayout().setBackgroundResource(resource.getDrawableId("mc_forum_message_row_bg"));
    }

    @Override
    protected void setBackgRoundPosition1(View convertView, Message1FragmentAdapter1Holder holder1) {
        holder1.getLayout().setBackgroundResource(resource.getDrawableId("mc_forum_message_row_last_bg"));
    }

    @Override
    protected void setBackgRoundPosition2(View convertView, Message1FragmentAdapter2Holder holder2) {
        holder2.getLayout().setBackgroundResource(resource.getDrawableId("mc_forum_message_row_last_bg"));
    }

    @Override
    protected void setBackgRoundPosition3(View convertView, Message1FragmentAdapter2Holder holder2) {
        holder2.getLayout().setBackgroundResource(resource.getDrawableId("mc_forum_message_row_bg"));
    }
}
