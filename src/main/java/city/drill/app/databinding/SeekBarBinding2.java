/*
 * Binds a reader lesson's playback state to a seek bar and three time labels that are spread over
 * several root views. Six observables feed the elapsed, duration and remaining texts and the seek
 * bar's progress, secondary progress and enabled state. Each observable owns a dirty bit,
 * alongside bits for the view model and a full invalidation. executeBindings consumes the mask,
 * re-registers the affected slots and touches only views tied to set bits, fixing the seek bar's
 * maximum only on a full invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;

public class SeekBarBinding2 extends ProgressSeekBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bits 0 to 5 follow observable slots 0 to 5 (durationLabel, remainingLabel, timeLabel,
   * progress, seekEnabledState, secondaryProgress), bit 6 the view model and bit 7 a full
   * invalidation.
   */
  private long mDirtyFlags = -1L;

  public SeekBarBinding2(DataBindingComponent bindingComponent, View[] roots) {
    // The layout has more than one root view, so mapBindings scans the whole array into five
    // slots: 0 remaining text, 1 seek bar, 2 duration text, 3 elapsed text, 4 divider.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
  }

  private SeekBarBinding2(DataBindingComponent bindingComponent, View[] root,
      Object[] bindings) {
    // The first root becomes the binding's root, while setRootTag below tags every root so the
    // binding can be found from any of them.
    super(bindingComponent, root[0], 6, (TextView) bindings[3], (View) bindings[4], (TextView) bindings[2], (SeekBar) bindings[1], (TextView) bindings[0]);
    this.elapsedText.setTag(null);
    // The divider is only untagged; no observable or property is bound to it.
    this.divider.setTag(null);
    this.durationText.setTag(null);
    this.seekBar.setTag(null);
    this.remainingText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Reached for slot 2, timeLabel; bit 2 reruns only the elapsed text.
   */
  private boolean onChangeBufferProperty(CharSequenceObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b100L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 3, the progress observable; bit 3 reruns only bindProgress on the seek bar.
   */
  private boolean onChangeMaxProperty(IntObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b1000L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSecondaryProperty(IntObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b100000L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeProgressProperty(CharSequenceObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b1L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 4, seekEnabledState; bit 4 reruns only the seek bar's enabled binding.
   */
  private boolean onChangeLabelProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b10000L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reached for slot 1, remainingLabel; bit 1 reruns only the remaining text.
   */
  private boolean onChangeSeekProperty(CharSequenceObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b10L;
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
          // Bit 7 is in every mask, and it alone selects the setMax call.
          mDirtyFlags = 0b10000000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeProgressProperty((CharSequenceObservable) object, fieldId);
        case 1 :
            return onChangeSeekProperty((CharSequenceObservable) object, fieldId);
        case 2 :
            return onChangeBufferProperty((CharSequenceObservable) object, fieldId);
        case 3 :
            return onChangeMaxProperty((IntObservable) object, fieldId);
        case 4 :
            return onChangeLabelProperty((BooleanObservable) object, fieldId);
        case 5 :
            return onChangeSecondaryProperty((IntObservable) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(ReaderLessonViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized (this) {
      // Bit 6 is in every mask except the bare 0b10000000 test, so a new view model refreshes all
      // views but leaves the maximum as it was.
      mDirtyFlags |= 0b1000000L;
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
    ReaderLessonViewModel viewModel = this.viewModel;
    BooleanObservable viewModelLabel = null;
    CharSequenceObservable viewModelProgress = null;
    IntObservable viewModelMax = null;
    CharSequenceObservable viewModelSeek = null;
    IntObservable viewModelSecondary = null;
    CharSequenceObservable viewModelBuffer = null;
    if ((dirtyFlags & 0b11111111L) != 0) {
      if ((dirtyFlags & 0b11000001L) != 0) {
        if (viewModel != null) {
          viewModelProgress = viewModel.durationLabel;
        }
        updateRegistration(0, viewModelProgress);

      }
      if ((dirtyFlags & 0b11000010L) != 0) {
        if (viewModel != null) {
          viewModelSeek = viewModel.remainingLabel;
        }
        updateRegistration(1, viewModelSeek);

      }
      if ((dirtyFlags & 0b11000100L) != 0) {
        if (viewModel != null) {
          viewModelBuffer = viewModel.timeLabel;
        }
        updateRegistration(2, viewModelBuffer);

      }
      if ((dirtyFlags & 0b11001000L) != 0) {
        if (viewModel != null) {
          viewModelMax = viewModel.progress;
        }
        updateRegistration(3, viewModelMax);

      }
      if ((dirtyFlags & 0b11010000L) != 0) {
        if (viewModel != null) {
          viewModelLabel = viewModel.seekEnabledState;
        }
        updateRegistration(4, viewModelLabel);

      }
      if ((dirtyFlags & 0b11100000L) != 0) {
        if (viewModel != null) {
          viewModelSecondary = viewModel.secondaryProgress;
        }
        updateRegistration(5, viewModelSecondary);

      }
    }
    if ((dirtyFlags & 0b11000100L) != 0) {
      BindingAdapters.bindText(this.elapsedText, viewModelBuffer);
    }
    if ((dirtyFlags & 0b11000001L) != 0) {
      BindingAdapters.bindText(this.durationText, viewModelProgress);
    }
    if ((dirtyFlags & 0b10000000L) != 0) {
      // Example: invalidateAll sets 0b10000000, so setMax(100000) runs, while setViewModel's
      // 0b1000000 fails this test and the maximum stays. Running before the progress bindings
      // matters because ProgressBar clamps progress and secondary progress to the current maximum,
      // which defaults to 100.
      this.seekBar.setMax(100000);
    }
    if ((dirtyFlags & 0b11001000L) != 0) {
      ViewBindings.bindProgress(this.seekBar, viewModelMax);
    }
    if ((dirtyFlags & 0b11100000L) != 0) {
      // A change to secondaryProgress alone sets bit 5, which matches only 0b11100000 here, so
      // just the secondary progress is rewritten.
      this.seekBar.setSecondaryProgress(ObservableValues.getIntValue(viewModelSecondary));
    }
    if ((dirtyFlags & 0b11010000L) != 0) {
      BindingAdapters.bindEnabled(this.seekBar, viewModelLabel);
    }
    if ((dirtyFlags & 0b11000010L) != 0) {
      // The library adapter leaves the text untouched when it already equals the new value.
      TextViewBindingAdapter.setText(this.remainingText, ObservableValues.getCharSequenceValue(viewModelSeek));
    }
  }
}
