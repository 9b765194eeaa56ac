package com.rensatra.knatree.interfaces;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Implemented by the screens whose lists hold YouTube players, so each player follows the screen's
 * lifecycle.
 */
public interface AddLifecycleCallbackListener {
    void addLifeCycleCallBack(YouTubePlayerView youTubePlayerView);
}
