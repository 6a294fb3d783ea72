/*
 * Binds a two-button bar to a PurchaseDialogViewModel. The left button's text, visibility and
 * enabled state come from the model's nameInput and nameState, and the right button's come from
 * emailInput and emailState. Each observable change or viewModel set ORs a bit into dirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the button properties whose masks they hit. Both click listeners are reused instances that
 * forward taps to the current viewModel.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BR;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;

public class ButtonPairBinding extends ButtonBarBinding3  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final LinearLayout buttonBar;

  // listeners
  private FirstClickListener firstListener;
  private SecondClickListener secondListener;

  // dirty flag
  private long dirtyFlags = -1L;

  /**
   * Public entry point: mapBindings collects the layout's 5 views into an array for the private
   * constructor, which hands them out to fields.
   */
  public ButtonPairBinding(@NonNull DataBindingComponent boundComponent, @NonNull View[] root) {
    this(boundComponent, root, mapBindings(boundComponent, root, 5,
        sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        // dirtyFlags starts at -1L, so this reports pending work from construction until the first
        // executeBindings clears it.
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 32 is bit 0x20, which falls inside every mask tested in executeBindings (0x31, 0x32,
        // 0x34, 0x30, 0x38), so a full invalidate refreshes every button property.
        dirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int fieldId) {
    // The index is the updateRegistration slot used in executeBindings: slot 0 nameState, slot 1
    // nameInput, slot 2 emailState, slot 3 emailInput.
    switch (index) {
        case 0 :
            return onChangePrimaryState((BooleanObservable) object, fieldId);
        case 1 :
            return onChangeSecondaryState((StringObservable) object, fieldId);
        case 2 :
            return onChangeQuaternaryState((BooleanObservable) object, fieldId);
        case 3 :
            return onChangeTertiaryState((StringObservable) object, fieldId);
    }
    return false;
  }
  private boolean onChangePrimaryState(BooleanObservable PrimaryState, int fieldId) {
    // Only a whole-object change (BR._all) marks the field dirty; any other fieldId returns false
    // and triggers no rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
            dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSecondaryState(StringObservable SecondaryState, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
            dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeQuaternaryState(BooleanObservable QuaternaryState, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
            dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTertiaryState(StringObservable TertiaryState, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
            dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PurchaseDialogViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
        // 0x10 is part of every branch mask, so a new viewModel re-reads all four observables and
        // rebuilds both listeners.
        dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so a change that arrives while binding is in
    // progress sets fresh bits and leads to another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    BooleanObservable boundedPrimaryState = null;
    BooleanObservable quaternaryState = null;
    StringObservable secondaryState = null;
    boolean isNotEmptySecondaryState = false;
    StringObservable tertiaryState = null;
    boolean isNotEmptyTertiaryState = false;
    FirstClickListener viewModelOnOpenCancelDialogAndroidViewViewAndroidViewViewBooleanjavaLangBooleanJavaLangBooleanViewModel = null;
    SecondClickListener viewModelOnOpenChangeDialogAndroidViewViewAndroidViewViewBooleanjavaLangBooleanJavaLangBooleanViewModel = null;
    PurchaseDialogViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x3fL) != 0) {
        // Mask example: a nameInput change sets only 0x2, so the 0x32 branch runs and the 0x31,
        // 0x34 and 0x38 branches are skipped; only the left button's text and visibility are
        // updated.
        if ((dirtyFlags & 0x31L) != 0) {
            // read viewModel != null ? viewModel.nameState : null
            boundedPrimaryState = viewModel != null ? viewModel.nameState : null;
            // Re-registering on slot 0 stops listening to the previous nameState and starts on the
            // new one, so later changes arrive as onFieldChange index 0.
            updateRegistration(0, boundedPrimaryState);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // read viewModel != null ? viewModel.nameInput : null
            secondaryState = viewModel != null ? viewModel.nameInput : null;
            updateRegistration(1, secondaryState);
            // A null observable counts as empty, which feeds getVisibilityFromBoolean with false.
            isNotEmptySecondaryState = secondaryState != null ? secondaryState.isNotEmpty() : false;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // read viewModel != null ? viewModel.emailState : null
            quaternaryState = viewModel != null ? viewModel.emailState : null;
            updateRegistration(2, quaternaryState);
        }
        // With a null viewModel both listener locals stay null, so the later setOnClickListener
        // calls clear the click handlers instead of binding stale ones.
        if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
          viewModelOnOpenChangeDialogAndroidViewViewAndroidViewViewBooleanjavaLangBooleanJavaLangBooleanViewModel = ((secondListener == null) ? (secondListener = new SecondClickListener()) : secondListener).setViewModel(viewModel);
          viewModelOnOpenCancelDialogAndroidViewViewAndroidViewViewBooleanjavaLangBooleanJavaLangBooleanViewModel = ((firstListener == null) ? (firstListener = new FirstClickListener()) : firstListener).setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // read viewModel != null ? viewModel.emailInput : null
            tertiaryState = viewModel != null ? viewModel.emailInput : null;
            updateRegistration(3, tertiaryState);
            isNotEmptyTertiaryState = tertiaryState != null ? tertiaryState.isNotEmpty() : false;
        }
    }
    if ((dirtyFlags & 0x30L) != 0) {
          // The left button opens the cancel dialog and the right button opens the change dialog.
          this.leftButton.setOnClickListener(viewModelOnOpenCancelDialogAndroidViewViewAndroidViewViewBooleanjavaLangBooleanJavaLangBooleanViewModel);
          this.rightButton.setOnClickListener(viewModelOnOpenChangeDialogAndroidViewViewAndroidViewViewBooleanjavaLangBooleanJavaLangBooleanViewModel);
    }
    if ((dirtyFlags & 0x32L) != 0) {
          TextViewBindingAdapter.setText(this.leftButton, ObservableValues.getStringValue(secondaryState));
          this.leftButton.setVisibility(ObservableValues.getVisibilityFromBoolean(isNotEmptySecondaryState));
    }
    if ((dirtyFlags & 0x31L) != 0) {
          this.leftButton.setEnabled(ObservableValues.getBooleanValue(boundedPrimaryState));
    }
    if ((dirtyFlags & 0x34L) != 0) {
          this.rightButton.setEnabled(ObservableValues.getBooleanValue(quaternaryState));
    }
    if ((dirtyFlags & 0x38L) != 0) {
          TextViewBindingAdapter.setText(this.rightButton, ObservableValues.getStringValue(tertiaryState));
          this.rightButton.setVisibility(ObservableValues.getVisibilityFromBoolean(isNotEmptyTertiaryState));
    }
  }
  private ButtonPairBinding(@NonNull DataBindingComponent boundComponent, @NonNull View[] root, @NonNull Object[] bindings) {
      // root[0] is the binding root, and 4 is the number of observable slots handled by
      // onFieldChange.
      super(boundComponent, root[0], 4
            , (Space) bindings[1]
            , (Button) bindings[3]
            , (Button) bindings[0]
            , (Button) bindings[4]
            );
    this.spacer.setTag(null);
    this.leftButton.setTag(null);
    this.centerButton.setTag(null);
    this.buttonBar = (LinearLayout) bindings[2];
    this.buttonBar.setTag(null);
    this.rightButton.setTag(null);
    setRootTag(root);
    // Setting the full-invalidate bit here makes the first executeBindings bind every property.
    invalidateAll();
  }
    /**
     * setViewModel returns null for a null model, so the button gets no listener and onClick never
     * runs with a null viewModel.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private PurchaseDialogViewModel viewModel;
        public FirstClickListener setViewModel(@Nullable PurchaseDialogViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onOpenCancelDialog(view);
        }
    }
    /**
     * Same pattern as FirstClickListener, but it forwards taps to onOpenChangeDialog.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private PurchaseDialogViewModel viewModel;
        public SecondClickListener setViewModel(@Nullable PurchaseDialogViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onOpenChangeDialog(view);
        }
    }
}
