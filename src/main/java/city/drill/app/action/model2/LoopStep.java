/*
 * Holds one loop step, a LoopType with an Action and its ActionData, compares steps by all three
 * fields and caches its text form.
 */
package city.drill.app.action.model2;

import city.drill.app.action.model.ActionData;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

/**
 * A loop step: its loop type, action and extra data.
 */
public class LoopStep {
    public LoopType loopType;
    public Action action;
    public ActionData extraData;

    public LoopStep(final LoopType loopType, final Action action, final Object extraData) {
        this.loopType = loopType;
        this.action = action;
        // The constructor takes a plain object and always wraps it in a new ActionData, so
        // extraData is a fresh ActionData even when null is passed.
        this.extraData = new ActionData(extraData);
    }

    public ActionData getExtraData() {
        return extraData;
    }

    @Override
    public boolean equals(final Object o) {
        // loopType is compared by identity, which holds for enum constants; action and extra data
        // go through ObjectUtils.areEqual, with the other step's data read through getExtraData.
        if (o == null || !(o instanceof LoopStep))
            return false;
        final LoopStep that = (LoopStep) o;

        return this.loopType == that.loopType &&
                ObjectUtils.areEqual(this.action, that.action) &&
                ObjectUtils.areEqual(this.extraData, that.getExtraData());
    }

    /**
     * Built on the first toString call and reused afterwards; transient keeps it out of Java
     * serialization.
     */
    private transient String mToStringCache;

    @Override
    public String toString() {
        if (mToStringCache == null) {
            final StringBuilder sb = new StringBuilder("");
            sb.append(ClassNames.nameOf(LoopStep.class)).append("{");
            sb.append("loopType: ").append(loopType);
            sb.append(", action: ").append(action);
            sb.append(", extraData=").append(extraData);
            sb.append("}");
            mToStringCache = sb.toString();
        }
        return mToStringCache;
    }
}
