/*
 * View model for one editable subtitle line, holding observable text and an observable text size
 * for data binding.
 */
package city.drill.app.watch.subtitles.item;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.model.ActionModel;

public class SubtitleEditor extends ActionModel {
    public final CharSequenceObservable textField = new CharSequenceObservable();
    /**
     * The size starts at 14 until a size source emits a value.
     */
    public final IntObservable textSize = new IntObservable(14);

    public SubtitleEditor setText(CharSequence text) {
        textField.setValue(text);
        // Returns this so calls can be chained, as createViewModel does.
        return this;
    }
}
