/*
 * A bottom bar with a data-bound layout whose text and action label live in a
 * SnackBarActionHandler view model. makeFor finds a host view group, inflates the layout and wires
 * a fade animation; setText and setActionListener then fill the view model. Action clicks arrive
 * as events on the view model's action stream and are routed through onEvent to the stored
 * listener. The view model is shut down from the callback registered in the constructor.
 */
package city.drill.app.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import city.drill.app.databinding.CustomSnackbarBinding;
import city.drill.app.action.model.Action;
import city.drill.app.ui.snackbar.SnackBarActionHandler;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {

    View.OnClickListener actionClickListener;
    CustomSnackbarBinding binding;
    /**
     * Created per bar and bound to the layout in the constructor; the callback registered there
     * shuts it down.
     */
    SnackBarActionHandler viewModel = new SnackBarActionHandler();

    private CustomSnackbar(ViewGroup parent, CustomSnackbarBinding content, FadeAnimationCallback contentViewCallback) {
        super(parent, content.getRoot(), contentViewCallback);
        binding = content;
        content.setViewModel(viewModel);

        // Only actions for which onEvent returns true reach removeAction; this subscription
        // ignores all others.
        viewModel.addSubscription(viewModel.actionStream()
                .filter(this::onEvent)
                .subscribe(viewModel::removeAction));

        this.p(new BaseTransientBottomBar.r<CustomSnackbar>() {

            @Override
            public void a(CustomSnackbar customSnackBar, int event) {
                // The superclass handling runs before the view model is shut down.
                super.a(customSnackBar, event);
                viewModel.shutdown();
            }
        });
    }

    private static ViewGroup findSuitableParent(View view) {
        // Each FrameLayout passed on the way up overwrites this, so the outermost non-content
        // FrameLayout is returned when no CoordinatorLayout or content view is found.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            // A null start view skips the climb and leaves the fallback null, which makes makeFor
            // throw.
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    public static CustomSnackbar makeFor(View view, int keepFor) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        // Inflated with the parent for layout params but not attached to it; the base bar receives
        // the parent separately.
        CustomSnackbarBinding content = CustomSnackbarBinding.inflate(LayoutInflater.from(parent
                .getContext()), parent, false);

        FadeAnimationCallback contentViewCallback = new FadeAnimationCallback(content.getRoot());
        CustomSnackbar snackbar = new CustomSnackbar(parent, content, contentViewCallback);
        snackbar.K(keepFor);
        // Passing null clears any insets listener on the view returned by C().
        ViewCompat.setOnApplyWindowInsetsListener(snackbar.C(), null);

        return snackbar;
    }

    public static void showText(View view, CharSequence msg) {
        CustomSnackbar snackbar = makeFor(view, 0);
        snackbar.setText(msg);
        snackbar.O();
    }

    public boolean onEvent(Action action) {

        // Returns true only for ACTION_CLICKED_NOTIFICATION, after calling the stored listener
        // with a null view. Listeners must therefore not use their view argument, and
        // setActionListener must have run before such an action arrives.
        if (action.getActionType() instanceof SnackBarActionHandler.SnackBarAction) {
            switch ((SnackBarActionHandler.SnackBarAction) action.getActionType()) {
                case ACTION_CLICKED_NOTIFICATION:
                    actionClickListener.onClick(null);
                    return true;
            }
        }

        return false;

    }

    public CustomSnackbar setActionListener(CharSequence text, View.OnClickListener actionClickListener) {
        if (actionClickListener == null) {
            // Rejected here so onEvent can call the listener without a null check.
            throw new IllegalArgumentException("Listener can't be null");
        }
        this.actionClickListener = actionClickListener;
        // The label goes to secondaryCommands, while setText puts the message in primaryCommands;
        // both return this for chaining.
        viewModel.secondaryCommands.setValue(text);
        return this;
    }

    public CustomSnackbar setText(CharSequence text) {
        viewModel.primaryCommands.setValue(text);
        return this;
    }

    private static class FadeAnimationCallback implements com.google.android.material.snackbar.ContentViewCallback {

        private View view;

        public FadeAnimationCallback(View view) {
            this.view = view;
        }

        /**
         * Alpha is set to 0 first so the fade starts from fully transparent, whatever value an
         * earlier animation left behind.
         */
        @Override
        public void animateContentIn(int delay, int duration) {
            ViewCompat.setAlpha(view, 0f);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.alpha(1f);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            // Mirror of animateContentIn: starts fully opaque and fades to transparent over the
            // given duration after the delay.
            ViewCompat.setAlpha(view, 1f);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.alpha(0f);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
        }
    }
}
