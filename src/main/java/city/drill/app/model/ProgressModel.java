/*
 * A loading model driven by a numeric progress value, with loadingState2 true whenever progress is
 * anything but 100, plus a separate statusMessage text.
 */
package city.drill.app.model;

import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;

public class ProgressModel extends LoadingModel<Void> {
    public StringObservable statusMessage = new StringObservable();
    public ObservableValue<Integer> progress = new ObservableValue<>(0);

    public ProgressModel() {
        super();
        // LoadingModel's bindActions is private, so this one adds to it rather than replacing it.
        bindActions();
    }

    public void setProgress(int value) { progress.setValue(value); }
    public void setStatusMessage(String message) { statusMessage.setValue(message); }

    /**
     * Only exactly 100 reads as done: 0 and 101 both count as loading.
     */
    void bindActions() {
        // Loading while progress has not reached 100
        addSubscription(
                progress.toObservable()
                .map(progress -> progress != 100)
                .subscribe(loadingState2.asAction())
        );
    };
}
