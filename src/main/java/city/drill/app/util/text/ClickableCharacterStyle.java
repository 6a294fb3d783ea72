/*
 * Clickable span with a pressed flag and a long-press hook, onTouch, that returns false unless a
 * subclass overrides it.
 */
package city.drill.app.util.text;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickableCharacterStyle extends ClickableSpan {

    private boolean pressed;

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean onTouch(View view) {
        return false;
    }

}
