package city.drill.app.selection.program;

import city.drill.app.selection.event.ItemSelectedEvent;

import j.c.n0.o_2;

/**
 * Passes each event through unchanged, as a shared stateless mapper.
 */
public final class SelectionUnwrapper implements o_2<ItemSelectedEvent, ItemSelectedEvent> {
    public static final SelectionUnwrapper INSTANCE = new SelectionUnwrapper();

    private SelectionUnwrapper(){
    }

    @Override
    public final ItemSelectedEvent b(ItemSelectedEvent event) throws Exception {
        return event;
    }
}
