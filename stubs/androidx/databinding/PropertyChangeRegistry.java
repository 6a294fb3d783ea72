// Stand-in for androidx.databinding.PropertyChangeRegistry (data-binding runtime), on the served CallbackRegistry.
package androidx.databinding;

/** Keeps property-change callbacks and notifies them; c/l are the minified add/remove. */
public class PropertyChangeRegistry extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

    private static final NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> NOTIFIER =
            new NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender,
                                             int propertyId, Void arg) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            };

    public PropertyChangeRegistry() {
        super(NOTIFIER);
    }

    /** Minified add(callback). */
    public void c(Observable.OnPropertyChangedCallback callback) {
        add(callback);
    }

    /** Minified remove(callback). */
    public void l(Observable.OnPropertyChangedCallback callback) {
        remove(callback);
    }

    public void notifyChange(Observable observable, int propertyId) {
        notifyCallbacks(observable, propertyId, null);
    }
}
