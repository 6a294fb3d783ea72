/*
 * Binds a RadioItem to a selectable word card. underlineState and clickTracker style and fill the
 * word text, subtitleState fills the meta text, and enabledState and checkedState drive the card's
 * enabled and selected states. The item's onClick handles taps on the card. Five observable slots,
 * the item setter and a full-rebind flag give seven dirty bits. executeBindings re-registers each
 * observable under its mask, then updates only the views those masks cover.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.selection.ui.RadioItem;

public class WordCardBinding extends WordMetaBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  private final com.google.android.material.card.MaterialCardView card;
  private final android.widget.FrameLayout container;
  // bindings
  private CardClickListener clickHandler;

  /**
   * Bits: 0x1 underline, 0x2 subtitle, 0x4 checked, 0x8 enabled, 0x10 clickTracker, 0x20 item
   * replaced, 0x40 full rebind. Each view's mask is its own bit plus 0x60, e.g. 0x61 for the
   * underline.
   */
  private long mDirtyFlags = -1L;

  public WordCardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private WordCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 5 matches registration slots 0 to 4. Slot 0 is the FrameLayout root and slot
    // 1 the card, while slots 3 and 2 go to the superclass as the word and meta text views.
    super(bindingComponent, root, 5
        , (city.drill.app.ui.widget.WrapWidthTextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.wordText.setTag(null);
    this.container = (android.widget.FrameLayout) bindings[0];
    this.container.setTag(null);
    this.card = (com.google.android.material.card.MaterialCardView) bindings[1];
    this.card.setTag(null);
    this.metaText.setTag(null);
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
      mDirtyFlags = 64L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot to field and bit: 0 underlineState (0x1), 1 subtitleState (0x2), 2 checkedState (0x4),
    // 3 enabledState (0x8), 4 clickTracker (0x10).
    switch (localFieldId) {
      case 0 :
        return onWordChanged((BooleanObservable) object, fieldId);
      case 1 :
        return onSelectedChanged((CharSequenceObservable) object, fieldId);
      case 2 :
        return onStateChanged((BooleanObservable) object, fieldId);
      case 3 :
        return onMeaningChanged((BooleanObservable) object, fieldId);
      case 4 :
        return onHighlightChanged((CharSequenceObservable) object, fieldId);
    }
    return false;
  }
  private boolean onWordChanged(BooleanObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onMeaningChanged(BooleanObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onSelectedChanged(CharSequenceObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onStateChanged(BooleanObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onHighlightChanged(CharSequenceObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  /**
   * 0x20 is in every mask below, so replacing the item re-reads every observable and rebuilds the
   * click listener.
   */
  @Override
  public void setWord(RadioItem Word) {
    this.mViewModel = Word;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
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
    RadioItem wordViewModel = mViewModel;
    CharSequenceObservable wordViewModelClickTracker = null;
    CharSequenceObservable wordViewModelSubtitleState = null;
    android.view.View.OnClickListener wordViewModelOnClickAndroidViewViewOnClickListener = null;
    BooleanObservable wordViewModelEnabledState = null;
    BooleanObservable wordViewModelUnderlineState = null;
    BooleanObservable wordViewModelCheckedState = null;

    // 0x7f is the union of all seven bits, so any change enters this block.
    if ((dirtyFlags & 0x7fL) != 0) {

        if ((dirtyFlags & 0x61L) != 0) {

                if (wordViewModel != null) {
                    wordViewModelUnderlineState = wordViewModel.underlineState;
                }
            // Registering null, when there is no item, removes the previous observer in that slot,
            // so the old item's changes stop marking this binding dirty.
            updateRegistration(0, wordViewModelUnderlineState);
        }

        if ((dirtyFlags & 0x62L) != 0) {

                if (wordViewModel != null) {
                    wordViewModelSubtitleState = wordViewModel.subtitleState;
                }
            updateRegistration(1, wordViewModelSubtitleState);
        }

        if ((dirtyFlags & 0x64L) != 0) {

                if (wordViewModel != null) {
                    wordViewModelCheckedState = wordViewModel.checkedState;
                }
            updateRegistration(2, wordViewModelCheckedState);
        }

        if ((dirtyFlags & 0x68L) != 0) {

                if (wordViewModel != null) {
                    wordViewModelEnabledState = wordViewModel.enabledState;
                }
            updateRegistration(3, wordViewModelEnabledState);
        }

        // The listener depends only on the item reference, so only 0x20 or 0x40 rebuilds it. With
        // a null item the local stays null, and the card's listener is cleared below.
        if ((dirtyFlags & 0x60L) != 0 && wordViewModel != null) {
            // reuse the click listener stub
            CardClickListener cb = clickHandler;
            if (cb == null) {
              clickHandler = cb = new CardClickListener();
            }
            wordViewModelOnClickAndroidViewViewOnClickListener = cb.setValue(wordViewModel);
        }

        if ((dirtyFlags & 0x70L) != 0) {

                if (wordViewModel != null) {
                    wordViewModelClickTracker = wordViewModel.clickTracker;
                }
            updateRegistration(4, wordViewModelClickTracker);
        }
    }

    // Example: checkedState notifies, so dirtyFlags is 0x4. Only 0x64 matches, so the card's
    // selected state is the only view property updated.
    if ((dirtyFlags & 0x61L) != 0) {

        BindingAdapters.setUnderlined(this.wordText, wordViewModelUnderlineState);
    }
    if ((dirtyFlags & 0x70L) != 0) {

        // The word's text comes from clickTracker, while its underline comes from underlineState.
        TextViewBindingAdapter.setText(this.wordText, ObservableValues.getCharSequenceValue(wordViewModelClickTracker));
    }
    if ((dirtyFlags & 0x68L) != 0) {

        this.card.setEnabled(ObservableValues.getBooleanValue(wordViewModelEnabledState));
    }
    if ((dirtyFlags & 0x60L) != 0) {

        this.card.setOnClickListener(wordViewModelOnClickAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x64L) != 0) {

        this.card.setSelected(ObservableValues.getBooleanValue(wordViewModelCheckedState));
    }
    if ((dirtyFlags & 0x62L) != 0) {

        TextViewBindingAdapter.setText(this.metaText, ObservableValues.getCharSequenceValue(wordViewModelSubtitleState));
    }
  }
  // Listener Stub Implementations
  public static class CardClickListener implements android.view.View.OnClickListener{
    private RadioItem value;
    /**
     * Returns null for a null item, so the card's listener is cleared rather than set to a stub
     * with no target.
     */
    public CardClickListener setValue(RadioItem value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the tap to the item. executeBindings attaches this listener only after setValue
      // received a non-null item.
      this.value.onClick(arg0);
    }
  }
}
