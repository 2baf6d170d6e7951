/*
 * Shared lifecycle helper that an activity drives from its own callbacks. It logs create, destroy
 * and save events under the activity's class name. It saves the application-wide config, board and
 * data-cache models into the instance-state Bundle, and puts them back into AutogenApplication
 * when the activity is recreated. It also launches the home activity that matches the configured
 * navigation style. Its destroy hook decides whether a back-out is held: playing music sends the
 * user to the launcher, and otherwise a second call within three seconds of the first exits the
 * whole application.
 */
package com.pelmevex.activity.observable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.application.AutogenDataCache;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.AppUtil;
import com.brasanix.forum.android.util.MCLogUtil;

public class ActivityObserver implements ConfigConstant{

    /**
     * LTAG is the fixed tag for this helper's log lines, while TAG below names the activity the
     * line is about.
     */
    private String                    LTAG       = "ActivityObserver";
    protected MCResource              mcResource;
    /**
     * Set in the constructor to the fully qualified class name of the context, so log lines show
     * which activity they came from.
     */
    protected String                  TAG;
    // activity context
    protected Context                 context;
    /**
     * Milliseconds within which a second exit request must follow the first one to close the
     * application.
     */
    private static final int          INTERVAL_TIME         = 3000;
    /**
     * Time of the first pending exit request, where zero means none is pending; it lives on this
     * instance only, so each activity's observer keeps its own window.
     */
    private long                      startTime;
    private long                      endTime;

    public ActivityObserver(Context context) {
       	this.context = context;
        this.TAG = context.getClass().getName();
        mcResource = MCResource.getInstance(context);
        
    }

    /**
     * Returns true when the caller should keep the activity rather than finish it, and false only
     * when the application has been told to exit.
     */
    public boolean onActivityDestory() {
        MCLogUtil.i(LTAG, TAG + " destory");
        boolean keepActivity = false;
        // While the music player reports playing, the activity is kept and the launcher home
        // screen is brought forward so playback goes on; the exit window is left untouched.
        if(MusicPlayerHelper.getInstance(context).getIntentPlayerController().isPlaying()){
            keepActivity = true;
            Intent intent = new Intent(Intent.ACTION_MAIN);  
            intent.addCategory(Intent.CATEGORY_HOME);  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
            context.startActivity(intent);  
        }else if(startTime == 0){
            // First request: open the window and warn the user with a toast.
            startTime = System.currentTimeMillis();
            Toast.makeText(context, mcResource.getString("mc_forum_app_exit_title"), Toast.LENGTH_LONG).show();
            keepActivity = true;
        }else{
            endTime = System.currentTimeMillis();
            // Example: a first call at 10000 ms and a second at 12500 ms give 2500, which is under
            // 3000, so the application exits; keepActivity stays false on that path.
            if(endTime - startTime < INTERVAL_TIME){
                AutogenApplication.getInstance().exitApplication();
            }else{
                startTime = 0;
                endTime = 0;
                // Too late: the old request is dropped and this call opens a new window, so a
                // second call 4000 ms after the first shows the toast again instead of exiting.
                startTime = System.currentTimeMillis();
                Toast.makeText(context, mcResource.getString("mc_forum_app_exit_title"), Toast.LENGTH_LONG).show();
                keepActivity = true;
            }
        }
        return keepActivity;
    }

