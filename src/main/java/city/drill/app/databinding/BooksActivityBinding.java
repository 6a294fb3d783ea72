/*
 * Binds the books screen by pushing a ListenFragment view model into nine included child bindings
 * and a few views of the drawer layout. Pending work is kept as bits in dirtyFlags. setViewModel,
 * invalidateAll and the observable callbacks that reach onFieldChange set those bits and request a
 * rebind. executeBindings later reads and clears the bits to decide which values to refresh.
 * Observables read from the model are registered with updateRegistration under local ids 1 and 3,
 * so their later changes come back through onFieldChange, and clicks on the overlay view reach the
 * model through onItemClick.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.BR;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.listen.fragment.ListenFragment;
import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;
import city.drill.app.learning.menu.LearningMenu;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.common.binding.ViewBindingAdapters;
import city.drill.app.lesson.program.presenter.BaseAppPresenter;
import city.drill.app.click.IndexedClickListener;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class BooksActivityBinding extends MainDrawerBinding implements IndexedClickListener.OnIndexedClickListener {

    /**
     * Each setIncludes call names the slot of the parent view, then the included layouts with
     * their slots, so mapBindings can create a child binding for each one.
     */
    private static final IncludedLayouts includes;
    /**
     * Gives the plain views with these ids slots 17 to 22, so mapBindings can find them by id.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new IncludedLayouts(23);
        includes.setIncludes(1, new String[]{"view_loading"}, new int[]{16}, new int[]{LayoutIds.view_loading});
        includes.setIncludes(2, new String[]{"view_common_statusbar_background", "view_common_overlay_loading"}, new int[]{8, 15}, new int[]{LayoutIds.view_common_statusbar_background, LayoutIds.view_common_overlay_loading});
        includes.setIncludes(3, new String[]{"view_books_menu"}, new int[]{14}, new int[]{LayoutIds.view_books_menu});
        includes.setIncludes(4, new String[]{"view_retry"}, new int[]{13}, new int[]{LayoutIds.view_retry});
        includes.setIncludes(5, new String[]{"view_common_lesson_toolbar", "view_book_info", "view_books_bottombar", "view_books_listening_translation"}, new int[]{9, 10, 11, 12}, new int[]{LayoutIds.view_common_lesson_toolbar, LayoutIds.view_book_info, LayoutIds.view_books_bottombar, LayoutIds.view_books_listening_translation});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.toolbar_top_left_right_borders, 17);
        viewsWithIds.put(ViewIds.book_info_block, 18);
        viewsWithIds.put(ViewIds.navigation_bar, 19);
        viewsWithIds.put(ViewIds.bottombar_bottom_left_right_borders, 20);
        viewsWithIds.put(ViewIds.learning_and_translation_listening_block_top, 21);
        viewsWithIds.put(ViewIds.learning_and_translation_listening_block, 22);
    }

    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark changes under local ids 0 to 3, 0x10 marks a new view model,
     * and 0x20 marks a full invalidation. The constructor's call to invalidateAll replaces the -1
     * start value with 0x20.
     */
    private long dirtyFlags = -1L;
    private final CoordinatorLayout coordinatorLayout;
    private final SpacerBinding2 loadingBinding;
    private final ProgressTextBinding2 menuBinding;
    private final ItemGroupBinding retryBinding;
    private final ImageButtonBinding2 statusBarBinding;
    private final ProgressSeekBinding toolbarBinding2;
    private final ControlsBinding bookInfoBinding;
    private final CardBindingBase bottomBarBinding;
    private final View overlayView;
    private final View.OnClickListener clickListener;

    public BooksActivityBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree and fills 23 slots, one for each index used in the
        // static tables and in the casts below.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 23, includes, viewsWithIds));
    }

    private BooksActivityBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 4 is the count of local observable ids, matching ids 0 to 3 in onFieldChange; the
        // other arguments hand the superclass the views it keeps as fields.
        super(bindingComponent, view, 4, (BetterViewAnimator) bindings[4], (BetterViewAnimator) bindings[1], (View) bindings[18], (View) bindings[20], (ConstraintLayout) bindings[2], (DrawerLayout) bindings[3], (View) bindings[22], (Space) bindings[21], (ConstraintLayout) bindings[5], (ProgressBinding3) bindings[16], (View) bindings[19], (Space) bindings[6], (ButtonBinding) bindings[13], null, (View) bindings[17]);
        // Clears the tags that mapBindings used to locate these views.
        this.leftPanel.setTag(null);
        this.rightPanel.setTag(null);
        this.contentLayout.setTag(null);
        this.drawer.setTag(null);
        this.bottomBar.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        // Registering each included binding with setContainedBinding makes it share this binding's
        // lifecycle owner.
        this.loadingBinding = (SpacerBinding2) bindings[8];
        setContainedBinding(this.loadingBinding);
        this.menuBinding = (ProgressTextBinding2) bindings[15];
        setContainedBinding(this.menuBinding);
        this.retryBinding = (ItemGroupBinding) bindings[14];
        setContainedBinding(this.retryBinding);
        this.statusBarBinding = (ImageButtonBinding2) bindings[9];
        setContainedBinding(this.statusBarBinding);
        this.toolbarBinding2 = (ProgressSeekBinding) bindings[10];
        setContainedBinding(this.toolbarBinding2);
        this.bookInfoBinding = (ControlsBinding) bindings[11];
        setContainedBinding(this.bookInfoBinding);
        this.bottomBarBinding = (CardBindingBase) bindings[12];
        setContainedBinding(this.bottomBarBinding);
        this.overlayView = (View) bindings[7];
        this.overlayView.setTag(null);
        this.spacer.setTag(null);
        // Passes this binding as the listener with index 1; onItemClick ignores the index.
        this.clickListener = new IndexedClickListener(this, 1);
        // Marks the root view as owned by this binding; the invalidateAll that follows makes the
        // first pass bind everything.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports work if any dirty bit is set, read under the same lock the setters use, or if
        // any of the nine children has pending bindings; navBinding and toolbarBinding are
        // inherited fields.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.loadingBinding.hasPendingBindings()) {
            return true;
        }
        if (this.statusBarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.toolbarBinding2.hasPendingBindings()) {
            return true;
        }
        if (this.bookInfoBinding.hasPendingBindings()) {
            return true;
        }
        if (this.bottomBarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.navBinding.hasPendingBindings()) {
            return true;
        }
        if (this.retryBinding.hasPendingBindings()) {
            return true;
        }
        if (this.menuBinding.hasPendingBindings()) {
            return true;
        }
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits instead of ORing them in, because 0x20 alone matches every mask in
            // executeBindings.
            this.dirtyFlags = 0x20;
        }
        // Children are invalidated as well, so executeBindingsOn rebinds all of their values.
        this.loadingBinding.invalidateAll();
        this.statusBarBinding.invalidateAll();
        this.toolbarBinding2.invalidateAll();
        this.bookInfoBinding.invalidateAll();
        this.bottomBarBinding.invalidateAll();
        this.navBinding.invalidateAll();
        this.retryBinding.invalidateAll();
        this.menuBinding.invalidateAll();
        this.toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeLoadingState((ProgressBinding3) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeLogo((BooleanObservable) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeRetry((ButtonBinding) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeBookList((ObservableValue) object, fieldId);
    }

    private boolean onChangeLoadingState(ProgressBinding3 LoadingState, int fieldId) {
        // Only BR.allFields, a change of the whole object, is tracked; any other property id
        // returns false and causes no rebind.
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLogo(BooleanObservable Logo, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRetry(ButtonBinding Retry, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBookList(ObservableValue<ReaderLessonViewModel> BookList, int fieldId) {
        if (fieldId == BR.allFields) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ListenFragment viewModel) {
        this.viewModel = viewModel;
        // The model is stored before bit 0x10 is set, so the scheduled pass reads the new model.
        synchronized (this) {
            this.dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags in one locked step, so bits set while binding runs survive
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ListenFragment viewModel = this.viewModel;
        BooleanObservable overlayVisible;
        ReaderLessonViewModel lessonModel;
        LearningMenu booksMenuModel;
        // 0x3A is the union of the bits that need a value read from the model: 0x02, 0x08, 0x10
        // and 0x20.
        if ((dirtyFlags & 0x3A) != 0) {
            if ((dirtyFlags & 0x30) != 0 && viewModel != null) {
                booksMenuModel = viewModel.getContentManager();
            } else {
                booksMenuModel = null;
            }
            // Re-registers the loading observable under id 1; with a null model the null
            // registration drops the listener on the old observable.
            if ((dirtyFlags & 0x32) != 0) {
                overlayVisible = viewModel != null ? viewModel.getLoadingState() : null;
                updateRegistration(1, overlayVisible);
            } else {
                overlayVisible = null;
            }
            // For example, a change on stateHolder sets only 0x08. Since 0x08 & 0x38 is non-zero,
            // the current ReaderLessonViewModel is read and sent to four children, while the 0x30
            // block is skipped.
            if ((dirtyFlags & 0x38) != 0) {
                ObservableValue<ReaderLessonViewModel> lessonModelValue = viewModel != null ? viewModel.stateHolder : null;
                updateRegistration(3, lessonModelValue);
                lessonModel = lessonModelValue != null ? lessonModelValue.getValue() : null;
            } else {
                lessonModel = null;
            }
        } else {
            lessonModel = null;
            overlayVisible = null;
            booksMenuModel = null;
        }
        // Non-zero only after invalidateAll, so the constant drawable id and the click listener
        // are bound once.
        long initialFlags = dirtyFlags & 0x20;
        int loadingStateOverlay = initialFlags != 0 ? DrawableResources.books_logo : 0;
        // Only a new model or a full invalidation changes what these children receive; the retry
        // child gets the content manager instead of the model itself.
        if ((dirtyFlags & 0x30) != 0) {
            this.toolbarBinding.setDetail(viewModel);
            this.menuBinding.setViewModel(viewModel);
            this.retryBinding.setViewModel(booksMenuModel);
            this.navBinding.setViewModel(viewModel);
        }
        if (initialFlags != 0) {
            this.statusBarBinding.setPosition(loadingStateOverlay);
            this.overlayView.setOnClickListener(this.clickListener);
            ViewBindingAdapters.setViewFlags(this.spacer, null, null, null, null, null, null, null, Boolean.FALSE);
        }
        if ((dirtyFlags & 0x38) != 0) {
            this.statusBarBinding.setViewModel(lessonModel);
            this.toolbarBinding2.setViewModel(lessonModel);
            this.bookInfoBinding.setState(lessonModel);
            this.bottomBarBinding.setViewModel(lessonModel);
        }
        if ((dirtyFlags & 0x32) != 0) {
            // ObservableValues.getVisibility turns the BooleanObservable into a visibility value,
            // and it is also called when the observable is null.
            this.overlayView.setVisibility(ObservableValues.getVisibility(overlayVisible));
        }
        // Children run after this binding has pushed their variables, so they bind the fresh
        // values in the same pass.
        executeBindingsOn(this.loadingBinding);
        executeBindingsOn(this.statusBarBinding);
        executeBindingsOn(this.toolbarBinding2);
        executeBindingsOn(this.bookInfoBinding);
        executeBindingsOn(this.bottomBarBinding);
        executeBindingsOn(this.navBinding);
        executeBindingsOn(this.retryBinding);
        executeBindingsOn(this.menuBinding);
        executeBindingsOn(this.toolbarBinding);
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Reads the field once into a local, so a concurrent setViewModel cannot change it between
        // the null check and the call; a click with no model does nothing.
        BaseAppPresenter baseAppPresenter = this.viewModel;
        if (baseAppPresenter != null) {
            baseAppPresenter.onLoadingViewClicked2();
        }
    }
}
