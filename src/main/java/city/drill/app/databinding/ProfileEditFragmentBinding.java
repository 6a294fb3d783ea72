/*
 * Binds the profile edit screen to a ProfileEditViewModel: its nameInput fills the emailInput
 * view, its emailInput string fills the title, its saveAction supplies the save button's text,
 * enabled state and click target, and its modeState, toolbar and the model itself go to three
 * included layouts. Four observables are watched in local slots 0, 1, 3 and 4, each mapped by
 * onFieldChange to its own dirty bit; setViewModel marks 0x20 and invalidateAll the full-refresh
 * bit 0x40. executeBindings snapshots and clears the bits, re-reads only the observables whose
 * bits are set, updates the matching views and then runs the included bindings.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.InsetsBindingAdapters;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.item.BaseItem;
import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.selection.ui.CloseableFieldsModel;

public class ProfileEditFragmentBinding extends ProfileEditBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray views;

    static {
        // Sixteen slots; the root (slot 0) includes the toolbar and loading overlay in slots 10
        // and 11, and the language container (slot 6) includes the lesson settings item in slot 9.
        includes = new ViewDataBinding.IncludedLayouts(16);
        includes.setIncludes(0, new String[] {"view_common_toolbar", "view_common_overlay_loading"},
                new int[] {10, 11}, new int[] {LayoutIds.view_common_toolbar, LayoutIds.view_common_overlay_loading});
        includes.setIncludes(6, new String[] {"item_lesson_settings"},
                new int[] {9}, new int[] {LayoutIds.item_lesson_settings});
        // Id-only views without binding expressions, placed in slots 12 to 15 for the superclass
        // constructor.
        views = new SparseIntArray();
        views.put(ViewIds.top_anchor, 12);
        views.put(ViewIds.email, 13);
        views.put(ViewIds.language_to_learn_selection, 14);
        views.put(ViewIds.list, 15);
    }

    private final CoordinatorLayout coordinator;
    private final ConstraintLayout layout;
    private final NestedScrollView scrollView;
    private final TextView title;
    private final TextInputEditText emailInput;
    private final ConstraintLayout languageContainer;
    private final IconBinding toolbar;
    private final ProgressTextBinding2 overlayLoading;

    // pending-binding bits; all set until the first binding pass
    private long dirtyFlags = -1L;

    private ProfileEditClickListener clickListener;

    public ProfileEditFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, includes, views));
    }

    private ProfileEditFragmentBinding(DataBindingComponent bindingComponent, View view,
                                       Object[] bindings) {
        // Five observable local fields are reserved, ids 0 to 4, matching the cases in
        // onFieldChange.
        super(bindingComponent, view, 5
                , (MaterialCardView) bindings[13]
                , (OptionBindingBase) bindings[9]
                , (MaterialCardView) bindings[14]
                , (TextView) bindings[7]
                , (RecyclerView) bindings[15]
                , (TextInputLayout) bindings[4]
                , (Button) bindings[8]
                , (Space) bindings[12]
        );
        this.languageTitle.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.layout = (ConstraintLayout) bindings[1];
        this.layout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.emailInput = (TextInputEditText) bindings[5];
        this.emailInput.setTag(null);
        this.languageContainer = (ConstraintLayout) bindings[6];
        this.languageContainer.setTag(null);
        this.nameLayout.setTag(null);
        this.saveButton.setTag(null);
        this.toolbar = (IconBinding) bindings[10];
        // Both includes become children of this binding, so their rebind requests are routed
        // through it.
        setContainedBinding(this.toolbar);
        this.overlayLoading = (ProgressTextBinding2) bindings[11];
        setContainedBinding(this.overlayLoading);
        setRootTag(view);
        // Replaces the all-ones initial flags with 0x40 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // lessonSettings is a superclass field and is checked like the two includes held here; any
        // child with pending work makes the whole tree report pending.
        if (lessonSettings.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (overlayLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask below, so the next pass re-reads all observables and also
            // applies the constant prompts and inset settings that only this bit triggers.
            dirtyFlags = 0x40L;
        }
        lessonSettings.invalidateAll();
        toolbar.invalidateAll();
        overlayLoading.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to bits: 0 to 0x1 (save button text), 1 to 0x2 (name text), 2 to 0x4, 3 to 0x8
        // (save enabled state), 4 to 0x10 (title text).
        switch (localFieldId) {
            case 0 :
                return onChangeProfileViewModel((StringObservable) object, fieldId);
            case 1 :
                return onChangeEmailViewModel((StringObservable) object, fieldId);
            case 2 :
                return onChangeToolbar((OptionBindingBase) object, fieldId);
            case 3 :
                return onChangeLessonViewModel((BooleanObservable) object, fieldId);
            case 4 :
                return onChangeLanguageViewModel((StringObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfileViewModel(StringObservable ProfileViewModel, int fieldId) {
        // Each handler marks its bit only for a BindingIds.all notification and returns true so a
        // rebind is scheduled; other property ids return false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailViewModel(StringObservable EmailViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(OptionBindingBase Toolbar, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonViewModel(BooleanObservable LessonViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLanguageViewModel(StringObservable LanguageViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProfileEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot then clear under the lock, so changes that arrive during this pass set bits for
        // the next one instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StringObservable profileViewModelName = null;
        StringObservable emailViewModelTitle = null;
        ProfileEditClickListener emailViewModelClickListener = null;
        CloseableFieldsModel toolbarPageModel = null;
        BaseItem lessonViewModel = null;
        StringObservable languageViewModel = null;
        ProfileEditViewModel viewModel = this.viewModel;
        BooleanObservable emailViewModelEnabled = null;
        PurchaseDialogViewModel emailViewModel = null;

        // 0x7b is every bit any recompute branch uses; if none is set nothing is read and only the
        // included bindings are executed.
        if ((dirtyFlags & 0x7bL) != 0) {

            // Example: a change in the name observable (slot 1) sets 0x2, so only this read and
            // the matching text update run; 0x2 matches none of 0x69, 0x70 or 0x60.
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read ProfileViewModel.name
                    profileViewModelName = viewModel.nameInput;
                }
                // Re-registers slot 1 with the current observable, or with null when there is no
                // model.
                updateRegistration(1, profileViewModelName);
            }
            // saveAction is read whenever one of its derived values may be needed: button text
            // (0x1), enabled state (0x8) or a new model or full refresh (0x60).
            if ((dirtyFlags & 0x69L) != 0) {
                if (viewModel != null) {
                    // read ProfileViewModel.email
                    emailViewModel = viewModel.saveAction;
                }

                if ((dirtyFlags & 0x61L) != 0) {
                    if (emailViewModel != null) {
                        // read ProfileViewModel.email.title
                        emailViewModelTitle = emailViewModel.emailInput;
                    }
                    // Slot 0 now watches the current saveAction's text observable, so its changes
                    // set 0x1 and refresh only the button text.
                    updateRegistration(0, emailViewModelTitle);
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    if (emailViewModel != null) {
                        // read ProfileViewModel.email.enabled
                        emailViewModelEnabled = emailViewModel.emailState;
                    }
                    // Slot 3 watches the enabled-state observable; its changes set 0x8 and refresh
                    // only the button's enabled state.
                    updateRegistration(3, emailViewModelEnabled);
                }
                // The click listener is rebuilt only for a new model or full refresh; when
                // saveAction is null the local stays null and the save button's listener is
                // cleared below.
                if ((dirtyFlags & 0x60L) != 0 && emailViewModel != null) {
                    emailViewModelClickListener = (((clickListener == null) ? (clickListener = new ProfileEditClickListener()) : clickListener).setValue(emailViewModel));
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read ProfileViewModel.language
                    languageViewModel = viewModel.emailInput;
                }
                // Slot 4 watches the string shown as the title; its changes set 0x10 and refresh
                // only the title.
                updateRegistration(4, languageViewModel);
            }
            // These values are not observed, so they are read only for a new model or full
            // refresh; with a null model both children receive null.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                // read ProfileViewModel.lessonSettings
                lessonViewModel = viewModel.modeState;
                // read ProfileViewModel.toolbar
                toolbarPageModel = viewModel.toolbar;
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            lessonSettings.setViewModel(lessonViewModel);
            toolbar.setViewModel(toolbarPageModel);
            // The loading overlay receives the whole model rather than a sub-value.
            overlayLoading.setViewModel(viewModel);
            this.saveButton.setOnClickListener(emailViewModelClickListener);
        }
        // Constant prompt texts and window-inset settings, applied only on a full refresh since no
        // observable feeds them.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setText(this.languageTitle, NullableStrings.toDisplayString(PromptId.ACTION_PROFILE_EDIT_LANGUAGE_TO_LEARN_TITLE));
            InsetsBindingAdapters.applyWindowInsets(this.layout, Boolean.FALSE, null, Boolean.FALSE, null, null, null, null, null);
            InsetsBindingAdapters.applyWindowInsets(this.scrollView, null, null, null, Boolean.FALSE, null, null, null, null);
            this.nameLayout.setHint(NullableStrings.toDisplayString(PromptId.ACTION_PROFILE_EDIT_NAME_TITLE));
            InsetsBindingAdapters.applyWindowInsets(this.saveButton, null, null, null, null, null, null, null, Boolean.FALSE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.title, ObservableValues.getStringValue(languageViewModel));
        }
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdapters.bindText(this.emailInput, profileViewModelName);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Runs under the same mask as the enabled-state read, so it uses the observable
            // registered in this pass.
            this.saveButton.setEnabled(ObservableValues.getBooleanValue(emailViewModelEnabled));
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BindingAdapters.setButtonText(this.saveButton, emailViewModelTitle);
        }
        // Children execute after their variables were set above, so they bind with this pass's
        // values.
        executeBindingsOn(lessonSettings);
        executeBindingsOn(toolbar);
        executeBindingsOn(overlayLoading);
    }

    /**
     * Reusable adapter repointed at the current saveAction model; setValue returns null for null
     * input, so a missing saveAction detaches the save button's listener.
     */
    public static class ProfileEditClickListener implements android.view.View.OnClickListener {
        private PurchaseDialogViewModel value;
        public ProfileEditClickListener setValue(PurchaseDialogViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onOpenChangeDialog(view);
        }
    }
}
