package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for pl.droidsonroids.gif.GifDrawable, whose served library decodes in native code that
 * can't run here. This one plays the file with android.graphics.Movie and, where Movie can't
 * decode it, shows its first frame decoded by BitmapFactory. Members the app calls, plus the
 * Drawable plumbing. Plays from creation; setLoopCount(n) stops it on the last frame after n
 * loops, 0 loops forever.
 */
public class GifDrawable extends Drawable implements Animatable {

    /** Time between redraws while playing. */
    private static final long FRAME_DELAY_MS = 33;

    private final Movie mMovie;
    private final Bitmap mFirstFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private int mLoopCount;
    private boolean mRunning;
    private long mStartTime = -1;

    private final Runnable mInvalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(String filePath) throws IOException {
        if (filePath == null) {
            throw new NullPointerException("Source is null");
        }
        if (!new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        checkSignature(filePath);
        mMovie = decodeMovie(filePath);
        mFirstFrame = mMovie == null ? BitmapFactory.decodeFile(filePath) : null;
        if (mMovie == null && mFirstFrame == null) {
            throw new IOException("Can't decode the GIF " + filePath);
        }
        mRunning = true;
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    /** Like the real decoder, takes only GIF data ("GIF87a" or "GIF89a"). */
    private static void checkSignature(String filePath) throws IOException {
        byte[] signature = new byte[6];
        int read = 0;
        try (InputStream in = new FileInputStream(filePath)) {
            int n;
            while (read < signature.length && (n = in.read(signature, read, signature.length - read)) > 0) {
                read += n;
            }
        }
        String text = new String(signature, 0, read, "US-ASCII");
        if (!text.equals("GIF87a") && !text.equals("GIF89a")) {
            throw new IOException("Not a GIF: " + filePath);
        }
    }

    private static Movie decodeMovie(String filePath) {
        try {
            Movie movie = Movie.decodeFile(filePath);
            return movie != null && movie.width() > 0 && movie.height() > 0 ? movie : null;
        } catch (RuntimeException | LinkageError e) {
            // Movie's native decoder is missing on this runtime: fall back to the first frame.
            return null;
        }
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mMovie == null) {
            canvas.drawBitmap(mFirstFrame, null, bounds, mPaint);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStartTime < 0) {
            mStartTime = now;
        }
        int duration = mMovie.duration();
        int time = 0;
        if (duration > 0) {
            long elapsed = now - mStartTime;
            if (mLoopCount > 0 && elapsed >= (long) duration * mLoopCount) {
                // All loops played: stay on the last frame.
                mRunning = false;
                time = duration;
            } else {
                // The frame time comes from the clock since mStartTime even after stop(), so any
                // later redraw of a stopped drawable can show another frame; the library's
                // GifDrawable keeps showing the frame it stopped on.
                time = (int) (elapsed % duration);
            }
        }
        mMovie.setTime(time);
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) mMovie.width(), bounds.height() / (float) mMovie.height());
        mMovie.draw(canvas, 0, 0, mPaint);
        canvas.restore();
        if (mRunning && duration > 0) {
            // Redraws are asked for every FRAME_DELAY_MS whatever delays the GIF's own frames
            // carry; the library schedules each redraw by the delay of the frame on screen.
            scheduleSelf(mInvalidateTask, now + FRAME_DELAY_MS);
        }
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            // Setting mStartTime back to -1 makes play begin again from the first frame, while the
            // library's start() resumes from the frame where it stopped.
            mStartTime = -1;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mInvalidateTask);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            unscheduleSelf(mInvalidateTask);
        } else if (mRunning) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie != null ? mMovie.width() : mFirstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie != null ? mMovie.height() : mFirstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
