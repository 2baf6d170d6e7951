package com.pelmevex.activity.constant;

/**
 * The board id that stands for "search results" in the data cache.
 */
public interface FinalConstant {

    /**
     * Used as the board id in cache keys, as in "info/3/-10".
     */
    long SEARCH_BOARD_ID = -10L;
}
