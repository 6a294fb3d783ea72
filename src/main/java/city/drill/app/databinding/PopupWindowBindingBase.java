/*
 * Inflates the fragment_message_dialog layout into a binding typed as this abstract class, which
 * exposes the root ConstraintLayout and a bindable TariffCheckoutScreen view model. A concrete
 * subclass implements setViewModel and performs the view updates. Callers may use either inflate
 * overload, since both end in one inflateInternal call.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.tariff.checkout.TariffCheckoutScreen;

@SuppressWarnings("unused")
public abstract class PopupWindowBindingBase extends ViewDataBinding {

    @NonNull
    public static PopupWindowBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PopupWindowBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException when the layout's generated binding is not a subtype
        // of this class.
        return (PopupWindowBindingBase) ViewDataBinding.inflateInternal(inflater, city.drill.app.LayoutIds.fragment_message_dialog, root, attachToRoot, component);
    }

    @Bindable
    protected TariffCheckoutScreen viewModel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;


    protected PopupWindowBindingBase(Object bindingComponent, View root, int localFieldCount, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout, @NonNull android.widget.ScrollView layout) {
        super(bindingComponent, root, localFieldCount);
        // rootLayout is final, so it keeps the view handed over at construction for the life of
        // the binding.
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(@Nullable TariffCheckoutScreen viewModel);
}
