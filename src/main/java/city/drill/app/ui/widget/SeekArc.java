/*
 * Subclass of the triggertrap SeekArc that supports animated, state-dependent thumb drawables. It
 * restarts an animated thumb whenever the drawable state changes and registers itself as the
 * thumb's callback. verifyDrawable accepts both the thumb and its current state child, so the
 * thumb's redraw requests reach this view.
 */
package city.drill.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import timber.log.Timber;

public class SeekArc extends com.triggertrap.seekarc.SeekArc {

    public SeekArc(Context context) {
        super(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        Timber.d("drawableStateChanged");
        super.drawableStateChanged();

        // Posted to run later on the UI thread, after the state update, when a StateListDrawable's
        // getCurrent reflects the new state.
        post(() -> {
            Drawable d = getThumb();
            if (d != null && d instanceof StateListDrawable) {
                d = d.getCurrent();
            }
            if (d instanceof AnimationDrawable) {
                Timber.d("drawableStateChanged: starting animation");
                AnimationDrawable animationDrawable = (AnimationDrawable) d;
                // Calling stop before start restarts the animation from the first frame; start
                // alone does nothing on an animation that is already running.
                animationDrawable.stop();
                animationDrawable.start();
            }
        });
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Below Lollipop, a thumb redraw invalidates only the thumb's bounds, shifted by scroll
        // and translation minus the thumb position.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && (dr == getThumb() || (getThumb() != null && dr == getThumb().getCurrent()))) {
            final Rect dirty = dr.getBounds();
            final int scrollX = getScrollX() + getTranslateX() - getThumbXPos();
            final int scrollY = getScrollY() + getTranslateY() - getThumbYPos();

            invalidate(dirty.left + scrollX, dirty.top + scrollY,
                    dirty.right + scrollX, dirty.bottom + scrollY);
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        Timber.d("setThumb");
        // A null thumb throws here.
        thumb.setCallback(this);
        super.setThumb(thumb);
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return super.verifyDrawable(dr) || (dr == getThumb() || (getThumb() != null && dr == getThumb().getCurrent()));
    }
}
