/*
 * Holds shared constants: string keys for game records, tags and a source field, plus request-mode
 * codes and a page size, so every class that references or implements the interface uses the same
 * literal values.
 */
package com.brasanix.game.android.api.constant;

public interface GameApiConstant {
    
    /**
     * Interface fields are implicitly public static final, so the explicit final modifier changes
     * nothing.
     */
    final String GAMES = "games"; 
    
    final String GAME_ID = "game_id";
    
    final String GAME_NAME = "game_name";
    
    final String GAME_URL = "game_url";
    
    final String GAME_DESC = "game_desc";
    
    final String GAME_ICON = "game_icon";
    
    final String GAME_TYPE = "game_type";
    
    final String HITS = "hits";
    
    final String REPLIES = "replies";
    
    final String STARS = "stars";
    
    final String PLAYERS = "players";
    
    final String GAME_SCREENSHOTS = "game_screenshots";
    
    final String MY_TAG = "my_game_tag";
    
    final String GAME_TAG = "game_tag";
    
    final String RECOMMEND_TAG = "recommend_tag";
    
    final String TAG_NAME = "tag_name";
    
    final String LATEST_TAG = "latest_tag";
    
    final String SOURCE = "source";
    
    /**
     * These three source values are strings, not ints, so comparisons need equals rather than ==.
     */
    final String SOURCE_TYPE_1 = "1";
    
    final String SOURCE_TYPE_2 = "2";
    
    final String SOURCE_TYPE_3 = "3";
    
    final String TOPIC_ID = "topicId";
    
    /**
     * Request-mode codes are first request 1, refresh 2 and more data 3, and each code is
     * distinct.
     */
    final int REFRESH = 2;
    final int FIRST_REQUEST = 1;
    final int MORE_DATA = 3;
    
    /**
     * Page size of 20 items per request.
     */
    final int PAGESIZE = 20;
    
}
