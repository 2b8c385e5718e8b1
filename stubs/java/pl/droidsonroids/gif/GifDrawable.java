// Stand-in for android-gif-drawable (pl.droidsonroids.gif): shows the GIF's first frame (decoded with
// android.graphics) and keeps the running state of the animation; the library's native decoder does not load here.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private boolean running;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        firstFrame = BitmapFactory.decodeResource(res, id);
        if (firstFrame == null) {
            throw new IOException("Cannot decode GIF resource " + id);
        }
        running = true;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Only clears the flag, since nothing animates in this stub.
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** back to the first frame, playing again */
    public void reset() {
        running = true;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Always draws the first frame, whereas the library's GifDrawable steps through the GIF's
        // frames while running.
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
