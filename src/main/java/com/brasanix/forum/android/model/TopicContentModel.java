package com.brasanix.forum.android.model;

import java.io.Serializable;

/**
 * One piece of a topic or reply: text (type 0), a picture (type 1, baseUrl + infor) or a voice note (type 5, its SoundModel).
 */
public class TopicContentModel implements Serializable {

    private static final long serialVersionUID = 47935861695174123L;

    private int type;
    /**
     * Holds the text for type 0, and the part after baseUrl for a picture.
     */
    private String infor;
    /**
     * A picture's address is baseUrl followed directly by infor, for example "<baseUrl>" +
     * "a.jpg".
     */
    private String baseUrl;
    /**
     * Used only for type 5.
     */
    private SoundModel soundModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfor() {
        return infor;
    }

    public void setInfor(String infor) {
        this.infor = infor;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public SoundModel getSoundModel() {
        return soundModel;
    }

    public void setSoundModel(SoundModel soundModel) {
        this.soundModel = soundModel;
    }
}
