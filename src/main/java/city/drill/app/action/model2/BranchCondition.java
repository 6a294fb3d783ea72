/*
 * Represents a condition that carries one action for when it holds and one for when it does not,
 * on top of Condition's type, data and child parts. Its text form adds both actions to Condition's
 * description and is cached on first use. Instances come from the two-argument constructor or from
 * BranchConditionBuilder, which fills a blank instance in place.
 */
package city.drill.app.action.model2;

import city.drill.app.k0.l.c.b.content.ContentType;

public class BranchCondition extends Condition {

    public Action trueAction;

    public Action falseAction;

    private transient String mToStringCache;

    @Override
    protected String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.describe());
        builder.append(", trueAction: " + trueAction);
        builder.append(", falseAction: " + falseAction);
        return builder.toString();
    }

    @Override
    public String toString() {
        // Once computed, later changes to the public fields no longer show in toString.
        if (mToStringCache == null) {
            mToStringCache = super.toString();
        }
        return mToStringCache;
    }

    public BranchCondition(final ConditionType conditionType,
        final Action trueAction, final Action falseAction, final Object extraData) {

        // Condition wraps extraData in a new ActionData, even when it is null.
        super(conditionType, extraData);
        this.trueAction = trueAction;
        this.falseAction = falseAction;
    }

    /**
     * Leaves every field null for the builder to fill.
     */
    protected BranchCondition() {
    }

    public static class BranchConditionBuilder extends ConditionBuilder<BranchConditionBuilder, BranchCondition> {
        public BranchConditionBuilder() {
            super(new BranchCondition());
        }

        public BranchConditionBuilder setFalseAction(Action falseAction) {
            getItem().falseAction = falseAction;
            return self();
        }

        public BranchConditionBuilder setTrueAction(Action trueAction) {
            getItem().trueAction = trueAction;
            return self();
        }

        // setTrueAction under the names the flow builders use.

        public BranchConditionBuilder setAction(Action trueAction) {
            return setTrueAction(trueAction);
        }

        public BranchConditionBuilder setThenAction(Action trueAction) {
            return setTrueAction(trueAction);
        }

        public BranchConditionBuilder setElseAction(Action falseAction) {
            return setFalseAction(falseAction);
        }

        /** The content type the condition checks, kept as its extra data. */
        public BranchConditionBuilder setContentType(ContentType contentType) {
            // The content type is stored as ordinary extra data inside an ActionData.
            return setExtraData(contentType);
        }
    }

    /** The builder under its short name. */
    public static class Builder extends BranchConditionBuilder {
    }
}
