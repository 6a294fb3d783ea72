// Stand-in for androidx.databinding.DataBinderMapper under the minified name the app uses.
package androidx.databinding;

import android.view.View;

import java.util.List;

/** Minified DataBinderMapper: a = collectDependencies, b/c = getDataBinder for one or several roots. */
public abstract class d_2 {

    public abstract List<d_2> a();

    public abstract ViewDataBinding b(f_2 component, View view, int layoutId);

    public abstract ViewDataBinding c(f_2 component, View[] views, int layoutId);
}
