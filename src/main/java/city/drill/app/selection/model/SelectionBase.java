/*
 * Holds a fixed selection of a title, a list of items and a selected index, filled through a
 * fluent Builder. Each Builder setter returns the builder cast to B, so subclass builders keep
 * their own type while chaining. Subclasses decide how an item is named through getName and
 * getShortName.
 */
package city.drill.app.selection.model;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.actions.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base selection model: a title, the items to choose from and the selected index.
 *
 * @param <T>
 */
public abstract class SelectionBase<T> {

    public final MessageType title;

    public final List<T> items;

    /**
     * Selected option index.
     */
    public final int selectedItemIndex;

    protected SelectionBase(Builder builder) {
        this.title = builder.title;
        // The index is not checked against items. It defaults to 0 when never set, while the
        // adapter treats -1 as no selection.
        this.selectedItemIndex =  builder.selectedItemIndex;

        // unmodifiableList wraps the builder's list without copying it, so items added later to
        // the same builder also appear here.
        this.items = Collections.unmodifiableList(builder.items);
    }

    public abstract MessageType getName(T t);

    public abstract MessageType getShortName(T t);

    public abstract static class Builder<B extends Builder, T, T2 extends SelectionBase<T>>
            extends AbstractBuilder<B, T2> {

        private MessageType title;

        private final List<T> items = new ArrayList<>();

        /**
         * Selected option index.
         */
        private int selectedItemIndex;

        public B addItem(T element) {
            items.add(element);
            self();
            return (B)this;
        }

        public B setSelectedItemIndex(int selectedItemIndex) {
            this.selectedItemIndex = selectedItemIndex;
            self();
            return (B)this;
        }

        public B setTitle(MessageType title) {
            this.title = title;
            self();
            return (B)this;
        }
    }
}
