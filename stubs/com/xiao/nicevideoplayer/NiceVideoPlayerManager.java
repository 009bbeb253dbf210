// Stands in for the NiceVideoPlayer library's manager (com.xiao.nicevideoplayer.NiceVideoPlayerManager),
// which no registry serves: holds the one player that is playing; releaseNiceVideoPlayer() releases it.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    /** A new player that starts releases the one that played before it. */
    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        NiceVideoPlayer old = current;
        current = player;
        if (old != null && old != player) {
            old.release();
        }
    }

    /** Releases the current player. */
    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer old = current;
        current = null;
        if (old != null) {
            old.release();
        }
    }
}
