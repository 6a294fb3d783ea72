/*
 * TextView that, after normal measuring, narrows its width to the widest laid-out line plus
 * compound padding, keeping the measured height.
 */
package city.drill.app.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WrapWidthTextView extends AppCompatTextView {
    public WrapWidthTextView(Context context) {
        super(context);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout read here is the one built by super.onMeasure.
        Layout layout = getLayout();
        int line = layout.getLineCount();
        float max = 0;
        // width of the widest laid-out line
        for (int i = 0; i < line; i++){
            float lineWidth = layout.getLineMax(i);
            max = lineWidth > max ? lineWidth : max;
        }
        int height = getMeasuredHeight();
        // Example: lines of 120.3 and 80 px with 8 px padding on each side give a width of 121 +
        // 16 = 137 px.
        int width  = (int) Math.ceil(max) + getCompoundPaddingLeft() + getCompoundPaddingRight();
        setMeasuredDimension(width, height);
    };
}
