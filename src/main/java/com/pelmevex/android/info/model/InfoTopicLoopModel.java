package com.pelmevex.android.info.model;

import java.io.Serializable;

/**
 * A topic of the board's rolling banner, also first in its topic list.
 */
public class InfoTopicLoopModel implements Serializable {

    /**
     * Changing fields without changing this id breaks reading previously serialized banner topics.
     */
    private static final long serialVersionUID = 29603857657013L;

    private long topicId;
    private String title;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
