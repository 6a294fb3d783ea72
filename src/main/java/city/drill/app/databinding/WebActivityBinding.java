/*
 * Abstract binding for the web_activity layout, with no bound views or variables. Its static
 * inflate methods create the concrete binding through the base class's inflateInternal.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;

public abstract class WebActivityBinding extends ViewDataBinding {

    protected WebActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static WebActivityBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component explicitly and passes the web_activity layout id. attachToRoot decides
     * whether the inflated view is added to root.
     */
    @Deprecated
    public static WebActivityBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot,
                                             Object component) {
        return inflateInternal(inflater, LayoutIds.web_activity, root, attachToRoot, component);
    }
}
