// Stand-in for androidx.cardview.widget.CardView: a FrameLayout with a card background colour.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout whose background is a rounded rectangle of the card colour. */
public class CardView extends FrameLayout {

    /**
     * No corner radius or shadow is set, so cards draw square and flat, unlike the library's
     * CardView.
     */
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackground(card);
        }
    }

    public void setCardBackgroundColor(int color) {
        setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        card.setColor(color);
        setBackground(card);
    }

    public ColorStateList getCardBackgroundColor() {
        return card.getColor();
    }
}
