/*
 * Holds the view references of the native language setup layout, its two included bindings and a
 * presenter field for subclasses. The constructor stores each view passed in and registers both
 * included bindings as contained in this one. loadingBinding and retryBinding are second names for
 * those same two objects, not separate includes. inflate resolves the layout through
 * ViewDataBinding.inflateInternal with the default component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class FragmentNativeLanguageSetupBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final ConstraintLayout rootLayout;
    public final Button nextButton;
    public final Button skipButton;
    public final RecyclerView recyclerView;
    protected LanguageSetupPresenter mViewModel;
    public final BetterViewAnimator viewAnimator;
    public final CoordinatorLayout coordinatorLayout;
    public final ProgressBinding3 toolbarBinding;
    public final ButtonBinding infoBinding;
    public final TextView subtitleText;
    public final TextView titleText;

    /** The loading and retry includes under the names NativeLanguageBinding reads them by. */
    public final ProgressBinding3 loadingBinding;
    public final ButtonBinding retryBinding;

    protected FragmentNativeLanguageSetupBinding(Object bindingComponent, View root, int localFieldCount, BetterViewAnimator viewAnimator, ConstraintLayout rootLayout, TextView titleText, CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, View toolbar, ProgressBinding3 toolbarBinding, Button nextButton, Button skipButton, ButtonBinding infoBinding, TextView subtitleText, Button confirmButton) {
        super(bindingComponent, root, localFieldCount);
        this.viewAnimator = viewAnimator;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
        // Same instance as toolbarBinding. Both fields are final and set only here, so they cannot
        // drift apart.
        this.loadingBinding = toolbarBinding;
        this.retryBinding = infoBinding;
        // Registration is per object, so the alias fields need no separate call.
        setContainedBinding(toolbarBinding);
        this.nextButton = nextButton;
        this.skipButton = skipButton;
        this.infoBinding = infoBinding;
        setContainedBinding(infoBinding);
        this.subtitleText = subtitleText;
        this.confirmButton = confirmButton;
    }

    public static FragmentNativeLanguageSetupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNativeLanguageSetupBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the mapper returns a subclass of this type for this layout id.
        return (FragmentNativeLanguageSetupBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_native_language_setup, root, attachToRoot, component);
    }

    public abstract void setViewModel(LanguageSetupPresenter languageSetupPresenter);
}
