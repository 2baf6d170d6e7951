/*
 * The base for list adapters of info modules. It holds the context, inflater, resources and a
 * Handler for subclasses. Subclasses supply the full topic list and call startDetailActivity on a
 * tap. That method marks the topic read and stores the whole list in the application's data cache
 * under the module id and board id. It then opens the detail screen with the board, position and
 * module as extras.
 */
package com.pelmevex.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.brasanix.base.forum.android.util.MCResource;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.InfoDetail1Activity;

import java.util.List;

/**
 * Base of the module lists: a tap opens the detail screen, which pages through the list.
 */
public abstract class BaseListFragmentAdapter extends BaseAdapter implements ConfigConstant, IntentConstant {

    protected Context context;
    protected LayoutInflater inflater;
    protected MCResource mcResource;
    protected Resources resources;
    /**
     * new Handler() binds to the looper of the constructing thread, so the adapter must be built
     * on a thread with a looper, normally the UI thread.
     */
    protected Handler mHandler;
    // the ad slot of the list
    protected String adTag;

    public BaseListFragmentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mcResource = MCResource.getInstance(context);
        this.resources = context.getResources();
        this.mHandler = new Handler();
    }

    /** The whole list the detail screen pages through. */
    public abstract List<InfoTopicModel> getInfoTopicList();

    /** Opens the detail at position, marking that topic read. */
    protected void startDetailActivity(AutogenModuleModel moduleModel, long boardId, int position) {
        List<InfoTopicModel> list = getInfoTopicList();
        // Marks the item in the subclass's own list, so the flag is also visible in the list this
        // adapter renders.
        list.get(position).setRead(true);
        // Stored under the module id and board id, the same board id sent as BOARD_ID, so position
        // indexes this exact list.
        AutogenApplication.getInstance().getAutogenDataCache().setInfoTopicList(moduleModel.getModuleId(), boardId, list);
        Intent intent = new Intent(context, InfoDetail1Activity.class);
        intent.putExtra(BOARD_ID, boardId);
        intent.putExtra(DETAIL_POSITION, position);
        intent.putExtra(AUTOGEN_MODULE_MODEL, moduleModel);
        context.startActivity(intent);
        // Redraws the rows so the tapped topic shows as read on return.
        notifyDataSetChanged();
    }
}
