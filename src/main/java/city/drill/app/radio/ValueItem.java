/*
 * A selectable item for a NamedValue whose subtitle is loaded from the message media for the given
 * type; addDisposable ties that subscription to the item.
 */
package city.drill.app.radio;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.selection.ui.SelectableItem;
import city.drill.app.value.NamedValue;

public class ValueItem<T> extends SelectableItem<NamedValue<T>> {

    public ValueItem(String tag, MessageType type, NamedValue<T> viewModel) {
        super(tag, viewModel);
        addDisposable(MessageAccessor.getMessageMedia(type)
            .f()
            .subscribe(this::setSubtitle)
        );
    }
}
