package com.pelmevex.android.base.model;

import com.brasanix.forum.android.model.BoardModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The boards of each module, from the configuration.
 */
public class AutogenBoardModel implements Serializable {

    private static final long serialVersionUID = -3721565329384211447L;

    /**
     * Keyed by module id. A later setBoardList for the same id replaces the earlier list.
     */
    private HashMap<Long, List<BoardModel>> boardMap = new HashMap<Long, List<BoardModel>>();

    /** The module's boards; empty when it has none. */
    public List<BoardModel> getBoardList(AutogenModuleModel module) {
        List<BoardModel> boards = boardMap.get(module.getModuleId());
        // The empty list is a fresh one, so adding to it stores nothing in the map.
        return boards == null ? new ArrayList<BoardModel>() : boards;
    }

    public void setBoardList(long moduleId, List<BoardModel> boards) {
        boardMap.put(moduleId, boards);
    }
}
