/*
 * Screen fragment for the write lesson. Its main content layout is inflated only after the view
 * model first emits and the fragment is resumed. That inflation adds the side menu, binds playback
 * state, inflates the toolbar stub and starts keyboard tracking. Keyboard tracking moves the
 * footer and resizes a spacer whenever the soft keyboard appears or disappears, using window
 * insets on Lollipop and above and global layout passes below. binding stays null until that first
 * inflation, so bindModel guards against it, while getTextInput and onTranslateClicked assume it
 * is set.
 */
package city.drill.app.write.main.ui.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.base.ui.ResourceUtils;
import city.drill.app.view.util.ViewUtils;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.databinding.DrawerBinding;
import city.drill.app.databinding.ViewWriteMainContentBinding;
import city.drill.app.databinding.WriteMenuBinding;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.component.lesson.LessonScopeComponent;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;
import city.drill.app.lesson.main.settings.global.ui.fragment.BaseUserSettingsFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.util.r2.Analytics;
import city.drill.app.write.main.help.ui.fragment.HelpFragment;
import city.drill.app.write.main.settings.global.ui.fragment.UserSettingsFragment;

import dagger.Lazy;

import androidx.core.view.WindowInsetsCompat;

public class WriteFragment extends LessonFragment<LessonScopeComponent> {

    /**
     * Filled in by WriteFragmentMembersInjector during inject. A dagger Lazy creates its value on
     * the first get() and returns that same instance afterwards.
     */
    Lazy<LessonScopeComponent> viewModelProvider;

    public WriteFragment() {
        super(AppPart.WRITE);
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((WriteFragment.Injector) component).inject(this);
        super.inject(component);
    }

    public interface Injector {
        void inject(WriteFragment fragment);
    }

    @Override
    public LessonScopeComponent getViewModel() {
        return viewModelProvider.get();
    }

