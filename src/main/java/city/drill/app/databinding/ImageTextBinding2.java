/*
 * Binds a TranslationViewModel across a layout with several root views. The scroll view's
 * visibility follows listenVisible, and text is pushed into the wrap-width text view. setItem and
 * the two observables registered in slots 0 and 1 each raise a dirty bit. executeBindings uses
 * those bits to re-register observers and update only the affected views.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.BindingIds;
import city.drill.app.lesson.player.TranslationViewModel;

public class ImageTextBinding2 extends ItemBinding3 {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  private final androidx.core.widget.NestedScrollView scrollView;
  private final city.drill.app.ui.widget.WrapWidthTextView textView;
  private final ImageView icon;

  /**
   * Bits: 0x1 listenVisible notified, 0x2 text notified, 0x4 item replaced, 0x8 full rebind. Mask
   * 0xd (1+4+8) drives visibility and mask 0xe (2+4+8) drives the text.
   */
  private long mDirtyFlags = -1L;

  /**
   * mapBindings walks every root and fills three slots, which the constructor assigns to the icon,
   * the scroll view and the text view.
   */
  public ImageTextBinding2(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots,
        mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
  }

  private ImageTextBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // roots[0] becomes the binding root. localFieldCount 2 reserves the two slots used by
    // updateRegistration.
    super(bindingComponent, roots[0], 2
        );
    this.icon = (android.widget.ImageView) bindings[0];
    this.icon.setTag(null);
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[1];
    this.scrollView.setTag(null);
    this.textView = (city.drill.app.ui.widget.WrapWidthTextView) bindings[2];
    this.textView.setTag(null);
    // The array form tags every root view with this binding.
    setRootTag(roots);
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
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match the updateRegistration calls: 0 for listenVisible, 1 for text.
    switch (localFieldId) {
      case 0 :
        return onWordChanged((BooleanObservable) object, fieldId);
      case 1 :
        return onTextChanged((CharSequenceObservable) object, fieldId);
    }
    return false;
  }
  private boolean onWordChanged(BooleanObservable object, int fieldId) {
    // Only a notification carrying BindingIds.self marks the field dirty. Any other id returns
    // false, telling the library nothing here changed.
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onTextChanged(CharSequenceObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setItem(TranslationViewModel Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingIds.model);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TranslationViewModel itemModel = mItem;
    CharSequenceObservable itemModelText = null;
    BooleanObservable itemModelListenState = null;

    // Example: only the text observable notified, so dirtyFlags is 0x2. The 0xd test fails and 0xe
    // passes, so only text is re-read, re-registered and rebound.
    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xdL) != 0) {

            if (itemModel != null) {
                itemModelListenState = itemModel.listenVisible;
            }
            // Registering null, when there is no item, drops the listener previously held in slot
            // 0, so an old item's observable no longer marks this binding dirty.
            updateRegistration(0, itemModelListenState);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            if (itemModel != null) {
                itemModelText = itemModel.text;
            }
            updateRegistration(1, itemModelText);
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // A null observable is passed on to ObservableValues.getVisibility, which decides the
        // resulting visibility.
        this.scrollView.setVisibility(ObservableValues.getVisibility(itemModelListenState));
    }
    if ((dirtyFlags & 0xeL) != 0) {

        BindingAdapters.bindWrapText(this.textView, itemModelText);
    }
  }
}
