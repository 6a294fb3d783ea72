// Stand-in for com.triggertrap.seekarc.SeekArc (SeekArc, not served here): a plain circular seek view that draws its arc and thumb and takes touches.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A full-circle arc starting at the top, progress 0..max clockwise, with the thumb at the progress. */
public class SeekArc extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Drawable thumb;
    private int max = 100;
    private int progress;
    private int thumbXPos;
    private int thumbYPos;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SeekArc reads its max, progress, colours, widths and thumb from XML attributes and has a
        // default thumb. This stub reads none of them, keeps fixed grey and cyan 4dp strokes and
        // draws no thumb until setThumb.
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{arcPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
        }
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.CYAN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(progressPaint.getStrokeWidth(), thumb == null ? 0 : thumb.getIntrinsicWidth() / 2f);
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        float sweep = 360f * progress / max;
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        thumbXPos = (int) (arcRect.centerX() + size / 2 * Math.cos(angle));
        thumbYPos = (int) (arcRect.centerY() + size / 2 * Math.sin(angle));
        if (thumb != null) {
            int w = thumb.getIntrinsicWidth() / 2;
            int h = thumb.getIntrinsicHeight() / 2;
            thumb.setBounds(thumbXPos - w, thumbYPos - h, thumbXPos + w, thumbYPos + h);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.a(this);
                }
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.b(this);
                }
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        setProgress((int) Math.round(angle / 360 * max), true);
    }

    private void setProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        // SeekArc tells its listener of every update, even an unchanged value, but this stub
        // reports only actual changes.
        if (value == progress) {
            return;
        }
        progress = value;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        setProgress(progress, false);
    }

    public int getArcColor() {
        return arcPaint.getColor();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public Drawable getThumb() {
        return thumb;
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    /** Horizontal offset of the arc within the view (the arc is centred, so none). */
    public int getTranslateX() {
        return 0;
    }

    /** Vertical offset of the arc within the view (the arc is centred, so none). */
    public int getTranslateY() {
        return 0;
    }

    public int getThumbXPos() {
        return thumbXPos;
    }

    public int getThumbYPos() {
        return thumbYPos;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == thumb || super.verifyDrawable(who);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    /** SeekArc.OnSeekArcChangeListener, with the minified member names the app uses. */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        /** onStartTrackingTouch(SeekArc). */
        void a(SeekArc seekArc);

        /** onStopTrackingTouch(SeekArc). */
        void b(SeekArc seekArc);
    }
}
