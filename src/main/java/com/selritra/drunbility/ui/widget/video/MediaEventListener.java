package com.selritra.drunbility.ui.widget.video;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Description: 视频事件监听器
 */

public interface MediaEventListener extends IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener {

}
