/*
 * dispatch folds the given actions into this model in a fixed order: loading status, loading
 * state, then errors.
 */
package city.drill.app.operation;

import city.drill.app.model.ActionModel;

public class OperationBase<T, R> extends DataViewModel<T, R> {
    public void dispatch(ActionModel... actions) {
        mergeLoadingStatusAll(actions);
        mergeLoadingStateAll(actions);
        mergeErrors(actions);
    }
}
