package city.drill.app.selection.model;

import city.drill.app.core.messages.prompt.actions.CommonMessage;
import city.drill.app.actions.MessageType;
import city.drill.app.util.ObjectUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Selection model with a full and a short name per item.
 *
 * @param <T>
 */
public class SelectionModel<T> extends SelectionBase<T> {

    /**
     * Read-only after build; it keeps the builder's insertion order.
     */
    final Map<T, NamePair> selectionNameMap;

    static class NamePair {

        final MessageType shortName;

        final MessageType name;

        public NamePair(MessageType shortName, MessageType name) {
            this.shortName = shortName;
            this.name = name;
        }
    }

    private SelectionModel(Builder<T> builder) {
        super(builder);

        // The wrapper blocks writes through this model, but later additions to the builder map
        // still show through it.
        this.selectionNameMap = Collections.unmodifiableMap(builder.selectionNameMap);
    }

    @Override
    public MessageType getName(T wrapValue) {
        // A null value stands for no selection and gets the empty message instead of a lookup.
        if (wrapValue == null) {
            return CommonMessage.EMPTY;
        }
        // The value must have been added with the three-argument addItem; otherwise the lookup gives null and
        // this line throws NullPointerException.
        MessageType name = selectionNameMap.get(wrapValue).name;
        ObjectUtils.requireNonNull(name);
        return name;
    }

    @Override
    public MessageType getShortName(T wrapValue) {
        if (wrapValue == null) {
            return CommonMessage.EMPTY;
        }
        // Same precondition as getName: only values added with the three-argument addItem are named.
        MessageType shortName = selectionNameMap.get(wrapValue).shortName;
        ObjectUtils.requireNonNull(shortName);
        return shortName;
    }

    public static class Builder<T> extends SelectionBase.Builder<Builder<T>, T, SelectionModel<T>> {

        /**
         * Short and full names of the elements, in insertion order.
         */
        final Map<T, NamePair> selectionNameMap = new LinkedHashMap<>();

        /**
         * Adds the item to the list and records its names; adding an equal element twice repeats
         * it in the list but keeps only the last names.
         */
        public Builder addItem(T element, MessageType shortName, MessageType name) {
            addItem(element);
            selectionNameMap.put(element, new NamePair(shortName, name));
            return this;
        }

        @Override
        public SelectionModel<T> build() {
            return new SelectionModel<>(this);
        }
    }
}
