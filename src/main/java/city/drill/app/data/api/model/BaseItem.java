/*
 * Immutable item with an id, a text and a use count, built only through builders: a concrete
 * builder gathers values, possibly starting from an existing item, and build() passes the builder
 * to the constructor, which copies the three fields. Subclasses extend both the item and the
 * builder, adding their fields in describeFields so that the cached toString covers them.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Json;

public class BaseItem {
    // Items with an id match by id, items without one match by text
    public static final hu.akarnokd.rxjava2.functions.PlainBiFunction<BaseItem, BaseItem, Boolean> EQUALS_COMPARATOR =
            (l, r) -> (!StringUtils.isEmpty(l.id) && ObjectUtils.areEqual(l.id, r.id))
                    || (StringUtils.isEmpty(l.id) && ObjectUtils.areEqual(l.text, r.text));
    @Json(name = "_id")
    public final String id;
    public final String text;
    public final Integer usedTimes;

    /**
     * Holds the text toString builds on its first call; the fields are final, so it never goes
     * stale, and transient keeps it out of serialized output.
     */
    transient String mToStringCache;

    BaseItem(Builder builder) {
        id = builder.id;
        text = builder.text;
        usedTimes = builder.usedTimes;
    }

    protected String describeFields() {
        String description = "";
        description += "id='" + id + "', ";
        description += "text='" + text + "', ";
        description += "usedTimes=" + usedTimes;
        return description;
    }

    @Override
    public String toString() {
        if (mToStringCache == null) {
            String description = getClass().getSimpleName() + "{";
            description += describeFields();
            description += "}";

            mToStringCache = description;
        }
        return mToStringCache;
    }

    @Override
    public BaseItem clone() {
        // Copies through DefaultBuilder, so the result is a plain BaseItem even when called on a
        // subclass.
        return new BaseItem.DefaultBuilder(this).build();
    }

    public static abstract class Builder<B extends Builder, T extends BaseItem> {
        String id;
        String text;
        Integer usedTimes;

        public Builder() {
        }

        public Builder(T item) {
            id = item.id;
            text = item.text;
            usedTimes = item.usedTimes;
        }

        /**
         * Unchecked cast that lets each setter return the concrete builder type, so chained calls
         * keep subclass setters reachable.
         */
        B self() {
            return (B) this;
        }

        public B setId(String id) {
            this.id = id;

            return self();
        }

        public B setText(String text) {
            this.text = text;

            return self();
        }

        public B incrementUsedTimes() {
            // A null count is treated as zero: null becomes 1, and 3 becomes 4.
            usedTimes = usedTimes != null ? 1 + usedTimes : 1;

            return self();
        }

    }

    public static final class DefaultBuilder extends Builder<DefaultBuilder, BaseItem> {
        public DefaultBuilder() {
        }

        public DefaultBuilder(BaseItem baseItem) {
            super(baseItem);
        }

        public BaseItem build() {
            return new BaseItem(this);
        }
    }
}
