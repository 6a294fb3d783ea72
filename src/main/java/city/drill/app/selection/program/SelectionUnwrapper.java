/*
 * A single stateless function that returns each ItemSelectedEvent unchanged; the private
 * constructor leaves INSTANCE as the only instance.
 */
package city.drill.app.selection.program;

import city.drill.app.selection.event.ItemSelectedEvent;

import io.reactivex.functions.Function;

public final class SelectionUnwrapper implements Function<ItemSelectedEvent, ItemSelectedEvent> {
    public static final SelectionUnwrapper INSTANCE = new SelectionUnwrapper();

    private SelectionUnwrapper(){
    }

    @Override
    public final ItemSelectedEvent apply(ItemSelectedEvent event) throws Exception {
        return event;
    }
}
