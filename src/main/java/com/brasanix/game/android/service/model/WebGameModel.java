/*
 * A serializable bean holding a game's id, name and icon string. It has no logic beyond its
 * getters and setters, and its fixed serialVersionUID lets stored or passed copies be read back as
 * long as the fields stay compatible.
 */
package com.brasanix.game.android.service.model;

import java.io.Serializable;

/**
 * A web game of the game centre.
 */
public class WebGameModel implements Serializable {

    private static final long serialVersionUID = 429350663172L;

    private long gameId;
    private String gameName;
    private String gameIcon;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }
}
