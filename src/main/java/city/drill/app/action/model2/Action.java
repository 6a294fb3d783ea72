/*
 * Holds one lesson action as an action type plus optional extra data, built only through
 * ActionBuilder. The two fields are final once built. Many alias methods serve callers that use
 * other names: the type checks all end in matchesAnyActionType, and the data getters all end in
 * getExtraData. The two text forms are each computed on first use and cached in transient fields.
 * Because of this, the type-only text from getText and the full text from toString stay fixed for
 * the object's life.
 */
package city.drill.app.action.model2;

import city.drill.app.action.model.ActionData;
import city.drill.app.core.lesson.program.action.base.BaseAction;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;

public class Action extends BaseAction {

    public final ActionType actionType;

    public final ActionData extraData;

    /**
     * Filled on first toString call; transient keeps it out of serialization.
     */
    private transient String mToStringCache;

    private transient String mToShortStringCache;

    /**
     * Null-tolerant entry point: a null action gives null, otherwise the type-only text from
     * getText.
     */
    public static String shortStringOf(Action action) {
        return action == null ? null : action.getText();
    }

    /** The short description (the name the lesson presenter uses). */
    public static String toShortString(Action action) {
        return shortStringOf(action);
    }

    public static String describe(Action action) {
        return shortStringOf(action);
    }

    @Override
    public Action clone() {
        ActionBuilder builder = new ActionBuilder();
        builder.setActionType(actionType);
        ActionData extraData = this.extraData;
        builder.setExtraData(extraData == null ? null : extraData.clone());
        return builder.build();
    }

    @Override
    public String getText() {
        if (mToShortStringCache == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(ClassNames.simpleNameOf(Action.class)).append("{");
            builder.append("actionType=" + actionType);
            builder.append("}");
            mToShortStringCache = builder.toString();
        }
        return mToShortStringCache;
    }

    public ActionData getExtraData() {
        return extraData;
    }

    /**
     * Single-type form of matchesAnyActionType.
     */
    // ---- The names the lesson presenter uses for the members around. ----

    public boolean is(ActionType desired) {
        return matchesActionType(desired);
    }

    public boolean isOneOf(ActionType... desired) {
        return matchesAnyActionType(desired);
    }

    public ActionData getArguments() {
        return getExtraData();
    }

    public ActionData getData() {
        return getExtraData();
    }

    public boolean isAnyOf(ActionType... desired) {
        return matchesAnyActionType(desired);
    }

    public ActionData getParams() {
        return getExtraData();
    }

    public boolean isType(ActionType desired) {
        return matchesActionType(desired);
    }

    public boolean isAnyType(ActionType... desired) {
        return matchesAnyActionType(desired);
    }

    /**
     * Wraps the single type as a one-element array for the varargs check.
     */
    public boolean matchesActionType(ActionType desired) {
        return matchesAnyActionType(desired);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Action.class != o.getClass()) {
            return false;
        }
        Action action = (Action) o;
        return actionType == action.actionType && androidx.core.util.ObjectsCompat.equals(extraData, action.extraData);
    }

    public boolean matchesAnyActionType(ActionType... desired) {
        // Membership is decided by ArrayUtils.contains over the given types.
        return ArrayUtils.contains(actionType, desired);
    }

    @Override
    public String toString() {
        if (mToStringCache == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(ClassNames.simpleNameOf(Action.class)).append("{");
            builder.append("actionType=" + actionType);
            builder.append(", extraData=" + extraData);
            builder.append("}");
            mToStringCache = builder.toString();
        }
        return mToStringCache;
    }

    /**
     * Reachable only from ActionBuilder.build. Any field the builder never set stays null.
     */
    private Action(ActionBuilder builder) {
        actionType = builder.actionType;
        extraData = builder.extraData;
    }

    public static final class ActionBuilder {
        private ActionType actionType;
        private ActionData extraData;

        public ActionBuilder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        /**
         * Each call creates a new Action from the builder's current fields, so one builder can
         * produce several actions.
         */
        public Action build() {
            return new Action(this);
        }

        public ActionBuilder setExtraData(ActionData extraData) {
            this.extraData = extraData;
            return this;
        }

        public ActionBuilder setRawExtraData(Object extraData) {
            // A new ActionData wrapper is made on every call, replacing any earlier extra data.
            setExtraData(new ActionData(extraData));
            return this;
        }

        /** Several values are kept as one array, read back by position. */
        public ActionBuilder setRawExtraData(Object first, Object... rest) {
            return setRawExtraData(join(first, rest));
        }

        /**
         * For example, first "a" with rest ["b","c"] gives ["a","b","c"], and an empty rest gives
         * [first]. A null rest throws NullPointerException at rest.length.
         */
        static Object[] join(Object first, Object[] rest) {
            Object[] all = new Object[rest.length + 1];
            all[0] = first;
            System.arraycopy(rest, 0, all, 1, rest.length);
            return all;
        }
    }
}
