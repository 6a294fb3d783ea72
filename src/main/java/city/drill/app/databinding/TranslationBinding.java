/*
 * Binds a PlainTextItemViewModel, held as the BaseItem mViewModel, to a translation row.
 * subtitleState supplies the translation text and enabledState its enabled flag, while a fixed
 * prompt fills the meaning text. Each observable registration and the setter raise their own dirty
 * bit. executeBindings re-registers observers and updates only the views whose mask matches.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.BindingIds;
import city.drill.app.item.BaseItem;
import city.drill.app.feature.wordinfo.base.viewmodel.PlainTextItemViewModel;

public class TranslationBinding extends TranslationMeaningBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout container;

  /**
   * Bits: 0x1 subtitle notified, 0x2 enabled notified, 0x4 model replaced, 0x8 full rebind. The
   * text uses mask 0xd (1+4+8), the enabled flag uses 0xe (2+4+8), and the prompt uses only 0x8.
   */
  private long mDirtyFlags = -1L;

  public TranslationBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TranslationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[0] is the container root. Slots 1 and 2 go to the superclass as the two text views,
    // and the 2 local fields cover the subtitle and enabled registrations.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.meaningText.setTag(null);
    this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.container.setTag(null);
    this.translationText.setTag(null);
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
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is subtitleState and slot 1 is enabledState, matching the updateRegistration calls in
    // executeBindings.
    switch (localFieldId) {
      case 0 :
        return onLabelChanged((CharSequenceObservable) object, fieldId);
      case 1 :
        return onActionChanged((BooleanObservable) object, fieldId);
    }
    return false;
  }
  private boolean onLabelChanged(CharSequenceObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onActionChanged(BooleanObservable object, int fieldId) {
    if (fieldId == BindingIds.self) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Raising 0x4 passes both the 0xd and 0xe masks, so both observables are re-read from the new
   * model and re-registered.
   */
  @Override
  public void setTranslation(PlainTextItemViewModel Translation) {
    this.mViewModel = Translation;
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
    CharSequenceObservable translationViewModelSubtitleState = null;
    BaseItem translationViewModel = mViewModel;
    BooleanObservable translationViewModelEnabledState = null;

    // Example: enabledState notifies, so dirtyFlags is 0x2. Only 0xe matches, so the subtitle
    // registration is left alone and only setEnabled runs.
    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xdL) != 0) {

            if (translationViewModel != null) {
                translationViewModelSubtitleState = translationViewModel.subtitleState;
            }
            updateRegistration(0, translationViewModelSubtitleState);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            if (translationViewModel != null) {
                translationViewModelEnabledState = translationViewModel.enabledState;
            }
            updateRegistration(1, translationViewModelEnabledState);
        }
    }

    // The meaning prompt reads no model data, so only invalidateAll (0x8) reapplies it.
    if ((dirtyFlags & 0x8L) != 0) {

            HintBindingAdapters.setPromptText(this.meaningText, PromptId.ACTION_WORD_INFO_TRANSLATION_MEANING_LINE_MARK);
    }
    if ((dirtyFlags & 0xeL) != 0) {

        // A null model leaves enabledState null, and the boolean passed to setEnabled comes from
        // ObservableValues.getBooleanValue.
        this.translationText.setEnabled(ObservableValues.getBooleanValue(translationViewModelEnabledState));
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // bindText receives the observable itself rather than an unwrapped value.
        BindingAdapters.bindText(this.translationText, translationViewModelSubtitleState);
    }
  }
}
