/*
 * Integer playback states shared as constants; error is the only negative value, and the rest run
 * in order from idle through preparing, prepared, playing and paused to completed.
 */
package com.selritra.drunbility.ui.widget.video;

/**
 * Description: 视频状态
 */

public interface MediaState {

    int STATE_ERROR              = -1;
    int STATE_IDLE               = 0;
    int STATE_PREPARING          = 1;
    int STATE_PREPARED           = 2;
    int STATE_PLAYING            = 3;
    int STATE_PAUSED             = 4;
    int STATE_PLAYBACK_COMPLETED = 5;

}