    /**
     * Starts the home activity through an implicit action built from the app's package name plus a
     * per-style suffix; styles 1 to 5 and 99 each have a target, and any other value falls back to
     * the same target as style 1.
     */
    public void startHomeActivty() {
        AutogenConfigModel configModel = AutogenApplication.getInstance()
                .getConfigModel();
        if (configModel != null) {
            // The style is overwritten from the mc_forum_navigation_style string resource before
            // the switch; Integer.valueOf throws NumberFormatException if that string is not a
            // whole number.
            configModel.setStyle(Integer.valueOf(MCResource.getInstance(
                    context).getString("mc_forum_navigation_style")));
        }
        // With no config model, no activity is started.
        if (configModel != null) {
            switch (configModel.getStyle()) {
                case 1:
                    Intent intent1 = new Intent();
                    intent1.setAction(AppUtil.getPackageName(context)
                            + ".com.define.pelmevex.HomeActivity");
                    Uri data = Uri.parse("myscheme://send data content!");
                    intent1.setData(data);
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context;
                    // every branch attaches the same fixed data URI.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent();
                    intent2.setAction(AppUtil.getPackageName(context)
                            + ".com.define.pelmevex.MetroHomeActivity");
                    Uri data2 = Uri.parse("myscheme://send data content!");
                    intent2.setData(data2);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent();
                    intent3.setAction(AppUtil.getPackageName(context)
                            + ".com.define.pelmevex.SlidingHomeActivity");
                    Uri data3 = Uri.parse("myscheme://send data content!");
                    intent3.setData(data3);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent3);
                    break;
                case 4:
                    Intent intent4 = new Intent();
                    intent4.setAction(AppUtil.getPackageName(context)
                            + ".com.define.pelmevex.ExpandMenuActivity");
                    Uri data4 = Uri.parse("myscheme://send data content!");
                    intent4.setData(data4);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent4);
                    break;
                case 5:
                    Intent intent5 = new Intent();
                    intent5.setAction(AppUtil.getPackageName(context) + ".com.define.pelmevex.PopMenuHomeActivity");
                    Uri data5 = Uri.parse("myscheme://send data content!");
                    intent5.setData(data5);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent5);
                    break;
                case 99:
                    Intent intent6 = new Intent();
                    intent6.setAction(AppUtil.getPackageName(context) + ".com.define.pelmevex.PublishHomeActivity");
                    Uri data6 = Uri.parse("myscheme://send data content!");
                    intent6.setData(data6);
                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent6);
                    break;
                default:
                    Intent intent7 = new Intent();
                    intent7.setAction(AppUtil.getPackageName(context)
                            + ".com.define.pelmevex.HomeActivity");
                    Uri data7 = Uri.parse("myscheme://send data content!");
                    intent7.setData(data7);
                    intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent7);
                    break;
            }
        }
    }

    /**
     * Only a recreated activity, one with a non-null Bundle, restores state: the three objects
     * written by onActivitySaveInstance are read back under the same keys and pushed into the
     * application singleton, replacing what it holds even when a value is null.
     */
    public void onActivityCreate(Bundle savedInstance) {
        MCLogUtil.i(LTAG, TAG + " create");
        if (savedInstance != null) {
            AutogenApplication appliction = AutogenApplication.getInstance();
            MCLogUtil.i(LTAG, TAG + " create for savedInstantceState");
            AutogenConfigModel configModel = (AutogenConfigModel) savedInstance
                    .getSerializable("configModel");
            AutogenBoardModel boardModel = (AutogenBoardModel) savedInstance
                    .getSerializable("boardModel");
            AutogenDataCache dataCache = (AutogenDataCache) savedInstance
                    .getSerializable("dateCache");
            appliction.saveBoardModel(boardModel);
            // The restored config model gets its style refreshed from the resource before it is
            // stored, the same way startHomeActivty does.
            if (configModel != null) {
                configModel.setStyle(Integer.valueOf(MCResource.getInstance(
                        context).getString("mc_forum_navigation_style")));
            }
            appliction.saveConfigModel(configModel);
            appliction.saveAutogenDataCache(dataCache);
        }
    }

    /**
     * Writes the application's current models into outState under the keys that onActivityCreate
     * reads; the keys, including dateCache, must stay identical in both methods.
     */
    public void onActivitySaveInstance(Bundle outState) {
        MCLogUtil.i(LTAG, TAG + " onSaveInstance");
        AutogenApplication appliction = AutogenApplication.getInstance();
        AutogenConfigModel configModel = appliction.getConfigModel();
        AutogenBoardModel boardModel = appliction.getBoardModel();
        AutogenDataCache dataCache = appliction.getAutogenDataCache();
        outState.putSerializable("configModel", configModel);
        outState.putSerializable("boardModel", boardModel);
        outState.putSerializable("dateCache", dataCache);
    }
}
