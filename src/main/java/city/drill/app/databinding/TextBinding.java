/*
 * Binds a BaseItem's subtitleState observable to a single label text view. The observable
 * registered in slot 0 and the full-rebind flag feed a dirty mask. executeBindings then
 * re-registers the observable and resets the text whenever that mask is non-zero.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.item.BaseItem;

public class TextBinding extends LabelBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit 0x1 marks a subtitle notification and 0x4 a full rebind. executeBindings reacts to any bit
   * within 0x7.
   */
  private long mDirtyFlags = -1L;

  public TextBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private TextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 1 covers the single subtitle registration. With only one slot, bindings[0]
    // is the root, which also serves as labelText.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[0]
        );
    this.labelText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTextChanged((CharSequenceObservable) object, fieldId);
    }
    return false;
  }
  private boolean onTextChanged(CharSequenceObservable object, int fieldId) {
    // This listens for BindingIds._all rather than BindingIds.self, so only a notification with
    // that id marks the subtitle dirty.
    if (fieldId == BindingIds._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CharSequenceObservable baseItemSubtitleState = null;
    BaseItem baseItem = mViewModel;

    // Both blocks share mask 0x7, so any dirty bit re-reads subtitleState, re-registers it and
    // resets the text. A null item registers null, which removes the old observer.
    if ((dirtyFlags & 0x7L) != 0) {

        if (baseItem != null) {
            baseItemSubtitleState = baseItem.subtitleState;
        }
        updateRegistration(0, baseItemSubtitleState);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // getCharSequenceValue unwraps the observable, which may be null, into the CharSequence
        // that setText expects.
        TextViewBindingAdapter.setText(this.labelText, ObservableValues.getCharSequenceValue(baseItemSubtitleState));
    }
  }
}
