/*
 * Binds an expandable row to its presenter. Six observables drive the title and subtitle texts,
 * the title's expand state, the visibility of the previous and next buttons, the enabled state of
 * four views, the radio button's checked state and a frame's visibility. Each observable owns a
 * dirty bit, with two more for the presenter and a full invalidation. executeBindings consumes the
 * mask, re-registers the affected slots and updates only views tied to set bits. Row taps reach
 * the presenter's onClick, and taps on either side button reach onToggleExpanded.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.selection.ExpandableUnitItemPresenter;

public class PlayerControlsBinding2 extends ButtonBarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private final ConstraintLayout mRoot;

  private final ImageButton mNextButton;

  private final ImageButton mPrevButton;

  private SecondaryClickListener mSecondaryListener;

  private PrimaryClickListener mPrimaryListener;

  /**
   * Bits 0 to 5 follow observable slots 0 to 5 (expanded, checkedState, enabledState,
   * subtitleState, nameValid, clickTracker), bit 6 the presenter and bit 7 a full invalidation.
   * Each section's mask is its own bit plus 0b11000000, so a new presenter or invalidateAll
   * refreshes everything.
   */
  private long mDirtyFlags = -1L;

  public PlayerControlsBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PlayerControlsBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are 0 root, 1 radio button, 2 subtitle text, 3 frame, 4 previous button, 5 next
    // button, 6 title text; the 6 passed first is the number of observable slots.
    super(bindingComponent, root, 6, (TextView) bindings[6], (FrameLayout) bindings[3], (RadioButton) bindings[1], (TextView) bindings[2]);
    this.titleText.setTag(null);
    this.frame.setTag(null);
    this.mRoot = (ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    this.mPrevButton = (ImageButton) bindings[4];
    this.mPrevButton.setTag(null);
    this.mNextButton = (ImageButton) bindings[5];
    this.mNextButton.setTag(null);
    this.radioButton.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Reached for slot 1, the presenter's checkedState; bit 1 reruns only the radio button's checked
   * binding.
   */
  private boolean onChangeTrackProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b10L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 3, subtitleState; bit 3 reruns only the title text's text binding.
   */
  private boolean onChangeProgressProperty(CharSequenceObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b1000L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 4, nameValid; bit 4 reruns only the frame's visibility.
   */
  private boolean onChangeVolumeProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b10000L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 2, enabledState; bit 2 reruns the enabled state of the title, root, radio
   * button and subtitle together.
   */
  private boolean onChangeRepeatProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b100L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 0, expanded; bit 0 reruns the title's expand binding and the visibility of
   * both side buttons.
   */
  private boolean onChangeShuffleProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 5, clickTracker; bit 5 reruns only the subtitle text's text binding.
   */
  private boolean onChangeDurationProperty(CharSequenceObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b100000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          // Bit 7 alone suffices: every section mask contains it, so all views refresh on the next
          // pass.
          mDirtyFlags = 0b10000000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeShuffleProperty((BooleanObservable) object, fieldId);
        case 1 :
            return onChangeTrackProperty((BooleanObservable) object, fieldId);
        case 2 :
            return onChangeRepeatProperty((BooleanObservable) object, fieldId);
        case 3 :
            return onChangeProgressProperty((CharSequenceObservable) object, fieldId);
        case 4 :
            return onChangeVolumeProperty((BooleanObservable) object, fieldId);
        case 5 :
            return onChangeDurationProperty((CharSequenceObservable) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(ExpandableUnitItemPresenter ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0b1000000L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and zeroing the mask under the lock means changes arriving during the update set
      // fresh bits for another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ExpandableUnitItemPresenter viewModel = this.viewModel;
    BooleanObservable viewModelExpanded = null;
    BooleanObservable viewModelEnabledState = null;
    boolean ptrEqJavaLangBooleanTRUEViewModelExpandedValue = false;
    BooleanObservable viewModelChecked = null;
    PrimaryClickListener pri = null;
    CharSequenceObservable viewModelTitle = null;
    BooleanObservable viewModelExists = null;
    CharSequenceObservable viewModelSubTitle = null;
    SecondaryClickListener sri = null;
    if ((dirtyFlags & 0b11111111L) != 0) {
      if ((dirtyFlags & 0b11000001L) != 0) {
        if (viewModel != null) {
          viewModelExpanded = viewModel.expanded;
        }
        updateRegistration(0, viewModelExpanded);


        // Holds the negation of expanded after a missing observable or null value is unboxed to
        // false; example: expanded true gives false, and null gives true.
        ptrEqJavaLangBooleanTRUEViewModelExpandedValue = !safeUnbox(viewModelExpanded != null ? viewModelExpanded.getValue() : null);
      }
      if ((dirtyFlags & 0b11000010L) != 0) {
        if (viewModel != null) {
          viewModelChecked = viewModel.checkedState;
        }
        updateRegistration(1, viewModelChecked);

      }
      // Both click listeners depend only on the presenter, so they are rebuilt only for bit 6 or
      // 7.
      if ((dirtyFlags & 0b11000000L) != 0) {
        if (viewModel != null) {
          if (mSecondaryListener == null) {
            mSecondaryListener = new SecondaryClickListener();
          }
          // Each listener is created once and reused, with setValue swapping in the current
          // presenter; with no presenter both locals stay null and the views' listeners are
          // cleared below.
          sri = mSecondaryListener.setValue(viewModel);
          if (mPrimaryListener == null) {
            mPrimaryListener = new PrimaryClickListener();
          }
          pri = mPrimaryListener.setValue(viewModel);
        }
      }
      if ((dirtyFlags & 0b11000100L) != 0) {
        if (viewModel != null) {
          viewModelEnabledState = viewModel.enabledState;
        }
        updateRegistration(2, viewModelEnabledState);

      }
      if ((dirtyFlags & 0b11001000L) != 0) {
        if (viewModel != null) {
          viewModelTitle = viewModel.subtitleState;
        }
        updateRegistration(3, viewModelTitle);

      }
      if ((dirtyFlags & 0b11010000L) != 0) {
        if (viewModel != null) {
          viewModelExists = viewModel.nameValid;
        }
        updateRegistration(4, viewModelExists);

      }
      if ((dirtyFlags & 0b11100000L) != 0) {
        if (viewModel != null) {
          viewModelSubTitle = viewModel.clickTracker;
        }
        updateRegistration(5, viewModelSubTitle);

      }
    }
    if ((dirtyFlags & 0b11000100L) != 0) {
      this.titleText.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
      this.mRoot.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
      this.radioButton.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
      this.subtitleText.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
    }
    if ((dirtyFlags & 0b11000001L) != 0) {
      BindingAdapters.bindExpanded(this.titleText, viewModelExpanded);
      this.mPrevButton.setVisibility(ObservableValues.getVisibility(viewModelExpanded));
      // The previous button takes the expanded observable itself and the next button its negation,
      // so the two receive opposite inputs.
      this.mNextButton.setVisibility(ObservableValues.getVisibilityFromBoolean(ptrEqJavaLangBooleanTRUEViewModelExpandedValue));
    }
    if ((dirtyFlags & 0b11001000L) != 0) {
      BindingAdapters.bindText(this.titleText, viewModelTitle);
    }
    if ((dirtyFlags & 0b11010000L) != 0) {
      this.frame.setVisibility(ObservableValues.getVisibility(viewModelExists));
    }
    if ((dirtyFlags & 0b11000000L) != 0) {
      // The root gets the primary listener and both side buttons share the secondary one, so
      // either button toggles expansion.
      this.mRoot.setOnClickListener(pri);
      this.mPrevButton.setOnClickListener(sri);
      this.mNextButton.setOnClickListener(sri);
    }
    if ((dirtyFlags & 0b11000010L) != 0) {
      // Example: a change to checkedState alone sets bit 1; 0b10 & 0b11000010 is nonzero while
      // every other mask gives zero, so only the checked state is rewritten.
      CompoundButtonBindingAdapter.setChecked(this.radioButton, ObservableValues.getBooleanValue(viewModelChecked));
    }
    if ((dirtyFlags & 0b11100000L) != 0) {
      BindingAdapters.bindText(this.subtitleText, viewModelSubTitle);
    }
  }
  // Listener Stub Implementations
  public static class PrimaryClickListener implements View.OnClickListener{
    private ExpandableUnitItemPresenter value;
    public PrimaryClickListener setValue(ExpandableUnitItemPresenter value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // The listener is attached only after setValue received a non-null presenter, so value is
      // set when a row tap arrives.
      this.value.onClick(arg0);
    }
  }
  /**
   * Shared by the previous and next buttons; both forward taps to the presenter's
   * onToggleExpanded.
   */
  public static class SecondaryClickListener implements View.OnClickListener{
    private ExpandableUnitItemPresenter value;
    public SecondaryClickListener setValue(ExpandableUnitItemPresenter value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onToggleExpanded(arg0);
    }
  }
}