    /**
     * Null until the first model emission while resumed. Anything reading it earlier will see
     * null.
     */
    ViewWriteMainContentBinding binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DrawerBinding) getBinding()).overlayAnimator.setDisplayedChild(((DrawerBinding) getBinding()).statusBarBinding.getRoot());
        // Inflation is deferred through runWhenResumed, so fragment transactions and view work
        // never run while the fragment is paused.
        observe(getModelChanges(), state ->
                runWhenResumed(() -> {
                    binding = ViewWriteMainContentBinding.inflate(getLayoutInflater(), ((DrawerBinding) getBinding()).frameContainer, true);
                    addSideMenu();
                    bindPlaybackState(view, savedInstanceState);

                    ((DrawerBinding) getBinding()).toolbarBinding.contentStub.getViewStub().inflate();

                    // The handler is not stored. It stays alive through the listener or
                    // subscription its constructor registers on the root view.
                    new KeyboardInsetHandler();
                }));
    }

    /**
     * Holds the last known keyboard state and the status bar height that serves as the threshold
     * for treating a bottom inset as a keyboard.
     */
    class KeyboardInsetHandler {
        /**
         * Null until the first measurement. This lets the first update run without animation, as
         * the ternaries below pass false while it is null.
         */
        Boolean keyboardShown;
        int baseInset;

        KeyboardInsetHandler() {
            baseInset = ResourceUtils.statusBarHeight(requireActivity().getResources());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewUtils.setOnApplyWindowInsetsListener(binding.getRoot(), new KeyboardInsetsListener());
            } else {
                // Without window insets, the keyboard is detected on every global layout pass
                KeyboardLayoutListener onGlobalLayoutListener = new KeyboardLayoutListener();
                // The subscription is added to the fragment's disposables so it ends with the
                // fragment rather than leaking the listener.
                addDisposable(com.jakewharton.rxbinding2.view.RxView.globalLayouts(binding.getRoot()).subscribe(event -> {
                    onGlobalLayoutListener.onGlobalLayout();
                }));
            }
        }

        class KeyboardInsetsListener implements city.drill.app.base.view.ThreadChecker.InsetsCallback {

            @Override
            public WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets, Rect initialPadding, Rect initialMargin) {
                // Bottom system inset beyond the status bar height counts as a keyboard. With
                // baseInset 63, an inset of 700 gives true and an inset of 0 gives false.
                boolean keyboardShownNew = insets.getSystemWindowInsetBottom() > baseInset;
                // Re-lays out only on the first event or when the state flips, so repeated inset
                // dispatches with the same state do nothing.
                if (keyboardShown == null || keyboardShown != keyboardShownNew) {
                    updateLayoutForVirtualKeyboard2(keyboardShownNew, insets.getSystemWindowInsetBottom(), keyboardShown == null ? false : true);
                    keyboardShown = keyboardShownNew;
                }
                return insets;
            }
        }

        void updateLayoutForVirtualKeyboard2(boolean keyboardShown, int bottomInset, boolean animate) {
            timber.log.Timber.d("updateLayoutForVirtualKeyboard() called with: keyboardShown = %s; bottomInset = %s; animate = %s", keyboardShown, bottomInset, animate);
            // Wrapped in a Completable subscribed on the Android main thread, because
            // ConstraintSet changes must touch views from the UI thread.
            runCompletable(io.reactivex.Completable.fromAction(() -> {
                // beginDelayedTransition must start before applyTo so that ChangeBounds can
                // capture the old bounds and animate to the new ones.
                if (animate) {
                    ChangeBounds transition = new ChangeBounds();
                    TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot(), transition);
                }
                ConstraintSet set = new ConstraintSet();
                // Cloning copies the root's current constraints, so only the spacer margin and
                // footer top constraint change and everything else stays as laid out.
                set.clone((ConstraintLayout) binding.getRoot());
                set.setMargin(binding.spacer.getId(), ConstraintSet.BOTTOM, bottomInset);
                if (keyboardShown) {
                    // With the keyboard up, the footer's top is pinned below the root. With it
                    // down, the footer sits below the search container.
                    set.connect(binding.toolbar.footerLayout.getId(), ConstraintSet.TOP, binding.root.getId(), ConstraintSet.BOTTOM, 0);
                } else {
                    set.connect(binding.toolbar.footerLayout.getId(), ConstraintSet.TOP, binding.toolbar.searchContainer.getId(), ConstraintSet.BOTTOM, 0);
                }
                set.applyTo((ConstraintLayout) binding.getRoot());
            })
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        }

        class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
            /**
             * Navigation bar height is subtracted along with the status bar height, so that only
             * extra hidden space counts as the keyboard.
             */
            int systemBarHeight = ResourceUtils.navigationBarHeight(requireActivity().getResources());

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Example: a root height of 1920 minus a visible frame of 1000, a navigation bar
                // of 126 and a status bar of 63 gives 731, so the keyboard is shown. A visible
                // frame of 1731 gives 0, so it is hidden.
                int heightDiff = binding.getRoot().getRootView().getHeight() - (r.height() + systemBarHeight + baseInset);
                boolean keyboardShowNew = heightDiff > 0;
                // This path always passes a bottom inset of 0, so the spacer margin is reset.
                // Unlike the insets path, it updates on every layout pass, whether or not the
                // state changed.
                updateLayoutForVirtualKeyboard2(keyboardShowNew, 0, keyboardShown == null ? false : true);
                keyboardShown = keyboardShowNew;
            }
        }

    }

    @Override
    protected void bindModel(LessonScopeComponent viewModel) {
        super.bindModel(viewModel);

        // bindModel can run before the content layout exists. In that case the data binding is
        // simply skipped.
        if (binding != null) {
            binding.setData(viewModel);
            // The fragment is exposed to the layout only while a model is present, so a null model
            // also detaches the click target.
            binding.setFragment(viewModel != null ? this : null);
        }
    }

    public void onTranslateClicked(View view) {
        timber.log.Timber.d("onTranslateClicked");
        Analytics.trackScreenEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                getAnalyticsLabel("Lesson.Translate")
        );

        // The keyboard is hidden first, then a pause request carrying the word-translation event
        // is sent to the view model.
        ViewUtils.hideKeyboard(binding.getRoot(), requireActivity());
        getViewModel().dispatch(new PauseLessonIfNecessaryRequest(PhraseEvent2.ACTIVATE_WORD_TRANSLATION));
    }

    @Override
    protected Class<? extends LessonHelpFragment> getHelpFragmentClass() {
        return HelpFragment.class;
    }

    @Override
    protected Class<? extends BaseUserSettingsFragment> getUserSettingsFragmentClass() {
        return UserSettingsFragment.class;
    }

    @Override
    protected View createSideMenuView() {
        // A fresh menu binding is inflated on each call and bound to the view model's menuModel.
        // getViewModel must therefore be resolvable by then.
        WriteMenuBinding ret = WriteMenuBinding.inflate(getLayoutInflater());
        ret.setViewModel(getViewModel().menuModel);
        return ret.getRoot();
    }

    @Override
    protected EditText getTextInput() {
        // Requires the content layout to be inflated. It reads from binding, which is null before
        // the first model emission.
        return binding.toolbar.replyInput;
    }

    @Override
    protected boolean shouldShowRateApp() {
        // Always returns false, so the rate-app prompt never appears on this screen.
        return false;
    }

}
