/*
 * Binds an overlay layout whose root includes two sub-layouts, a ContentFooterBinding and a
 * WordListBinding2 reached through includedButton, to an ItemSelectionPresenter. Setting the
 * presenter marks dirtyFlags. executeBindings then passes the presenter to includedButton and its
 * filterHeader to itemSelection, and runs both child bindings. Pending checks and full
 * invalidation also reach both children, so one call on this binding covers the whole tree.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.selection.ui.ItemSelectionPresenter;

public class SubtitlesSelectionBinding extends OverlayBinding  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // 3 entries: the root at index 0 and the two includes at indices 1 and 2 of the bindings
    // array.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // the root layout includes the subtitles (binding 1) and the selection content (binding 2)
    sIncludes.setIncludes(0, new String[] {"view_common_subtitles", "view_common_item_selection_content"},
        new int[] {1, 2},
        new int[] {LayoutIds.view_common_subtitles, LayoutIds.view_common_item_selection_content});
  }

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  @Nullable
  private final ContentFooterBinding itemSelection;

  // dirty flag
  private long dirtyFlags = -1L;

  public SubtitlesSelectionBinding(@NonNull DataBindingComponent boundComponent, @NonNull View root) {
    this(boundComponent, root, mapBindings(boundComponent, root, 3,
        sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // The binding is pending if it or either included child still has work to do.
    if (itemSelection.hasPendingBindings()) {
        return true;
    }
    if (includedButton.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 4 is bit 0x4, which lies inside the 0x6 mask, so a full invalidate re-pushes the
        // presenter and filterHeader to the children.
        dirtyFlags = 4;
    }
    // Children are invalidated too, so every view in the tree is rebound on the next pass.
    itemSelection.invalidateAll();
    includedButton.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int fieldId) {
    switch (index) {
        case 0 :
            // Slot 0 is the only observable slot, and it holds the included WordListBinding2.
            return onChangeSubtitles((WordListBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSubtitles(WordListBinding2 Subtitles, int fieldId) {
    // A subtitles change sets only 0x1, which is outside the 0x6 mask, so it triggers a pass that
    // re-runs the children without pushing new models.
    if (fieldId == BR._all) {
      synchronized (this) {
            dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable ItemSelectionPresenter viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
        // 0x2 lies inside the 0x6 mask, so the next executeBindings pushes the new presenter down.
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    CloseableFieldsModel filterHeader = null;
    ItemSelectionPresenter viewModel = this.viewModel;

    // Example: after setViewModel the flags are 0x2, and 0x2 & 0x6 is non-zero, so filterHeader is
    // read from the presenter, or stays null when the presenter is null.
    if ((dirtyFlags & 0x6L) != 0) {
        // read viewModel != null ? viewModel.filterHeader : null
        filterHeader = ((dirtyFlags & 0x6L) != 0)
                ?
                (viewModel != null ? viewModel.filterHeader : null)
                :
                null;
    }
    if ((dirtyFlags & 0x6L) != 0) {
          // The parent forwards the models before the children bind, so the children's own
          // executeBindings below see the new values in the same pass.
          this.includedButton.setWordModel(viewModel);
          this.itemSelection.setViewModel(filterHeader);
    }
    // The children are executed on every pass, even when no parent bits were set, so their own
    // pending changes are flushed here.
    executeBindingsOn(itemSelection);
    executeBindingsOn(includedButton);
  }
  private SubtitlesSelectionBinding(@NonNull DataBindingComponent boundComponent, @NonNull View root, @NonNull Object[] bindings) {
      // 1 is the local observable slot count, matching the single case in onFieldChange, and
      // bindings[2] becomes the superclass's included WordListBinding2.
      super(boundComponent, root, 1
            , (WordListBinding2) bindings[2]
            );
    this.itemSelection = (ContentFooterBinding) bindings[1];
    // Registers the footer binding as contained so it takes part in this binding's rebind cycle.
    setContainedBinding(this.itemSelection);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Full invalidate so the first pass binds the parent and both children.
    invalidateAll();
  }

}
