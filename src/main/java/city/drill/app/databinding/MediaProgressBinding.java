/*
 * Keeps a progress bar and a title text in step with a view model's status observables. Change
 * callbacks and setViewModel set bits in a dirty mask under the object lock and request a rebind.
 * executeBindings then takes and clears the mask, re-registers listeners on the current
 * observables and updates only the views whose bits are set.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.model.LoadingModel;
import city.drill.app.welcome.WelcomeStatusSource;

public class MediaProgressBinding extends FragmentWelcomeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps the logo background view's id to slot 3 of the bindings array, which the constructor
    // hands to the parent as the image view.
    sViewsWithIds.put(ViewIds.logo_background, 3);
  }

  private final ConstraintLayout mRoot;

  private final TextView mTitle;

  /**
   * Bit 0 is the title observable, bit 1 the state observable, bit 2 the view model and bit 3 a
   * full invalidation; the constructor's invalidateAll replaces this starting value with bit 3
   * alone.
   */
  private long mDirtyFlags = -1L;

  public MediaProgressBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private MediaProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observable slots, matching the two cases in onFieldChange.
    super(bindingComponent, root, 2, (ProgressBar) bindings[1], (ImageView) bindings[3]);
    this.progressBar.setTag(null);
    this.mRoot = (ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    this.mTitle = (TextView) bindings[2];
    this.mTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onChangeStateProperty(BooleanObservable ob, int propertyId) {
    if (propertyId == BindingIds.anyProperty) {
      synchronized (this) {
        mDirtyFlags |= 0b10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTitleProperty(StringObservable ob, int propertyId) {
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
          // Setting only bit 3 is enough because both masks in executeBindings, 0b1101 and 0b1110,
          // include it, so every view is refreshed.
          mDirtyFlags = 0b1000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeTitleProperty((StringObservable) object, fieldId);
        case 1 :
            return onChangeStateProperty((BooleanObservable) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(WelcomeStatusSource ViewModel) {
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
      // Reading and zeroing the mask in one locked step means a change arriving while views update
      // sets a fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoadingModel viewModel = this.viewModel;
    StringObservable titleValue = null;
    BooleanObservable stateVisibilityValue = null;
    // Example: a title change alone leaves bit 0 set, so 0b1 & 0b1101 is nonzero while 0b1 &
    // 0b1110 is zero, and only the title text is rebound.
    if ((dirtyFlags & 0b1111L) != 0) {
      if ((dirtyFlags & 0b1101L) != 0) {
        if (viewModel != null) {
          titleValue = viewModel.statusText;
        }
        // Registering slot 0 on the current observable replaces the listener on any previous one;
        // with no view model the slot is registered with null.
        updateRegistration(0, titleValue);

      }
      if ((dirtyFlags & 0b1110L) != 0) {
        if (viewModel != null) {
          stateVisibilityValue = viewModel.loadingState2;
        }
        updateRegistration(1, stateVisibilityValue);

      }
    }
    if ((dirtyFlags & 0b1110L) != 0) {
      // The one state observable sets the visibility of both the progress bar and the title
      // through the same call, so they change together.
      this.progressBar.setVisibility(ObservableValues.getVisibility(stateVisibilityValue));
      this.mTitle.setVisibility(ObservableValues.getVisibility(stateVisibilityValue));
    }
    if ((dirtyFlags & 0b1101L) != 0) {
      BindingAdapters.bindStringText(this.mTitle, titleValue);
    }
  }
}
