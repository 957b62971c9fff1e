package com.selritra.drunbility.ui.widget.video;

import android.widget.MediaController;

/**
 * The player controls of {@link MediaController.MediaPlayerControl}, plus a seek position kept
 * until the player is prepared.
 */
public interface IVideoControl extends MediaController.MediaPlayerControl {

    void setSeekWhenPrepared(int seek);
}
