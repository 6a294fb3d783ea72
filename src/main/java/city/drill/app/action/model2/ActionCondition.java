/*
 * Holds a condition as a condition type, a list of items that each pair an Action with ActionData,
 * and extra data for the condition as a whole. The nested builders fill one instance through
 * chained setters and return that same instance from build. ActionConditionBuilder.addAction makes
 * each item through ConditionItemBuilder and appends it to the list.
 */
package city.drill.app.action.model2;

import city.drill.app.action.model.ActionData;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition made of a condition type and a list of condition items.
 */
public class ActionCondition {
    public ConditionType conditionType;

    /**
     * Denotes a list of sub conditions.
     */
    public List<ConditionItem> items;

    /**
     * Applies to the condition as a whole, apart from the extraData of each item.
     */
    public ActionData extraData;

    /**
     * A single condition item: an action with its extra data.
     */
    public static class ConditionItem {
        public Action action;
        public ActionData extraData;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("");
            sb.append(ClassNames.nameOf(ConditionItem.class)).append("{");
            sb.append("action=").append(action);
            sb.append(", extraData=").append(extraData);
            sb.append("}");
            return sb.toString();
        }

        /**
         * build returns the one ConditionItem this builder fills, not a copy, so setters called
         * afterwards still change it.
         */
        public static class ConditionItemBuilder {
            ConditionItem mItem = new ConditionItem();

            public ConditionItem build() {
                return mItem;
            }

            public ConditionItemBuilder setAction(final Action action) {
                mItem.action = action;
                return this;
            }

            /**
             * Wraps the value in a new ActionData and stores it through setExtraData, so both
             * setters end in the same field.
             */
            public ConditionItemBuilder setExtraValue(final Object extraValue) {
                setExtraData(new ActionData(extraValue));
                return this;
            }

            public ConditionItemBuilder setExtraData(final ActionData extraData) {
                mItem.extraData = extraData;
                return this;
            }
        }
    }

    public static class ActionConditionBuilder {
        ActionCondition mObject = new ActionCondition();

        /**
         * The varargs array is passed on whole as one Object, so the item's ActionData wraps the
         * array itself; addAction(action) with no extras wraps an empty array, not null.
         */
        public ActionConditionBuilder addAction(final Action action, final Object... extraValue) {
            ConditionItem.ConditionItemBuilder b = new ConditionItem.ConditionItemBuilder();
            b.setAction(action);
            b.setExtraValue(extraValue);
            return addItem(b.build());
        }

        /**
         * The list is created with the first item, so items stays null when none is added;
         * duplicates are kept in insertion order.
         */
        public ActionConditionBuilder addItem(final ConditionItem item) {
            if (mObject.items == null)
                mObject.items = new ArrayList<>();
            mObject.items.add(item);
            return this;
        }

        public ActionCondition build() {
            return mObject;
        }

        public ActionConditionBuilder setConditionType(final ConditionType conditionType) {
            mObject.conditionType = conditionType;
            return this;
        }

        public ActionConditionBuilder setExtraValue(final Object value) {
            return setExtraData(new ActionData(value));
        }

        public ActionConditionBuilder setExtraData(final ActionData extraData) {
            mObject.extraData = extraData;
            return this;
        }
    }

    /**
     * Filled on the first toString call and returned by later calls; transient keeps it out of
     * Java serialization.
     */
    private transient String mToStringCache;

    @Override
    public String toString() {
        if (mToStringCache == null) {
            final StringBuilder sb = new StringBuilder("");
            sb.append(ClassNames.nameOf(ActionCondition.class)).append("{");
            sb.append("conditionType=").append(conditionType);
            sb.append(", items=[").append(StringUtils.join(",", items)).append("]");
            sb.append("}");
            mToStringCache = sb.toString();
        }
        return mToStringCache;
    }
}
