/*
 * Drives a play/pause button from an action step item. One observable sets the button's activated
 * state, content description and tooltip, and another sets its enabled state. A reused click
 * listener forwards taps to the item. Dirty bits set by change callbacks and setViewModel decide
 * which of these parts executeBindings refreshes.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.actions.PromptId;
import city.drill.app.screens.learning.program.steps.items.viewmodel.ActionStepItem;

/**
 * Binding for a single play/pause image button driven by ActionStepItem.
 */
public class PlayButtonBinding extends PlayPauseStepBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private PlayClickListener mPlayListener;

  /**
   * Bit 0 follows the visible-state observable, bit 1 the enabled observable, bit 2 the view model
   * and bit 3 a full invalidation; masks 0b1101, 0b1110 and 0b1100 each include bit 3.
   */
  private long mDirtyFlags = -1L;

  public PlayButtonBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private PlayButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2, (ImageButton) bindings[0]);
    this.playPauseButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onChangeTooltipProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangePlayingProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b1L;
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
          mDirtyFlags = 0b1000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangePlayingProperty((BooleanObservable) object, fieldId);
        case 1 :
            return onChangeTooltipProperty((BooleanObservable) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(ActionStepItem ViewModel) {
    // Stores the item, marks bit 2 and notifies observers of the binding's viewModel property
    // before scheduling a rebind; the views change only when executeBindings runs.
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0b100L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ActionStepItem viewModel = this.viewModel;
    PlayClickListener pri = null;
    BooleanObservable viewModelVisibleState = null;
    PromptId visl = null;
    BooleanObservable viewModelState = null;
    if ((dirtyFlags & 0b1111L) != 0) {
      // The click listener depends only on the item itself, so it is rebuilt only for bit 2 or a
      // full invalidation, not for observable changes.
      if ((dirtyFlags & 0b1100L) != 0) {
        if (viewModel != null) {
          // One listener instance is created lazily and reused; each pass only swaps the item it
          // forwards to.
          if (mPlayListener == null) {
            mPlayListener = new PlayClickListener();
          }
          pri = mPlayListener.setValue(viewModel);
        }
      }
      if ((dirtyFlags & 0b1101L) != 0) {
        if (viewModel != null) {
          viewModelVisibleState = viewModel.visibleState2;
        }
        updateRegistration(0, viewModelVisibleState);


        // safeUnbox turns a missing observable or a null value into false, so a null visible state
        // picks the play tooltip.
        boolean gu = safeUnbox(viewModelVisibleState != null ? viewModelVisibleState.getValue() : null);
        if((dirtyFlags & 0b1101L) != 0) {
          if(gu) {
            dirtyFlags |= 0b100000L;
          }
          else {
            dirtyFlags |= 0b10000L;
          }
        }
        // Example: with visibleState2 holding true the button is activated and its description and
        // tooltip use the pause prompt; with false or null they use the play prompt.
        if(gu) {
        visl =PromptId.ACTION_WATCH_BUTTON_PAUSE_TOOLTIP;
        }else { visl =PromptId.ACTION_WATCH_BUTTON_PLAY_TOOLTIP;
        }
      }
      if ((dirtyFlags & 0b1110L) != 0) {
        if (viewModel != null) {
          viewModelState = viewModel.enabledState;
        }
        updateRegistration(1, viewModelState);

      }
    }
    if ((dirtyFlags & 0b1101L) != 0) {
      // setActivated is applied only on API 11 and above and setContentDescription only on API 4
      // and above, while the tooltip is set on every version.
      if (getBuildSdkInt() >= 11) {
        this.playPauseButton.setActivated(ObservableValues.getBooleanValue(viewModelVisibleState));
      }
      if (getBuildSdkInt() >= 4) {
        this.playPauseButton.setContentDescription(NullableStrings.toDisplayString(visl));
      }
      ViewBindings.setTooltip(this.playPauseButton, NullableStrings.toDisplayString(visl));
    }
    if ((dirtyFlags & 0b1100L) != 0) {
      // With no item pri stays null, so this clears the button's click listener rather than
      // keeping one bound to a previous item.
      this.playPauseButton.setOnClickListener(pri);
    }
    if ((dirtyFlags & 0b1110L) != 0) {
      BindingAdapters.bindEnabled(this.playPauseButton, viewModelState);
    }
  }
  // Listener Stub Implementations
  public static class PlayClickListener implements View.OnClickListener{
    private ActionStepItem value;
    public PlayClickListener setValue(ActionStepItem value) {
      this.value = value;
      // Returning null for a null item lets the caller clear the view's listener in the same
      // expression.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      // The listener is attached only after setValue received a non-null item, so value is set by
      // the time a tap arrives.
      this.value.onActionClick(arg0);
    }
  }
}
