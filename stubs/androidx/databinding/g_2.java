// Stand-in for androidx.databinding.DataBindingUtil under the minified name the app uses.
package androidx.databinding;

import android.view.View;

/** Minified DataBindingUtil: d(view) gives the view's binding, binding it first if needed. */
public class g_2 {

    private g_2() {
    }

    public static <T extends ViewDataBinding> T d(View view) {
        T binding = DataBindingUtil.getBinding(view);
        return binding != null ? binding : DataBindingUtil.bind(view);
    }
}
