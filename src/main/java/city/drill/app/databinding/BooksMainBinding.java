/*
 * Binds a screen built from a drawer, panels and nine included sub-layouts to one fragment view
 * model. Setting the view model marks bit 16. executeBindings then reads the content manager, a
 * loading-state observable and a book holder from it, registers the two observables in slots 1 and
 * 3, and pushes the view model, the menu and the current book into the included bindings before
 * running each of them. A change in either observable comes back through onFieldChange as its own
 * dirty bit, so only the affected views refresh. Clicks on the logo view arrive through an indexed
 * listener and are forwarded to the view model.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.BindingIds;
import city.drill.app.DrawableResources;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.click.IndexedClickListener;
import city.drill.app.learning.menu.LearningMenu;
import city.drill.app.lesson.program.presenter.BaseAppPresenter;
import city.drill.app.listen.fragment.ListenFragment;
import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class BooksMainBinding extends MainDrawerBinding implements IndexedClickListener.OnIndexedClickListener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ImageButtonBinding2 lessonToolbar;
    private final ItemGroupBinding booksMenu;
    private final ControlsBinding bottomBar2;
    private final ProgressSeekBinding bookInfo;
    private final CardBindingBase translationBlock;
    private final CoordinatorLayout mboundView1;
    private final SpacerBinding2 navBinding;
    private final ProgressTextBinding2 toolbarBinding;
    private final View logoView;
    /**
     * Created once in the constructor and attached to the logo view during the initial pass.
     */
    private final View.OnClickListener mCallback1;
    // Bit 1: loading view, 2: loading visibility, 4: retry view, 8: book, 16: view model, 32: initial binding.
    private long mDirtyFlags = -1L;

    public BooksMainBinding(DataBindingComponent bindingComponent, View root) {
        // 21 slots: the root at 0, containers at 1 to 5, the logo view at 6, included bindings at
        // 7 to 15 and id-only views at 16 to 20, as sIncludes and sViewsWithIds lay them out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private BooksMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4, (BetterViewAnimator) bindings[4], (BetterViewAnimator) bindings[1],
                (View) bindings[18], (View) bindings[19], (ConstraintLayout) bindings[2], (DrawerLayout) bindings[3],
                (View) bindings[20], null, (ConstraintLayout) bindings[5], (ProgressBinding3) bindings[15], null,
                null, (ButtonBinding) bindings[12], (Guideline) bindings[16], (View) bindings[17]);
        this.leftPanel.setTag(null);
        this.rightPanel.setTag(null);
        this.contentLayout.setTag(null);
        this.drawer.setTag(null);
        this.bottomBar.setTag(null);
        this.mboundView1 = (CoordinatorLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.navBinding = (SpacerBinding2) bindings[7];
        // setContainedBinding links each included binding to this one, so its rebind requests go
        // through this binding; the included bindings are run at the end of executeBindings.
        this.setContainedBinding(this.navBinding);
        this.toolbarBinding = (ProgressTextBinding2) bindings[14];
        this.setContainedBinding(this.toolbarBinding);
        this.booksMenu = (ItemGroupBinding) bindings[13];
        this.setContainedBinding(this.booksMenu);
        this.lessonToolbar = (ImageButtonBinding2) bindings[8];
        this.setContainedBinding(this.lessonToolbar);
        this.bookInfo = (ProgressSeekBinding) bindings[9];
        this.setContainedBinding(this.bookInfo);
        this.bottomBar2 = (ControlsBinding) bindings[10];
        this.setContainedBinding(this.bottomBar2);
        this.translationBlock = (CardBindingBase) bindings[11];
        this.setContainedBinding(this.translationBlock);
        this.logoView = (View) bindings[6];
        this.logoView.setTag(null);
        this.setRootTag(root);
        // Id 1 identifies this callback to onItemClick, which does not look at it.
        this.mCallback1 = new IndexedClickListener(this, 1);
        // Sets the initial-binding bit and invalidates every included binding.
        this.invalidateAll();
    }

    /**
     * Bit 1, like the retry-view bit 4, lies outside every mask executeBindings tests, so such a
     * change schedules a pass that only runs the included bindings.
     */
    private boolean onChangeLoadingView(ProgressBinding3 LoadingView, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 falls in masks 58 and 56, so a new book value is re-read from the holder and pushed to
     * the four book views without touching the menu or the loading state.
     */
    private boolean onChangeViewModelBook(ObservableValue<ReaderLessonViewModel> book, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 falls in masks 58 and 50, so only the logo view's visibility is recomputed.
     */
    private boolean onChangeViewModelLoadingVisible(BooleanObservable LoadingVisible, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRetryView(ButtonBinding RetryView, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Each included binding is asked in turn, outside the lock, and the checks stop at the
        // first one with pending work.
        if (this.navBinding.hasPendingBindings()) {
            return true;
        }
        if (this.lessonToolbar.hasPendingBindings()) {
            return true;
        }
        if (this.bookInfo.hasPendingBindings()) {
            return true;
        }
        if (this.bottomBar2.hasPendingBindings()) {
            return true;
        }
        if (this.translationBlock.hasPendingBindings()) {
            return true;
        }
        if (this.retryView.hasPendingBindings()) {
            return true;
        }
        if (this.booksMenu.hasPendingBindings()) {
            return true;
        }
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in every mask executeBindings tests, and each included binding is also
            // invalidated, so the next pass refreshes the whole tree.
            this.mDirtyFlags = 32L;
        }
        this.navBinding.invalidateAll();
        this.lessonToolbar.invalidateAll();
        this.bookInfo.invalidateAll();
        this.bottomBar2.invalidateAll();
        this.translationBlock.invalidateAll();
        this.retryView.invalidateAll();
        this.booksMenu.invalidateAll();
        this.toolbarBinding.invalidateAll();
        this.loadingView.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 1 and 3 are registered in executeBindings; each case maps its slot to its own
        // dirty bit.
        switch (localFieldId) {
            case 0:
                return this.onChangeLoadingView((ProgressBinding3) object, fieldId);
            case 1:
                return this.onChangeViewModelLoadingVisible((BooleanObservable) object, fieldId);
            case 2:
                return this.onChangeRetryView((ButtonBinding) object, fieldId);
            case 3:
                return this.onChangeViewModelBook((ObservableValue) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(ListenFragment viewModel) {
        // Stored before bit 16 is set, so a pass that sees the bit reads this value.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The position and view are not used; a click with no view model bound does nothing.
        BaseAppPresenter viewModel = this.viewModel;
        boolean viewModelNotNull = false;
        if (viewModel != null) {
            viewModelNotNull = true;
        }
        if (viewModelNotNull) {
            viewModel.onLoadingViewClicked2();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ListenFragment viewModel = this.viewModel;
        BooleanObservable viewModelLoadingVisible;
        ReaderLessonViewModel viewModelBookValue;
        LearningMenu viewModelLearningMenu;
        // Mask 58 covers initial, view model, book or loading state, any of which needs the view
        // model's members read. Example: a book change alone gives flags 8; 8 & 48 and 8 & 50 are
        // zero, so the menu and loading state stay null and are not applied, while 8 & 56 re-reads
        // the book.
        if ((58L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 48L) != 0L && viewModel != null) {
                viewModelLearningMenu = viewModel.getContentManager();
            } else {
                viewModelLearningMenu = null;
            }
            if ((dirtyFlags & 50L) != 0L) {
                if (viewModel != null) {
                    viewModelLoadingVisible = viewModel.getLoadingState();
                } else {
                    viewModelLoadingVisible = null;
                }
                // Slot 1 follows the loading observable of the current view model; passing null
                // stops observing the old one.
                this.updateRegistration(1, viewModelLoadingVisible);
            } else {
                viewModelLoadingVisible = null;
            }
            if ((dirtyFlags & 56L) != 0L) {
                ObservableValue<ReaderLessonViewModel> viewModelBook;
                if (viewModel != null) {
                    viewModelBook = viewModel.stateHolder;
                } else {
                    viewModelBook = null;
                }
                // Slot 3 follows the current book holder, and its value is read fresh on each
                // qualifying pass.
                this.updateRegistration(3, viewModelBook);
                if (viewModelBook != null) {
                    viewModelBookValue = viewModelBook.getValue();
                } else {
                    viewModelBookValue = null;
                }
            } else {
                viewModelBookValue = null;
            }
        } else {
            viewModelBookValue = null;
            viewModelLoadingVisible = null;
            viewModelLearningMenu = null;
        }
        long initialBinding = dirtyFlags & 32L;
        // The logo resource is needed only on the initial pass; other passes compute 0, which is
        // never applied because setLogo runs under the same bit.
        int booksLogo = initialBinding != 0L ? DrawableResources.books_logo : 0;
        if ((48L & dirtyFlags) != 0L) {
            // Initial or view-model changes hand the view model, null included, to the loading,
            // toolbar and retry bindings, and the content manager to the menu.
            this.loadingView.setDetail(viewModel);
            this.toolbarBinding.setViewModel(viewModel);
            this.booksMenu.setViewModel(viewModelLearningMenu);
            this.retryView.setViewModel(viewModel);
        }
        if (initialBinding != 0L) {
            this.lessonToolbar.setLogo(booksLogo);
            this.logoView.setOnClickListener(this.mCallback1);
        }
        // Book, view-model or initial changes pass the current book value, possibly null, to the
        // toolbar, info, bottom bar and translation bindings.
        if ((56L & dirtyFlags) != 0L) {
            this.lessonToolbar.setViewModel(viewModelBookValue);
            this.bookInfo.setViewModel(viewModelBookValue);
            this.bottomBar2.setState(viewModelBookValue);
            this.translationBlock.setViewModel(viewModelBookValue);
        }
        if ((dirtyFlags & 50L) != 0L) {
            // Visibility comes from the loading-state observable, which is null when there is no
            // view model.
            this.logoView.setVisibility(ObservableValues.getVisibility(viewModelLoadingVisible));
        }
        // Included bindings run after this binding has set their variables, so they show this
        // pass's values.
        executeBindingsOn(this.navBinding);
        executeBindingsOn(this.lessonToolbar);
        executeBindingsOn(this.bookInfo);
        executeBindingsOn(this.bottomBar2);
        executeBindingsOn(this.translationBlock);
        executeBindingsOn(this.retryView);
        executeBindingsOn(this.booksMenu);
        executeBindingsOn(this.toolbarBinding);
        executeBindingsOn(this.loadingView);
    }

    static {
        // Each setIncludes call names a parent slot, the layouts included there and the slots
        // their bindings take; for example, slot 5 holds the toolbar, book info, bottom bar and
        // translation layouts at slots 8 to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(1, new String[]{"view_loading"}, new int[]{15}, new int[]{LayoutIds.view_loading});
        sIncludes.setIncludes(2, new String[]{"view_common_statusbar_background", "view_common_overlay_loading"},
                new int[]{7, 14},
                new int[]{LayoutIds.view_common_statusbar_background,
                        LayoutIds.view_common_overlay_loading});
        sIncludes.setIncludes(3, new String[]{"view_books_menu"}, new int[]{13},
                new int[]{LayoutIds.view_books_menu});
        sIncludes.setIncludes(4, new String[]{"view_retry"}, new int[]{12}, new int[]{LayoutIds.view_retry});
        sIncludes.setIncludes(5,
                new String[]{"view_common_lesson_toolbar", "view_book_info", "view_books_bottombar",
                        "view_books_listening_translation"}, new int[]{8, 9, 10, 11},
                new int[]{LayoutIds.view_common_lesson_toolbar, LayoutIds.view_book_info,
                        LayoutIds.view_books_bottombar, LayoutIds.view_books_listening_translation});
        // Views that have ids but no binding expressions go in slots 16 to 20, so they reach the
        // superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.screen_split, 16);
        sViewsWithIds.put(ViewIds.toolbar_top_left_right_borders, 17);
        sViewsWithIds.put(ViewIds.book_info_block, 18);
        sViewsWithIds.put(ViewIds.bottombar_bottom_left_right_borders, 19);
        sViewsWithIds.put(ViewIds.learning_and_translation_listening_block, 20);
    }
}
