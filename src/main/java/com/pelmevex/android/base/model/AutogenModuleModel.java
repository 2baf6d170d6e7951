/*
 * Describes one module as the configuration builds it. Screens receive it as a serializable intent
 * extra, and use its id to find the module's boards.
 */
package com.pelmevex.android.base.model;

import java.io.Serializable;

/**
 * A module of the app (module type 1 forum, 2 gallery, 3 and 10 info, 4 music, 5 video, 6 announce, 9 plaza, 13 custom, 16 goods, 17 messages) with how it lists and shows its items.
 */
public class AutogenModuleModel implements Serializable {

    private static final long serialVersionUID = 20297793404784L;

    /**
     * Key into AutogenBoardModel's board map. Two modules with the same id share one board-list
     * entry, and the later one wins.
     */
    private long moduleId;
    private String moduleName;
    private String moduleIcon;
    /**
     * Read with optInt, so a missing type becomes 0.
     */
    private int moduleType;
    /**
     * loadConfig passes the same object to both display setters, so a change made through one
     * getter shows through the other.
     */
    private AutogenDisplayDetailModel displayList;
    private AutogenDisplayDetailModel displayDetail;

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public AutogenDisplayDetailModel getDisplayList() {
        return displayList;
    }

    public void setDisplayList(AutogenDisplayDetailModel displayList) {
        this.displayList = displayList;
    }

    public AutogenDisplayDetailModel getDisplayDetail() {
        return displayDetail;
    }

    public void setDisplayDetail(AutogenDisplayDetailModel displayDetail) {
        this.displayDetail = displayDetail;
    }
}
