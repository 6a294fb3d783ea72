package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.R;
import city.drill.app.welcome.WelcomeStatusSource;

/**
 * Base for the welcome screen binding; the image view argument is accepted but not kept.
 */
public abstract class FragmentWelcomeBinding extends ViewDataBinding {
    protected WelcomeStatusSource viewModel;
    public final ProgressBar progressBar;

    protected FragmentWelcomeBinding(final Object undefined, final View view, final int localFieldCount,
            final ProgressBar progressBar, final ImageView imageView) {
        super(undefined, view, localFieldCount);
        this.progressBar = progressBar;
    }
    /**
     * Inflate a binding with your own LayoutInflater.
     *
     * @param inflater  A LayoutInflater that will be used to inflate the view.
     * @param root      The root view that this will attach to eventually, or a placemarker.
     * @param attachToRoot   If true, this will be attached to the given parent.
     * @return A generated binding for a new inflated view.
     */
    public static FragmentWelcomeBinding inflate(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        // Uses the default component; it passes through to inflateInternal in the deprecated
        // overload.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentWelcomeBinding inflateWithComponent(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot, final Object undefined) {
        return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, R.layout.fragment_welcome, root, attachToRoot, undefined);
    }

    /**
     * The bound source may be null; how that is handled is up to the concrete binding.
     */
    public abstract void setViewModel(WelcomeStatusSource PathSideMenu);

}
