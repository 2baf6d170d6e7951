package com.pelmevex.activity.constant;

/**
 * The extras a detail screen is opened with.
 */
public interface IntentConstant {

    /**
     * Sender and detail screen must use the same keys. The position indexes the cached list.
     */
    String BOARD_ID = "boardId";
    String DETAIL_POSITION = "detailPosition";
}
