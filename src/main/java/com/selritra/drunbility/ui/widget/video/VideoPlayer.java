/*
 * Hosts a layout holding a render surface, loading spinner, progress bar, play/pause button and
 * thumbnail, and drives an IMediaPlayer through a pair of states: the current state and the target
 * state. Setting a data source only records the URI and starts a thumbnail. The player is built on
 * a button tap by setupVideo, which needs both a URI and a display holder, and the holder comes
 * from onSurfaceChanged. start, pause and seekTo act at once when the player is past preparing;
 * otherwise they record a target or a pending seek for onPrepared to apply. Completion, surface
 * loss and lifecycle calls lead back to release, which frees the player and restores the thumbnail
 * and button.
 */
package com.selritra.drunbility.ui.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.selritra.drunbility.R;
import com.selritra.drunbility.ui.widget.drunbilitywidget.ContextLifecycle;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer extends FrameLayout implements View.OnClickListener, IDataSource,
        MediaEventListener, IVideoControl, IDisplay.DisplayCallback,  ContextLifecycle {

    /**
     * Milliseconds the play button stays visible after showController() with no argument, before
     * mDismissCallback hides it.
     */
    private static final long sDefaultDismissTimeout = 3000;

    private static final boolean mAutomaticPlay = false;

    // player states
    private static final int STATE_ERROR = -1;
    /**
     * The numeric order is relied on: onClick treats values at or below IDLE as needing a new
     * player, and onResume restarts only above IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private ProgressBar mVideoLoading;

    private ProgressBar mVideoProgress;

    private ImageButton mVideoAction;

    private VideoThumbView mThumbView;

    private IDisplay mRenderDisplay;

    /**
     * Current state is what the player has reached; target state is what was last requested, so a
     * start() before preparation only sets the target and onPrepared acts on it.
     */
    private int mCurrentState = STATE_IDLE, mTargetState = STATE_IDLE;

    /**
     * Set by onSurfaceChanged and cleared by onSurfaceDestroyed; setupVideo does nothing while it
     * is null.
     */
    private IDisplay.DisplayHolder mDisplayHolder;

    /**
     * Last percent from onBufferingUpdate, reset to 0 for each new player.
     */
    private int mCurrentBufferPercentage;

    /**
     * Zero doubles as "no pending seek", so a deferred seek to position 0 is the same as none.
     */
    private int mSeekWhenPrepared;  // recording the seek position while preparing

    /**
     * Size reported by the player, compared in onSurfaceCreated with the surface size when the
     * display waits for a resize.
     */
    private int mVideoWidth, mVideoHeight;

    /**
     * Null until setupVideo and again after release; isInPlaybackState requires it to be non-null.
     */
    private IMediaPlayer mMediaPlayer;

    /**
     * These three are kept so setupVideo can build a new player from the same source after each
     * release.
     */
    private Context mDataSourceContext;

    private Uri mDataSource;

    private Map<String, String> mDataSourceHeaders;

    public VideoPlayer(Context context) {
        this(context,null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the lookups below find the children in this view;
        // the render view must implement IDisplay or the cast throws.
        LayoutInflater.from(context).inflate(R.layout.layout_video_player,this,true);
        mRenderDisplay = (IDisplay) findViewById(R.id.render_view);
        mVideoLoading = findViewById(R.id.video_loading);
        mVideoProgress = findViewById(R.id.video_progress);
        mVideoAction = findViewById(R.id.video_action);
        mThumbView = findViewById(R.id.video_thumb);
        mVideoAction.setOnClickListener(this);
        // Registers for surface events, which are the only way mDisplayHolder gets set.
        mRenderDisplay.addDisplayCallback(this);
    }

    /**
     * The button is hidden while buffering so the spinner shows alone.
     */
    private void showLoading(){
        mVideoLoading.setVisibility(VISIBLE);
        mVideoAction.setVisibility(GONE);
    }

    public void hideLoading(){
        mVideoLoading.setVisibility(GONE);
        // Brings the button back with the default auto-hide timeout.
        showController();
    }


    private void showController() {
        showController(sDefaultDismissTimeout);
    }

    private void showController(long timeout) {
        // Cancelling first keeps dismiss timers from stacking; a timeout of 0 or less leaves the
        // button shown until a later call posts a dismiss.
        removeCallbacks(mDismissCallback);
        mVideoAction.setVisibility(VISIBLE);
        if (timeout > 0) {
            postDelayed(mDismissCallback, timeout);
        }
    }

    private void dismissController(){
        removeCallbacks(mDismissCallback);
        // Posted rather than run directly, so the hide runs after work already queued on this
        // view's handler.
        post(mDismissCallback);
    }

    private Runnable mDismissCallback = new Runnable() {
        @Override
        public void run() {
            mVideoAction.setVisibility(GONE);
        }
    };

    private Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            if(mMediaPlayer != null){
                int position = getCurrentPosition();
                int duration = getDuration();
                if (duration > 0) {
                    // The bar is scaled per mille; computed in long so 1000 * position can't
                    // overflow int. Example: 30000 ms of 120000 ms gives 1000 * 30000 / 120000 =
                    // 250.
                    long pos = 1000L * position / duration;
                    mVideoProgress.setProgress((int) pos);
                }
                int percent = getBufferPercentage();
                // A buffer percent of 0..100 maps to the same per-mille scale, so 45 becomes 450.
                mVideoProgress.setSecondaryProgress(percent * 10);
                // Re-posts only while playing, so the loop stops by itself after a pause or
                // release.
                updateProgressCallback();
            }
        }
    };

    private Runnable mReleaseCallback = new Runnable() {
        @Override
        public void run() {
            try {
                // Posted from release to clear both bar values once the player is gone.
                mVideoProgress.setSecondaryProgress(0);
                mVideoProgress.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press keeps the button visible indefinitely; lifting or cancelling restarts the
        // auto-hide timer. Returning the superclass result still lets children receive the touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                showController(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                showController();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if(v == mVideoAction){
            // States at or below IDLE are IDLE and ERROR, where no usable player exists, so a new
            // one is built. The start that follows only sets the target to PLAYING, and onPrepared
            // does the actual start.
            if(mCurrentState <= STATE_IDLE){
                // initialize video player;
                setupVideo();
                // auto play new video
                start();
            }else{
                // With a player past IDLE, the button toggles between pause and start.
                if(isPlaying()){
                    pause();
                }else{
                    start();
                }
            }
        }
    }

    @Override
    public void setDataSource(Uri uri) {
        setDataSource(uri,null);
    }

    @Override
    public void setDataSource(Uri uri, Map<String, String> headers) {
        setDataSource(getContext(),uri,headers);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(context,uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // Only records the source and starts a thumbnail; no player is built or released here, so
        // the new source takes effect the next time setupVideo runs.
        mThumbView.setDataSource(uri,headers);
        mDataSourceContext = context;
        mDataSource = uri;
        mDataSourceHeaders = headers;
    }

    private void setupVideo() {
        // Without a URI or a surface this returns silently; the start() that follows in onClick
        // then only sets the target to PLAYING.
        if(mDataSource == null || mDisplayHolder == null){
            return;
        }
        // release last video playing if has
        release(false);
        //setup video playing audio focus
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with no listener and abandoned in release.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            mMediaPlayer = VideoPlayerCompat.createPlayer(getContext().getApplicationContext());
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mCurrentBufferPercentage = 0;
            // Headers reach the player only on API 14 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mMediaPlayer.setDataSource(mDataSourceContext, mDataSource,mDataSourceHeaders);
            } else {
                mMediaPlayer.setDataSource(mDataSourceContext, mDataSource);
            }
            attachDisplayHolder(mMediaPlayer, mDisplayHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; onPrepared later moves the state from PREPARING to PREPARED.
            mMediaPlayer.prepareAsync();
            onStateChanged(STATE_PREPARING,mCurrentState);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            FLog.d("Unable to open content: " + mDataSource, e);
            // Both states become ERROR, and onError is then called with the same player, setting
            // them again.
            onStateChanged(STATE_ERROR,mCurrentState);
            onTargetStateChanged(STATE_ERROR,mTargetState);
            onError(mMediaPlayer, 1, 0);
        }
    }

    @Override
    public void onSurfaceCreated(IDisplay.DisplayHolder holder, int width, int height) {
        // Callbacks from any other display are ignored. With a matching display, a pending seek is
        // applied only if the target is PLAYING and, when the display waits for a resize, the
        // surface matches the video size, e.g. 1280x720 against 1280x720.
        if (holder.getMediaDisplay() != mRenderDisplay) {
            FLog.d("onSurfaceChanged: unmatched render callback\n");
        }else{
            boolean isValidState =  (mTargetState == STATE_PLAYING);
            boolean hasValidSize = !mRenderDisplay.shouldWaitForResize()
                    || ((mVideoWidth == width) && (mVideoHeight == height));
            if (mMediaPlayer != null && isValidState && hasValidSize && (mSeekWhenPrepared != 0)){
                seekTo(mSeekWhenPrepared);
            }
        }
    }

    protected void attachDisplayHolder(IMediaPlayer mediaPlayer, IDisplay.DisplayHolder displayHolder) {
        // A null holder detaches the player's display; otherwise the holder attaches itself to the
        // player.
        if (mediaPlayer != null) {
            if (displayHolder == null) {
                mediaPlayer.setDisplay(null);
            } else {
                displayHolder.attachToMediaPlayer(mediaPlayer);
            }
        }
    }

    @Override
    public void onSurfaceChanged(IDisplay.DisplayHolder holder, int format, int width, int height) {
        if (holder.getMediaDisplay() != mRenderDisplay) {
            FLog.e("onSurfaceCreated: unmatched render callback\n");
        } else {
            // This is where the holder is stored; attaching it to an existing player lets output
            // resume on a recreated surface.
            mDisplayHolder = holder;
            if (mMediaPlayer != null) {
                attachDisplayHolder(mMediaPlayer, mDisplayHolder);
            }
        }

    }

    @Override
    public void onSurfaceDestroyed(IDisplay.DisplayHolder holder) {
        if (holder.getMediaDisplay() != mRenderDisplay) {
            FLog.e("onSurfaceDestroyed: unmatched render callback\n");
        } else {
            // after we return from this we can't use the surface any more
            mDisplayHolder = null;
            releaseWithoutStop();
        }
    }

    public void releaseWithoutStop() {
        // Only detaches the display; the player and its state are left as they are.
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }

    protected void onStateChanged(int state, int oldState) {
        if(this.mCurrentState != state){
            this.mCurrentState = state;
        }
        // Marks the button selected exactly while the player is playing, on every state change.
        mVideoAction.setSelected(isPlaying());
    }

    protected void onTargetStateChanged(int state, int oldState) {
        if(this.mTargetState != state){
            this.mTargetState = state;
        }
    }

    public boolean isInPlaybackState(){
        // True only for PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a player present.
        return (mMediaPlayer!= null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    @Override
    public void start() {
        if(isInPlaybackState()){
            mMediaPlayer.start();
            onStateChanged(STATE_PLAYING,mCurrentState);
            updateProgressCallback();
        }
        // The target is set whether or not the player could start, so onPrepared starts it later.
        onTargetStateChanged(STATE_PLAYING,mTargetState);
    }

    private void updateProgressCallback(){
        removeCallbacks(mProgressCallback);
        // Delays until the next whole second of playback: at 2300 ms the delay is 1000 - 300 = 700
        // ms, firing at 3000.
        int pos = getCurrentPosition();
        if( isPlaying()){
            postDelayed(mProgressCallback, 1000 - (pos % 1000));
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // Stops the progress loop; the target becomes PAUSED in any case, so onPrepared won't
            // auto-start.
            removeCallbacks(mProgressCallback);
            onStateChanged(STATE_PAUSED,mCurrentState);
        }
        onTargetStateChanged(STATE_PAUSED,mTargetState);
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int)mMediaPlayer.getDuration();
        }
        // -1 means unknown; the progress callback skips the bar update for durations of 0 or less.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int)mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            // Applied now and the pending value cleared; otherwise stored for onPrepared or
            // onSurfaceCreated.
            mMediaPlayer.seekTo(pos);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return isPlaying();
    }

    @Override
    public boolean canSeekBackward() {
        // Both seek checks use position 0 and duration -1 without a playable player, so backward
        // and forward are both false.
        return getCurrentPosition() > 0;
    }

    @Override
    public boolean canSeekForward() {
        return getCurrentPosition() < getDuration();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setSeekWhenPrepared(int seek) {
        mSeekWhenPrepared = seek;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        mCurrentBufferPercentage = percent;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Both states pass through COMPLETED, then release(true) sets both to IDLE, so the next
        // tap builds a new player.
        onStateChanged(STATE_PLAYBACK_COMPLETED,mCurrentState);
        onTargetStateChanged(STATE_PLAYBACK_COMPLETED,mTargetState);
        release(true);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only the fields change; the player and the UI are left alone. A later tap sees ERROR,
        // which is below IDLE, and builds a new player.
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Every code is logged by its label; only the buffering start and end codes change the UI,
        // and the rotation code forwards extra to the display.
        switch (what) {
            case 700:
                FLog.d("MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case 3:
                FLog.d("MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
            case 701:
                FLog.d("MEDIA_INFO_BUFFERING_START:");
                showLoading();
                break;
            case 702:
                FLog.d("MEDIA_INFO_BUFFERING_END:");
                hideLoading();
                break;
            case 703:
                FLog.d("MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case 800:
                FLog.d("MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case 801:
                FLog.d("MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case 802:
                FLog.d("MEDIA_INFO_METADATA_UPDATE:");
                break;
            case 901:
                FLog.d("MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case 902:
                FLog.d("MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
            case 10001:
                FLog.d("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                if(mRenderDisplay != null)
                    mRenderDisplay.setVideoRotation(extra);
                break;
            case 10002:
                FLog.d("MEDIA_INFO_AUDIO_RENDERING_START:");
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // PREPARED is set first so isInPlaybackState is true and the seekTo below applies the
        // pending seek at once.
        onStateChanged(STATE_PREPARED,mCurrentState);
        mVideoWidth = mMediaPlayer.getVideoWidth();
        mVideoHeight = mMediaPlayer.getVideoHeight();
        // Copied because seekTo clears the field, and the value is still needed for the branch
        // below.
        int seekToPosition = mSeekWhenPrepared;
        if (seekToPosition != 0) {
            seekTo(seekToPosition);
        }

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mRenderDisplay.onVideoSizeChanged(mVideoWidth, mVideoHeight);
            if (mTargetState == STATE_PLAYING) {
                start();
            } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                showController(0);
            }
        } else {
            // We don't know the video size yet, but should start anyway.
            // The video size might be reported to us later.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
        // The thumbnail is hidden on each prepare, whatever branch ran.
        mThumbView.setVisibility(GONE);
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
        // Size is read back from the player rather than taken from the arguments; a zero width or
        // height is not passed to the display.
        mVideoWidth = player.getVideoWidth();
        mVideoHeight = player.getVideoHeight();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            mRenderDisplay.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    public void release(boolean cleartargetstate) {
        // Everything is inside the null check, so a second call does nothing. Passing false keeps
        // the target state; setupVideo does this before building a new player.
        if (mMediaPlayer != null) {
            // Reset before release; the field is then nulled so isInPlaybackState turns false.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            onStateChanged(STATE_IDLE,mCurrentState);
            if (cleartargetstate) {
                onTargetStateChanged(STATE_IDLE,mTargetState);
            }
            //dismiss video playing audio focus
            AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);

            // Restores the idle look: thumbnail visible, button shown with no timeout, progress
            // loop stopped, bars cleared on the next post.
            mThumbView.setVisibility(VISIBLE);
            showController(0);
            removeCallbacks(mProgressCallback);
            post(mReleaseCallback);
        }
    }


    /**
     * Saves only the data source URI; headers, context, position and player state are not kept.
     */
    private static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }


            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        Uri uri;


        SavedState(Parcel source) {
            super(source);
            // A 1 or 0 flag precedes the URI so null round-trips; the read order must match
            // writeToParcel.
            boolean hasValue = source.readInt() == 1;
            if(hasValue){
                this.uri = source.readParcelable(VideoPlayer.class.getClassLoader());
            }
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(uri != null ? 1 : 0);
            if(uri != null){
                out.writeParcelable(uri, flags);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState saveState = new SavedState(super.onSaveInstanceState());
        saveState.uri = mDataSource;
        return saveState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast needs the state saved by onSaveInstanceState. The source is restored with this
        // view's context and no headers, and no player is built.
        SavedState saveState = (SavedState) state;
        super.onRestoreInstanceState(saveState.getSuperState());
        setDataSource(saveState.uri);
    }

    @Override
    public void onResume() {
        // Restarts only when a player was preparing or beyond; at IDLE or ERROR nothing happens.
        if(mCurrentState > STATE_IDLE){
            start();
        }
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void onDestroy() {
        // Clears the target too, so nothing restarts without a new tap.
        release(true);
    }
}
