/*
 * Binds a row of player buttons to a lesson view model, a timer presenter and an integer index.
 * Each setter records a dirty bit and requests a rebind. executeBindings later reads and clears
 * those bits under the object lock and touches only the views whose inputs changed. The next and
 * shuffle buttons get click listeners that call the view model, and the previous button gets one
 * that calls the presenter and also receives the index. The shuffle button reflects the view
 * model's status observable, which is registered in slot 0, so its changes come back through
 * onFieldChange as bit 1 and trigger another pass.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public class ActionButtonsBinding extends PlayerControlsBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each listener object is created once and cached; later passes rebind the same instance to
     * the current model instead of allocating a new one.
     */
    private PrimaryClickListener viewModelOnPauseClickedOnClickListener;
    private BookClickListener uiModelOnLogoClickedOnClickListener;
    private SecondaryClickListener viewModelOnForgotClickedOnClickListener;
    // Bit 1: status, 2: view model, 4: index, 8: ui model, 16: initial binding.
    private long mDirtyFlags = -1L;

    public ActionButtonsBinding(DataBindingComponent bindingComponent, View[] roots) {
        // Five slots, assigned by the casts in the next constructor: 0 is the play image, 1 is
        // previous, 2 is next, 3 is shuffle and 4 is the divider.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }

    private ActionButtonsBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is the status observable registered in
        // executeBindings.
        super(bindingComponent, roots[0], 1, (ImageButton) bindings[1], (ImageView) bindings[0], (View) bindings[4],
                (ImageButton) bindings[2], (ImageButton) bindings[3]);
        // Clears the tags mapBindings used to find these views, so the views no longer carry
        // binding markers.
        this.prevButton.setTag(null);
        this.playImage.setTag(null);
        this.divider.setTag(null);
        this.nextButton.setTag(null);
        this.shuffleButton.setTag(null);
        setRootTag(roots);
        // Starts with every input treated as changed, so the first pass sets all listeners, the
        // index and the status.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Flags start at -1 and only executeBindings zeroes them, so a freshly built binding
            // reports pending work until its first pass.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 16 alone falls inside every mask
            // executeBindings tests (19, 18, 20 and 24), so it forces a full rebind and makes any
            // earlier bits redundant.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only slot and holds the status observable; any other id is ignored.
        switch (localFieldId) {
            case 0:
                return this.onChangeStatus((BooleanObservable) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeStatus(BooleanObservable Status, int fieldId) {
        // Only a whole-object change marks the status dirty, and returning true makes the
        // framework schedule a rebind; other property ids are reported as not handled.
        if (fieldId == BindingIds._all)
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LessonViewModel viewModel = this.viewModel;
        int index = bindingIndex;
        LessonTimerPresenter uiModel = this.uiModel;
        PrimaryClickListener viewModelOnPauseClickedOnClickListener = null;
        // Mask 19 covers initial, view model or status. Example: after only a status change the
        // flags are 1, so 1 & 19 is nonzero and the status is re-read, but 1 & 18 is zero, so the
        // button listeners are left as they are.
        long viewModelOnPauseClickedViewModel = 19L & dirtyFlags;
        BooleanObservable viewModelStatus = null;
        SecondaryClickListener viewModelOnForgotClickedOnClickListener = null;
        if (viewModelOnPauseClickedViewModel != 0L) {
            // Listeners depend only on the view model object, not on its status, so they are
            // rebuilt only for initial or view-model changes; with a null view model both stay
            // null and the buttons are cleared below.
            if ((dirtyFlags & 18L) != 0L && viewModel != null) {
                viewModelOnPauseClickedOnClickListener = this.viewModelOnPauseClickedOnClickListener;
                if (this.viewModelOnPauseClickedOnClickListener == null) {
                    viewModelOnPauseClickedOnClickListener = new PrimaryClickListener();
                    this.viewModelOnPauseClickedOnClickListener = viewModelOnPauseClickedOnClickListener;
                }
                viewModelOnPauseClickedOnClickListener = viewModelOnPauseClickedOnClickListener.bind(viewModel);
                SecondaryClickListener forgotListener = this.viewModelOnForgotClickedOnClickListener;
                if (this.viewModelOnForgotClickedOnClickListener == null) {
                    forgotListener = new SecondaryClickListener();
                    this.viewModelOnForgotClickedOnClickListener = forgotListener;
                }
                viewModelOnForgotClickedOnClickListener = forgotListener.bind(viewModel);
            }

            if (viewModel != null) {
                viewModelStatus = viewModel.status;
            }

            // Moves the slot 0 observer to the current status object; passing null when there is
            // no view model stops observing the previous one.
            this.updateRegistration(0, viewModelStatus);
        }

        BookClickListener uiModelOnLogoClickedOnClickListener = null;
        long indexDirty = 20L & dirtyFlags;
        // The index reacts to bits 4 or 16, and the presenter listener to bits 8 or 16. Example:
        // setIndex alone gives flags 4, so 4 & 20 is nonzero, 4 & 24 is zero, and only applyIndex
        // runs.
        long uiModelDirty = dirtyFlags & 24L;
        if (uiModelDirty != 0L && uiModel != null) {
            BookClickListener logoListener = this.uiModelOnLogoClickedOnClickListener;
            if (this.uiModelOnLogoClickedOnClickListener == null) {
                logoListener = new BookClickListener();
                this.uiModelOnLogoClickedOnClickListener = logoListener;
            }
            uiModelOnLogoClickedOnClickListener = logoListener.bind(uiModel);
        }

        if (uiModelDirty != 0L) {
            // Runs even when the presenter is null; the listener then stays null and the previous
            // button's click handler is removed.
            this.prevButton.setOnClickListener(uiModelOnLogoClickedOnClickListener);
        }

        if (indexDirty != 0L) {
            BindingAdapters.applyIndex(this.prevButton, index);
        }

        if ((dirtyFlags & 18L) != 0L) {
            this.nextButton.setOnClickListener(viewModelOnPauseClickedOnClickListener);
            this.shuffleButton.setOnClickListener(viewModelOnForgotClickedOnClickListener);
        }

        if (viewModelOnPauseClickedViewModel != 0L) {
            // Runs for status, view-model or initial changes, and passes null when there is no
            // view model.
            BindingAdapters.applyStatus(this.shuffleButton, viewModelStatus);
        }

    }

    @Override
    public void setIndex(int Index) {
        // The value is stored before bit 4 is set, so a pass that sees the bit reads the new
        // index.
        this.bindingIndex = Index;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        // notifyPropertyChanged informs observers of this binding's own property, and
        // requestRebind schedules executeBindings.
        this.notifyPropertyChanged(BindingIds.index);
        super.requestRebind();
    }

    @Override
    public void setViewModel(LessonViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setUiModel(LessonTimerPresenter UiModel) {
        this.uiModel = UiModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(BindingIds.uiModel);
        super.requestRebind();
    }

    static {
        // No included layouts and no id-only views, so the five bound views are all that
        // mapBindings returns.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Forwards clicks from the previous button to the presenter's onLogoClicked.
     */
    public static class BookClickListener implements View.OnClickListener {
        private LessonTimerPresenter value;

        public BookClickListener bind(LessonTimerPresenter value) {
            this.value = value;
            // Returning null for a null model lets the caller clear a view's click handler instead
            // of installing one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Reads value at click time, so rebinding the cached instance redirects clicks on a
            // view that already holds it.
            this.value.onLogoClicked(view);
        }
    }

    /**
     * Forwards clicks from the next button to the view model's onPauseClicked.
     */
    public static class PrimaryClickListener implements View.OnClickListener {
        private LessonViewModel value;

        public PrimaryClickListener bind(LessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onPauseClicked(view);
        }
    }

    /**
     * Forwards clicks from the shuffle button to the view model's onForgotClicked.
     */
    public static class SecondaryClickListener implements View.OnClickListener {
        private LessonViewModel value;

        public SecondaryClickListener bind(LessonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onForgotClicked(view);
        }
    }
}
