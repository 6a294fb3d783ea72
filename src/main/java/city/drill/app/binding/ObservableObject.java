/*
 * A data-binding Observable whose callbacks live in a PropertyChangeRegistry created on first
 * registration; notifyChange reports property id 0, which data binding treats as all properties.
 * Each method locks the instance, and the registry is transient.
 */
package city.drill.app.binding;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

public class ObservableObject implements androidx.databinding.Observable {
	private transient PropertyChangeRegistry mCallbacks;

	@Override
	public synchronized void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
		if (mCallbacks == null) {
			mCallbacks = new PropertyChangeRegistry();
		}
		mCallbacks.add(callback);
	}

	public synchronized void notifyChange() {
		if (mCallbacks != null) {
			mCallbacks.notifyCallbacks(this, 0, null);
		}
	}

	@Override
	public synchronized void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
		if (mCallbacks != null) {
			mCallbacks.remove(callback);
		}
	}

}
