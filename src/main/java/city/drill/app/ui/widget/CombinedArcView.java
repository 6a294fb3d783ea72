/*
 * View that draws a list of coloured arc segments as open strokes with one shared Paint, all
 * inside a square centred in the view. setArcSegments replaces the list and requests a redraw.
 * onDraw sizes the square from the smaller side and insets it by half the widest stroke.
 * ArcSegment values are made through ArcSegmentBuilder, and the layout editor gets one sample
 * segment.
 */
package city.drill.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import city.drill.app.AttrRes;
import city.drill.app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CombinedArcView extends View {
    private List<ArcSegment> segments;
    private Paint paint = new Paint();

    public CombinedArcView(Context context) {
        this(context, (AttributeSet) null);
    }

    private void drawArcSegment(int startAngle, int sweepAngle, Canvas canvas, RectF bounds, boolean hole, Paint paint) {
        // hole is passed as drawArc's useCenter, so false draws an open arc with no lines to the
        // centre; angles are in degrees, clockwise from the 3 o'clock position.
        canvas.drawArc((RectF) bounds, (float) startAngle, sweepAngle, hole, paint);
    }

    protected void onDraw(Canvas canvas) {
        // A null list draws nothing, and an empty one leaves maxStrokeWidth at 0 and draws no arc.
        if (segments != null) {
            int maxStrokeWidth = 0;
            Timber.d("onDraw");

            for (ArcSegment x : this.segments) {
                maxStrokeWidth = Math.max(maxStrokeWidth, x.strokeWidth);
            }

            int width = getWidth();
            int height = getHeight();
            int size = Math.min(width, height);
            // center a square and keep the widest stroke inside it
            int offsetX = (width - size) / 2 + maxStrokeWidth / 2;
            int offsetY = (height - size) / 2 + maxStrokeWidth / 2;
            // Example: a 300 × 200 px view with a 20 px widest stroke gives size 200, offsetX 50 +
            // 10 = 60 and offsetY 10, so the bounds are (60, 10, 240, 190), a 180 px square whose
            // path-centred strokes stay inside the view.
            RectF bounds = new RectF(offsetX, offsetY, width - offsetX, height - offsetY);

            for (ArcSegment i : this.segments) {
                // The one Paint is reset for each segment, so each arc uses only its own colour
                // and width.
                this.paint.setColor(i.color);
                this.paint.setStrokeWidth(i.strokeWidth);
                drawArcSegment(i.startAngle, i.sweepAngle, canvas, bounds, false, paint);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) DensityUtils.dpToPx(100.0F, this.getContext());
        int desiredHeight = (int) DensityUtils.dpToPx(100.0F, this.getContext());
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        // The local names are swapped: 'height' comes from the width spec and is passed as the
        // measured width, so each dimension still follows its own spec and defaults to 100 dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            height = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredWidth, widthSize);
        } else {
            height = desiredWidth;
        }

        int width;
        if (heightMode == MeasureSpec.EXACTLY) {
            width = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredHeight, heightSize);
        } else {
            width = desiredHeight;
        }

        this.setMeasuredDimension(height, width);
    }

    public void setArcSegments(List<ArcSegment> segments) {
        Timber.d("setArcSegments");
        // The list is kept by reference, so later changes to it appear on the next redraw.
        this.segments = segments;
        invalidate();
    }

    public CombinedArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);

        if (this.isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(new int[]{AttrRes.colorPrimaryDark});
            int colorPrimary = ContextCompat.getColor(context, a.getResourceId(0, 0));
            this.segments = new ArrayList<>();
            this.segments.add((new ArcSegment.ArcSegmentBuilder())
                    .setColor(colorPrimary)
                    .setStartAngle(10)
                    .setSweepAngle(260)
                    .setStrokeWidth((int) DensityUtils.dpToPx(20.0F, context))
                    .build());
        }

    }

    /**
     * strokeWidth is in pixels and the angles are in degrees, as passed to Paint and drawArc;
     * color is a packed ARGB int.
     */
    public static class ArcSegment {
        int strokeWidth;
        int startAngle;
        int sweepAngle;
        int color;

        public static class ArcSegmentBuilder {
            ArcSegment segment;

            public ArcSegment build() {
                // Returns the same instance the setters write to, so setters called after build
                // still change that segment.
                return this.segment;
            }

            public ArcSegmentBuilder() {
                this.segment = new ArcSegment();
            }

            public CombinedArcView.ArcSegment.ArcSegmentBuilder setColor(int color) {
                this.segment.color = color;
                return this;
            }

            public CombinedArcView.ArcSegment.ArcSegmentBuilder setStartAngle(int startAngle) {
                this.segment.startAngle = startAngle;
                return this;
            }

            public CombinedArcView.ArcSegment.ArcSegmentBuilder setStrokeWidth(int strokeWidth) {
                this.segment.strokeWidth = strokeWidth;
                return this;
            }

            public CombinedArcView.ArcSegment.ArcSegmentBuilder setSweepAngle(int sweepAngle) {
                this.segment.sweepAngle = sweepAngle;
                return this;
            }
        }
    }
}
