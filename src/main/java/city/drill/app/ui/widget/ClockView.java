/*
 * View that draws an hour hand and a minute hand, each rotated about the view centre according to
 * the stored time. setTime stores the value, marks the view dirty and requests a redraw. onDraw
 * clears that flag and recomputes the hands' bounds only on that draw. Without a time nothing is
 * drawn, and the preferred size is 100 dp square.
 */
package city.drill.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import city.drill.app.DrawableResources;
import city.drill.app.util.DensityUtils;
import city.drill.app.util.TimeUtils;

public class ClockView extends View {
    private Drawable hourHand;
    private Drawable minuteHand;
    private boolean dirty;

    private Integer time;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        hourHand = ContextCompat.getDrawable(context, DrawableResources.clock_hour_hand);
        minuteHand = ContextCompat.getDrawable(context, DrawableResources.clock_minute_hand);
        if (isInEditMode()) {
            // Preview value for the layout editor so the hands appear there.
            time = 37200;
            dirty = true;
        }
    }

    public Integer getTime() {
        return time;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A local copy keeps the flag for both hands while the field is cleared for the next draw.
        boolean dirty = this.dirty;
        if (dirty) {
            this.dirty = false;
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        if (time != null) {
            // Despite its name, this holds hours. For example, if toMinutes gives 150, the value
            // is 2.5, so the hour hand turns 360 × 2.5 / 12 = 75° and the minute hand turns 900°,
            // which lands at 180°.
            float minutes = (float) TimeUtils.toMinutes(time) / 60f;

            // save and restore keep the hour rotation from carrying over into the minute hand's
            // drawing.
            canvas.save();

            canvas.rotate(360 * (minutes / 12), centerX, centerY);

            final Drawable drawable = hourHand;
            // bounds are only recomputed after the time changed
            if (dirty) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // Centres the drawable on the view centre at its intrinsic size, so the rotation
                // pivots on the drawable's middle.
                drawable.setBounds(centerX - (w / 2), centerY - (h / 2), centerX + w / 2, centerY + h / 2);
            }
            drawable.draw(canvas);

            canvas.restore();

            canvas.save();
            canvas.rotate(360 * (minutes), centerX, centerY);
            final Drawable drawable2 = minuteHand;
            if (dirty) {
                int w = drawable2.getIntrinsicWidth();
                int h = drawable2.getIntrinsicHeight();
                drawable2.setBounds(centerX - (w / 2), centerY - (h / 2), centerX + w / 2, centerY + h / 2);
            }
            drawable2.draw(canvas);

            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int desiredWidth = (int) DensityUtils.dpToPx(100, getContext());
        final int desiredHeight = (int) DensityUtils.dpToPx(100, getContext());

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

// Measure Width
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
// Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
// Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
// Be whatever you want
            width = desiredWidth;
        }

// Measure Height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
// Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
// Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
// Be whatever you want
            height = desiredHeight;
        }

// MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    public void setTime(Integer time) {
        // Passing null hides both hands on the next draw.
        this.time = time;
        dirty = true;
        invalidate();
    }

}
