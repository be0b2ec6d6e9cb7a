package com.velletec.hfsdk.dao.util;

/**
 * The app's listener: told the player's new score whenever it changes.
 */
public interface DevListener {
    void onScoreChanged(int score);
}
