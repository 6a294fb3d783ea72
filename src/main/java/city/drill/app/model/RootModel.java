/*
 * Gives a root model mergeAllLoading, which folds all children's status texts and loading flags
 * into its own.
 */
package city.drill.app.model;

import city.drill.app.operation.StatefulViewModel;

public class RootModel extends StatefulViewModel<Void, Void> {
    public void mergeAllLoading() {
        mergeLoadingStatusAll();
        mergeLoadingStateAll();
    }
}
