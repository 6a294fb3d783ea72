/*
 * BaseItem that also carries recognition alternatives of type R, read from the JSON recognition
 * key. The item keeps them in an unmodifiable list, while its builder works on a mutable copy, so
 * edits made while deriving a new item leave the source item untouched.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ListUtils;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public abstract class RecognizableItem<R> extends BaseItem {

    @Json(name = "recognition")
    public final List<R> recognitionAlternatives;

    RecognizableItem(Builder<? extends Builder, ? extends RecognizableItem, R> builder) {
        super(builder);
        recognitionAlternatives = ListUtils.unmodifiable(builder.recognitionAlternatives);
    }

    @Override
    protected String describeFields() {
        String description = super.describeFields();
        description += ", ";
        description += "recognitionAlternatives=[";
        // Null prints as empty brackets; otherwise the elements are joined with commas.
        description += recognitionAlternatives == null
                ? ""
                : StringUtils.join(",", recognitionAlternatives);
        description += "]";
        return description;
    }

    public static abstract class Builder<B extends Builder, T extends RecognizableItem, R> extends BaseItem.Builder<B, T> {
        List<R> recognitionAlternatives;

        public Builder() {
        }

        public Builder(T item) {
            super(item);
            // Copies into a mutable list so that the add and remove methods below work even though
            // the item's list is unmodifiable.
            recognitionAlternatives = ListUtils.mutableCopy(item.recognitionAlternatives);
        }

        /**
         * Creates the list on the first change, for builders that started empty.
         */
        void ensureAlternatives() {
            if (recognitionAlternatives == null) {
                recognitionAlternatives = new ArrayList<>();
            }
        }

        public B addAlternatives(List<R> list) {
            ensureAlternatives();
            recognitionAlternatives.addAll(list);
            return self();
        }

        public B removeAlternative(R alternative) {
            ensureAlternatives();
            // Removes only the first equal element; an absent element leaves the list unchanged.
            recognitionAlternatives.remove(alternative);
            return self();
        }
    }

}
