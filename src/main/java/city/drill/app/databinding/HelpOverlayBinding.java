/*
 * Binds a WatchHelpPresenter to a help overlay with fixed prompt texts. The static tables describe
 * one included toolbar layout and eight views found only by id. The constructor maps 18 view slots
 * and hands 14 of them to the superclass. setMenu stores the presenter and raises dirty bit 0x1.
 * executeBindings then gives presenter.contentModel to the toolbar binding and wraps it in a
 * reused click listener for the submit button. Bit 0x2, set only by invalidateAll, applies the
 * static prompts and inset settings. The included toolbar's own bindings are flushed at the end of
 * every pass.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ViewBindings;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.media.watch.ui.help.presenter.WatchHelpPresenter;

public class HelpOverlayBinding extends CommonMenuBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // 18 is the total number of slots mapBindings fills: the root and tagged views in 0 to 8, the
    // included toolbar in 9, and the id-only views in 10 to 17.
    sIncludes = new ViewDataBinding.IncludedLayouts(18);
    // The root (slot 0) holds one include of view_common_toolbar, and its binding is placed in
    // slot 9.
    sIncludes.setIncludes(0, new String[] {"view_common_toolbar"}, new int[] {9}, new int[] {LayoutIds.view_common_toolbar});
    sViewsWithIds = new SparseIntArray();
    // Each number is the bindings-array slot the constructor reads that view from. For example,
    // top_anchor lands in slot 10, which is cast to Space, and steps lands in 13, which is cast to
    // RecyclerView.
    sViewsWithIds.put(ViewIds.top_anchor, 10);
    sViewsWithIds.put(ViewIds.help_word_bottom, 11);
    sViewsWithIds.put(ViewIds.help_play_pause_bottom, 12);
    sViewsWithIds.put(ViewIds.steps, 13);
    sViewsWithIds.put(ViewIds.help_next_step_bottom, 14);
    sViewsWithIds.put(ViewIds.help_next_excerpt_fake_button, 15);
    sViewsWithIds.put(ViewIds.help_next_excerpt_bottom, 16);
    sViewsWithIds.put(ViewIds.help_extra_bottom, 17);
  }

  // views
  private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
  private final androidx.constraintlayout.widget.ConstraintLayout container;
  private final androidx.core.widget.NestedScrollView scrollView;
  // bindings
  private HelpActionClickListener clickHandler;

  // included bindings
  private final IconBinding toolbar;

  /**
   * Bit 0x1 means the presenter changed and bit 0x2 means a full rebind. The initial -1 lasts only
   * until the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public HelpOverlayBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private HelpOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 0 because this binding registers no observables, which is why
    // onFieldChange always returns false. The casts follow the slot table above, e.g. bindings[8]
    // is the Button and bindings[13] the RecyclerView.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[17]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[16]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[14]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[11]
        , (android.widget.Button) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[13]
        , (android.widget.Space) bindings[10]
        );
    // Clearing each view's tag removes the marker mapBindings used to find it.
    this.countText.setTag(null);
    this.subtitleText.setTag(null);
    this.detailText.setTag(null);
    this.playPauseText.setTag(null);
    this.statusText.setTag(null);
    this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.coordinator.setTag(null);
    this.toolbar = (IconBinding) bindings[9];
    setContainedBinding(this.toolbar);
    this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.container.setTag(null);
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[2];
    this.scrollView.setTag(null);
    this.submitButton.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // Sets dirty to 0x2, so the first executeBindings applies the prompts, the insets and the
    // listener together.
    invalidateAll();
  }

  /**
   * Also reports the included toolbar's pending work, because this binding's executeBindings is
   * what flushes it.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Both 0x3 checks include 0x2, so a full invalidate rebinds every section. The toolbar keeps
    // its own flags and must be invalidated separately.
    synchronized(this) {
      mDirtyFlags = 2L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /**
   * Stores the presenter in the inherited mPresenter and raises only 0x1. That re-runs the toolbar
   * model and button listener but not the static prompts.
   */
  @Override
  public void setMenu(WatchHelpPresenter Menu) {
    this.mPresenter = Menu;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BindingIds.model);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and cleared under the lock. A setMenu that arrives mid-pass sets fresh bits
    // and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    WatchHelpPresenter MenuMenu = mPresenter;
    CloseableFieldsModel modelContentModel = null;
    HelpActionClickListener modelContentModelOnWatchHelpExtraModeClickedAndroidViewViewOnClickListener = null;

    // Example: after setMenu alone, dirtyFlags is 0x1, so this block and the final 0x3 block run
    // and the 0x2 block is skipped. A null presenter or null contentModel leaves both locals null,
    // which clears the toolbar model and the button listener.
    if ((dirtyFlags & 0x3L) != 0) {

        if (MenuMenu != null) {
            modelContentModel = MenuMenu.contentModel;
        }

        if (modelContentModel != null) {
          // reuse the click listener stub
          {
            // One listener instance is kept and retargeted at each new model instead of allocating
            // a new one per pass.
            HelpActionClickListener cb = clickHandler;
            if (cb == null) {
              clickHandler = cb = new HelpActionClickListener();
            }
            modelContentModelOnWatchHelpExtraModeClickedAndroidViewViewOnClickListener = cb.setValue(modelContentModel);
          }
        }
    }
    if ((dirtyFlags & 0x2L) != 0) {

        {
            // None of these prompts or inset settings read model data, so they run only on a full
            // invalidation.
            HintBindingAdapters.setPromptText(this.countText, PromptId.ACTION_FILMS_HELP_EXTRA);
            HintBindingAdapters.setPromptFlag(this.countText, true);
            HintBindingAdapters.setPrompt(this.subtitleText, PromptId.ACTION_WATCH_HELP_NEXT_EXCERPT);
            HintBindingAdapters.setPrompt(this.detailText, PromptId.ACTION_WATCH_HELP_NEXT_STEP);
            HintBindingAdapters.setPrompt(this.playPauseText, PromptId.ACTION_WATCH_HELP_PLAY_PAUSE);
            HintBindingAdapters.setPrompt(this.statusText, PromptId.ACTION_WATCH_HELP_WORD);
            ViewBindings.applyWindowInsets(this.container, false, null, false, null, null, null, null, null);
            ViewBindings.applyWindowInsets(this.scrollView, null, null, null, false, null, null, null, null);
            HintBindingAdapters.setPrompt(this.submitButton, PromptId.ACTION_OK);
            ViewBindings.applyWindowInsets(this.submitButton, null, null, null, null, null, null, null, false);
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.toolbar.setViewModel(modelContentModel);
        this.submitButton.setOnClickListener(modelContentModelOnWatchHelpExtraModeClickedAndroidViewViewOnClickListener);
    }
    // Runs the toolbar's pending bindings now, so the model just given to it is applied in this
    // same pass.
    executeBindingsOn(this.toolbar);
  }
  // Listener Stub Implementations
  public static class HelpActionClickListener implements android.view.View.OnClickListener{
    private CloseableFieldsModel value;
    /**
     * Returns null for a null model, so the result can go straight to setOnClickListener and clear
     * the listener.
     */
    public HelpActionClickListener setValue(CloseableFieldsModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the click to the model's onCloseClicked. executeBindings only attaches this
      // listener after giving it a non-null model.
      this.value.onCloseClicked(arg0);
    }
  }
}
