/*
 * Keeps, in one serializable object, the gallery, info and video lists keyed by kind, module id
 * and board id, plus one play list. Each setter stores a list under a text key built by key, and
 * the matching getter casts back what that same key holds. Since the kind prefix differs per type,
 * a getter only sees lists its own setter put in.
 */
package com.pelmevex.activity.application;

import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.music.model.PlayListModel;
import com.pelmevex.android.video.model.VideoModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The lists the screens hand each other (what a detail screen pages through), by module and board.
 */
public class AutogenDataCache implements Serializable {

    private static final long serialVersionUID = 5195627806633142307L;

    /**
     * Values are lists of any element type. A getter returns null for a key never set, and a
     * second set under the same key replaces the first.
     */
    private HashMap<String, List<?>> lists = new HashMap<String, List<?>>();
    /**
     * The one play list. getPlayList hands out this instance, so callers change it in place.
     */
    private PlayListModel playList = new PlayListModel();

    /**
     * Joins the parts with slashes; e.g. kind "gallery", module 7 and the search board id -10 give
     * "gallery/7/-10".
     */
    private static String key(String kind, long moduleId, long boardId) {
        return kind + "/" + moduleId + "/" + boardId;
    }

    public void setGalleryList(long moduleId, long boardId, List<GalleryModel> list) {
        lists.put(key("gallery", moduleId, boardId), list);
    }

    @SuppressWarnings("unchecked")
    public List<GalleryModel> getGalleryList(long moduleId, long boardId) {
        return (List<GalleryModel>) lists.get(key("gallery", moduleId, boardId));
    }

    public void setInfoTopicList(long moduleId, long boardId, List<InfoTopicModel> list) {
        lists.put(key("info", moduleId, boardId), list);
    }

    @SuppressWarnings("unchecked")
    public List<InfoTopicModel> getInfoTopicList(long moduleId, long boardId) {
        return (List<InfoTopicModel>) lists.get(key("info", moduleId, boardId));
    }

    public void setVideoList(long moduleId, long boardId, List<VideoModel> list) {
        lists.put(key("video", moduleId, boardId), list);
    }

    @SuppressWarnings("unchecked")
    public List<VideoModel> getVideoList(long moduleId, long boardId) {
        return (List<VideoModel>) lists.get(key("video", moduleId, boardId));
    }

    public PlayListModel getPlayList() {
        return playList;
    }
}
