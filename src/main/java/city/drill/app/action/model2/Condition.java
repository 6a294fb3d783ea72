/*
 * Describes a condition as a type, extra data wrapped in ActionData, and an optional list of
 * logical child parts, with a text form built from describe. ConditionBuilder edits one instance
 * in place through chained setters. Its self-typed parameter lets subclass builders such as
 * BranchConditionBuilder keep their own return type. The many alias setters all route to
 * setConditionType, setExtraData or addChildCondition.
 */
package city.drill.app.action.model2;

import city.drill.app.action.model.ActionData;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers the unchecked (B) this cast in self.
 */
@SuppressWarnings("unchecked")
public class Condition {

    public ConditionType conditionType;

    public ActionData extraData;

    /**
     * Stays null until the first child is added; describe prints it as [].
     */
    public List<LogicalCondition> childConditionParts;

    protected String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("conditionType: " + conditionType);
        builder.append(", extraData=" + extraData);
        builder.append(", childConditionParts=[");
        builder.append(childConditionParts == null ? "" : StringUtils.join(",", childConditionParts));
        builder.append("]");
        return builder.toString();
    }

    public ActionData getExtraData() {
        return extraData;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(ClassNames.simpleNameOf(getClass())).append("{");
        builder.append(describe());
        builder.append("}");
        return builder.toString();
    }

    /**
     * build returns the same object the builder edits. Setters called after build therefore change
     * the built condition, and repeated builds return one shared instance.
     */
    public abstract static class ConditionBuilder<B extends ConditionBuilder, T extends Condition> {

        T mItem;

        public ConditionBuilder(T item) {
            mItem = item;
        }

        public B addChildCondition(LogicalCondition logicalCondition) {
            // The list is created lazily, so a condition with no children keeps a null list.
            if (mItem.childConditionParts == null) {
                mItem.childConditionParts = new ArrayList<>();
            }
            mItem.childConditionParts.add(logicalCondition);
            return self();
        }

        protected T getItem() {
            return mItem;
        }

        public B setConditionType(ConditionType conditionType) {
            mItem.conditionType = conditionType;
            return self();
        }

        public B setExtraData(Object extraData) {
            // Each call replaces the earlier extra data with a fresh wrapper.
            mItem.extraData = new ActionData(extraData);
            return self();
        }

        /** Several values are kept as one array, read back by position. */
        public B setExtraData(Object first, Object... rest) {
            // Packs the values into one array through Action.ActionBuilder.join, for example (1,
            // 2) becomes [1, 2].
            return setExtraData(Action.ActionBuilder.join(first, rest));
        }

        public B setRawExtraData(Object extraData) {
            return setExtraData(extraData);
        }

        public B setRawExtraData(Object first, Object... rest) {
            return setExtraData(first, rest);
        }

        public B setArguments(Object extraData) {
            return setExtraData(extraData);
        }

        public B setArguments(Object first, Object... rest) {
            return setExtraData(first, rest);
        }

        public B setValues(Object values) {
            return setExtraData(values);
        }

        public B setType(ConditionType conditionType) {
            return setConditionType(conditionType);
        }

        /** Adds a child part; only logical conditions can be parts. */
        public B addCondition(Condition condition) {
            // A non-logical condition throws ClassCastException here; a null passes the cast and
            // is added as a null part.
            return addChildCondition((LogicalCondition) condition);
        }

        public T build() {
            return mItem;
        }

        protected B self() {
            return (B) this;
        }
    }

    /**
     * Starts a logical condition part from its operator.
     */
    public static class Builder {
        /**
         * Each call returns a new LogicalCondition builder with only the operator set.
         */
        public LogicalCondition.Builder withOperator(LogicOperator logicOperator) {
            LogicalCondition.Builder builder = new LogicalCondition.Builder();
            builder.setLogicalOperation(logicOperator);
            return builder;
        }
    }

    public Condition(final ConditionType conditionType, final Object extraData) {
        this.conditionType = conditionType;
        // Always wraps, so this constructor never leaves extraData null, unlike the no-argument
        // one.
        this.extraData = new ActionData(extraData);
    }

    protected Condition() {
    }
}
