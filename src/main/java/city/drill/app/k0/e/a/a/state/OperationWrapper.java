/*
 * Pairs an ActionState with arbitrary extra data wrapped in ActionData. The factories differ only
 * in whether data is passed; forOperation passes null, which is still wrapped. The many getters
 * forward to getOperation or getExtraData. getAction returns the raw ActionState, and the generic
 * getters cast it to whatever type the caller expects.
 */
package city.drill.app.k0.e.a.a.state;

import city.drill.app.action.model.ActionData;
import city.drill.app.util.ClassNames;

public class OperationWrapper {


    ActionState operation;
    ActionData extraData;

    public OperationWrapper(ActionState operation, Object data) {
        this.operation = operation;
        // Wrapping happens even for null data, so the ActionData object always exists after
        // construction.
        this.extraData = new ActionData(data);
    }

    public static OperationWrapper forOperation(ActionState operation) {
        return new OperationWrapper(operation, null);
    }

    public static OperationWrapper forOperationWithData(ActionState operation, Object data) {
        return new OperationWrapper(operation, data);
    }

    // ---- The names the lesson presenters use for the members above. ----

    public static OperationWrapper create(ActionState operation) {
        return forOperation(operation);
    }

    public static OperationWrapper createWith(ActionState operation, Object data) {
        return forOperationWithData(operation, data);
    }

    public static OperationWrapper of(ActionState operation, Object data) {
        return forOperationWithData(operation, data);
    }

    public ActionState getAction() {
        return operation;
    }

    /**
     * Generic alias for getOperation; the result type is chosen by the caller's assignment.
     */
    public <T extends ActionState> T getStep() {
        return getOperation();
    }

    public <T extends ActionState> T getCommand() {
        return getOperation();
    }

    public ActionData getArguments() {
        return getExtraData();
    }

    public ActionData getActionData() {
        return getExtraData();
    }

    public <T extends ActionState> T getType() {
        return getOperation();
    }

    public ActionData getArgs() {
        return getExtraData();
    }

    public ActionData getExtraData() {
        return extraData;
    }

    public <T extends ActionState> T getOperation() {
        // The cast is unchecked: T is inferred at the call site, and a mismatch throws
        // ClassCastException where the value is used, not here.
        return (T) operation;
    }

    @Override
    public String toString() {
        String str = "";
        str += ClassNames.simpleName(OperationWrapper.class) + "{";
        str += "type=" + operation;
        str += ", extraData=" + extraData;
        str += "}";
        return str;
    }
}
