/*
 * Holds a picked Uri with a plain getter and setter, and a loading flag that starts true.
 */
package city.drill.app.picker;

import android.net.Uri;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.model.ActionModel;

public class UriViewModel extends ActionModel {
    Uri uri;
    public final BooleanObservable loading = new BooleanObservable(true);

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
