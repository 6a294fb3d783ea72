/*
 * Exposes a loading flag and a status text as observables for view binding.
 */
package city.drill.app.operation;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.StringObservable;

public interface ModelProvider {
    BooleanObservable getLoadingState();

    StringObservable getStatusText();
}
