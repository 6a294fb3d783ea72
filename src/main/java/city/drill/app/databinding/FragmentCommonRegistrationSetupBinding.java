/*
 * Holds the view references of the common registration setup layout and its two included bindings,
 * and leaves binding the presenter to subclasses through setViewModel. Instances come from
 * inflate, which goes through ViewDataBinding.inflateInternal with this layout's id and casts the
 * result.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class FragmentCommonRegistrationSetupBinding extends ViewDataBinding {

    public final FrameLayout buttonFrame;
    public final FrameLayout container;
    public final FrameLayout contentFrame;
    public final FrameLayout footerFrame;
    public final ButtonBinding progressBinding;
    protected RegistrationSetupPresenter viewModel;
    public final BetterViewAnimator viewAnimator;
    public final ProgressBinding3 toolbarBinding;

    protected FragmentCommonRegistrationSetupBinding(Object bindingComponent, View root, int localFieldCount, BetterViewAnimator viewAnimator, FrameLayout container, FrameLayout contentFrame, ProgressBinding3 toolbarBinding, FrameLayout buttonFrame, FrameLayout footerFrame, ButtonBinding progressBinding) {
        super(bindingComponent, root, localFieldCount);
        this.viewAnimator = viewAnimator;
        this.container = container;
        this.contentFrame = contentFrame;
        this.toolbarBinding = toolbarBinding;
        // Makes this binding the container of the included one, so the child's rebind requests go
        // through this parent.
        setContainedBinding(toolbarBinding);
        this.buttonFrame = buttonFrame;
        this.footerFrame = footerFrame;
        this.progressBinding = progressBinding;
        setContainedBinding(progressBinding);
    }

    public static FragmentCommonRegistrationSetupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent set through DataBindingUtil, which is null if
        // none was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCommonRegistrationSetupBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the data binding mapper returns a subclass of this type for this
        // layout id; otherwise it throws ClassCastException.
        return (FragmentCommonRegistrationSetupBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_common_registration_setup, root, attachToRoot, component);
    }

    public abstract void setViewModel(RegistrationSetupPresenter registrationSetupPresenter);
}
