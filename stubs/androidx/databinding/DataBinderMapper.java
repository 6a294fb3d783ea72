// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime); the real-named face of d_2.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Maps a layout id and its tagged root view(s) to a binding; the minified members hand on to the real ones. */
public abstract class DataBinderMapper extends d_2 {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    @Override
    public List<d_2> a() {
        return new ArrayList<d_2>(collectDependencies());
    }

    @Override
    public ViewDataBinding b(f_2 component, View view, int layoutId) {
        return getDataBinder(component instanceof DataBindingComponent ? (DataBindingComponent) component : null,
                view, layoutId);
    }

    @Override
    public ViewDataBinding c(f_2 component, View[] views, int layoutId) {
        return getDataBinder(component instanceof DataBindingComponent ? (DataBindingComponent) component : null,
                views, layoutId);
    }
}
