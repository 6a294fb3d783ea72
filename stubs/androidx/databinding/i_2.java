// Stand-in for androidx.databinding.Observable under the minified name the app uses (a = add, c = remove callback).
package androidx.databinding;

/** The minified twin of {@link Observable}: every i_2 is a real Observable. */
public interface i_2 extends Observable {

    /** Adds a property-change callback (addOnPropertyChangedCallback). */
    void a(Observable.OnPropertyChangedCallback callback);

    /** Removes a property-change callback (removeOnPropertyChangedCallback). */
    void c(Observable.OnPropertyChangedCallback callback);

    @Override
    default void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        a(callback);
    }

    @Override
    default void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        c(callback);
    }

    /** Minified Observable.OnPropertyChangedCallback: d(sender, propertyId) = onPropertyChanged. */
    abstract class a extends Observable.OnPropertyChangedCallback {

        public abstract void d(i_2 sender, int propertyId);

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            d(sender instanceof i_2 ? (i_2) sender : null, propertyId);
        }
    }
}
