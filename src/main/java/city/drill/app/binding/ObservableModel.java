package city.drill.app.binding;

import androidx.databinding.Observable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's observable values (ObservableValue and the typed observables built on it):
 * keeps the data-binding callbacks and tells them when the value changed.
 */
public class ObservableModel implements Observable {

    /** Not part of the stored value (transient, as in BaseObservable), so made again after a restore. */
    private transient CopyOnWriteArrayList<Observable.OnPropertyChangedCallback> callbacks;

    private synchronized CopyOnWriteArrayList<Observable.OnPropertyChangedCallback> callbacks() {
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
        }
        return callbacks;
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks().addIfAbsent(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks().remove(callback);
    }

    /** Tells every callback that the value changed (notifyChange). */
    public void b() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int propertyId) {
        for (Observable.OnPropertyChangedCallback callback : callbacks()) {
            callback.onPropertyChanged(this, propertyId);
        }
    }
}
