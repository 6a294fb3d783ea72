package city.drill.app.binding;

import androidx.databinding.Observable;
import androidx.databinding.i_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's observable values (ObservableValue and the typed observables built on it):
 * keeps the data-binding callbacks and tells them when the value changed.
 */
public class ObservableModel implements i_2 {

    /** Live listeners: not part of a stored value, as in the data-binding base observable. */
    private final transient CopyOnWriteArrayList<Observable.OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void a(Observable.OnPropertyChangedCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void c(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells every callback that the value changed (notifyChange). */
    public void b() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int propertyId) {
        for (Observable.OnPropertyChangedCallback callback : callbacks) {
            callback.onPropertyChanged(this, propertyId);
        }
    }
}
