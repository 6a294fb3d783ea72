/*
 * Inflates the activity_login layout and returns its data binding as this abstract type, whose
 * concrete subclass holds the views. Both inflate overloads end in one inflateInternal call.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for activity_login is not a
        // subtype of this class.
        return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, city.drill.app.LayoutIds.activity_login, root, attachToRoot, component);
    }


    protected ActivityLoginBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
