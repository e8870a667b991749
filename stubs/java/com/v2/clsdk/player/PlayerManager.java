package com.v2.clsdk.player;

/**
 * Stand-in for the player SDK's manager of its native players (not rebuilt: the renderer and its
 * players are native). It keeps no player, so release has none to free.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
