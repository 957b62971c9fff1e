/*
 * Builds the platform-backed media player used by VideoPlayer, set to the music audio stream.
 */
package com.selritra.drunbility.ui.widget.video;

import android.content.Context;
import android.media.AudioManager;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

final class VideoPlayerCompat {

    static IMediaPlayer createPlayer(Context context){
        // Stays null if construction or setup throws, so callers receive null rather than the
        // exception.
        IMediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new AndroidMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }


}
