package com.pelmevex.activity.constant;

/**
 * The buttons a top bar can show, as addTopBarViews takes them ({button, position}; a position
 * under 2 is on the left).
 */
public interface TopBarConstant {

    /**
     * Button codes and position codes share the values 1 and 2.
     */
    int TOP_BAR_SLIDING_MENU = 1;
    int TOP_BAR_CHANNEL = 2;
    int TOP_BAR_BACK = 3;
    int TOP_BAR_GALLERY_UPLOAD = 4;
    int TOP_BAR_REGISTER = 5;
    int TOP_BAR_WEATHER = 6;
    int TOP_BAR_MUSIC_DOWNLOAD = 7;
    int TOP_BAR_PUBLISH = 8;
    int TOP_BAR_SEARCH = 9;

    /**
     * Any position under 2 places the button on the left.
     */
    int TOP_BAR_LEFT = 1;
    int TOP_BAR_RIGHT = 2;
}
