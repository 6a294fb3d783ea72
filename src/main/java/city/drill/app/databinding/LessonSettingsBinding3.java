/*
 * Binds a PlaybackSettingsItem to a settings card: a constraint layout root holding an image view
 * and two included layouts, a CheckableBinding and a SeekBarInputBinding. setCardModel, and
 * changes in the item's enabledState and visibleState, set bits in dirtyFlags. executeBindings
 * enables the root and the image, sets the root's visibility, hands the item to both included
 * bindings and wires the image's click listener. Each pass finishes by running both included
 * bindings, and hasPendingBindings and invalidateAll cover them as well.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.settings.items.PlaybackSettingsItem;

public class LessonSettingsBinding3 extends CardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root (index 0) includes the checkable layout in slot 2 and the play-settings layout
        // in slot 3; the other slots are 1 image view and 4 the common_top Space.
        sIncludes.setIncludes(
            0
            , new String[] {"item_lesson_settings_common", "item_common_learning_program_settings_play"}
            , new int[] {2, 3}
            , new int[] {LayoutIds.item_lesson_settings_common,
                LayoutIds.item_common_learning_program_settings_play});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.common_top, 4);
    }

    private final ImageView imageView;
    private final ConstraintLayout rootLayout;
    private final CheckableBinding lessonSettingsBinding;
    private final SeekBarInputBinding playSettingsBinding;

    private SettingsClickHandler clickHandler;

    /**
     * Bits: 0x1 enabledState, 0x2 visibleState, 0x4 the item, 0x8 a full invalidation.
     */
    private long dirtyFlags = -1;

    public LessonSettingsBinding3(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root
            , mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Each handler marks its bit only for BindingIds._all.
     */
    private boolean onChangePrimaryModel(BooleanObservable primaryModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryModel(BooleanObservable secondaryModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (lessonSettingsBinding.hasPendingBindings()) {
            return true;
        }
        if (playSettingsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in every mask (0xc, 0xd, 0xe), so the next pass rereads everything.
            dirtyFlags = 8;
        }
        lessonSettingsBinding.invalidateAll();
        playSettingsBinding.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is enabledState and slot 1 is visibleState, as registered in executeBindings.
        switch (localFieldId) {
        case 0:
            return onChangePrimaryModel((BooleanObservable) object, fieldId);
        case 1:
            return onChangeSecondaryModel((BooleanObservable) object, fieldId);
        }
        return false;
    }
    @Override
    public void setCardModel(PlaybackSettingsItem cardModel) {

        this.viewModel = cardModel;
        synchronized(this) {
            // 0x4 falls in all three masks, so a new item re-registers both observables and resets
            // the children and the listener.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    private LessonSettingsBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, and slot 4 supplies the Space.
        super(bindingComponent, root, 2
            , (Space) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lessonSettingsBinding = (CheckableBinding) bindings[2];
        setContainedBinding(this.lessonSettingsBinding);
        this.playSettingsBinding = (SeekBarInputBinding) bindings[3];
        setContainedBinding(this.playSettingsBinding);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        long i0 = 0;
        BooleanObservable primaryModelEnabled = null;
        SettingsClickHandler primaryModelSettingsController = null;
        PlaybackSettingsItem primaryModel = null;
        BooleanObservable secondaryModelVisible = null;
        PlaybackSettingsItem cardModel = this.viewModel;
        i0 = (dirtyFlags & 0xfL);
        if (i0 != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (cardModel != null) {
                    if (clickHandler == null) {
                        clickHandler = new SettingsClickHandler();
                    }
                    primaryModelSettingsController = clickHandler.bind(cardModel);
                }
                // primaryModel is the same object as cardModel, so both included bindings receive
                // one and the same item.
                primaryModel = cardModel;
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (cardModel != null) {
                    primaryModelEnabled = cardModel.enabledState;
                }
                updateRegistration(0, primaryModelEnabled);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (cardModel != null) {
                    secondaryModelVisible = cardModel.visibleState;
                }
                updateRegistration(1, secondaryModelVisible);
            }
        }
        // Example: an enabledState change gives 0x1. 0x1 & 0xd is nonzero, so the root and the
        // image are re-enabled, while 0x1 & 0xe and 0x1 & 0xc are 0, so visibility and the
        // children are left alone.
        if ((dirtyFlags & 0xdL) != 0) {
            this.rootLayout.setEnabled(ObservableValues.getValue(primaryModelEnabled));
            this.imageView.setEnabled(ObservableValues.getValue(primaryModelEnabled));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // visibleState shows or hides the whole card.
            this.rootLayout.setVisibility(ObservableValues.getVisibility(secondaryModelVisible));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.lessonSettingsBinding.setViewModel(cardModel);
            this.playSettingsBinding.setViewModel(primaryModel);
            // For a null item the controller is null, which removes the image's click listener.
            this.imageView.setOnClickListener(primaryModelSettingsController);
        }
        // Running the children after setting their models lets them apply the new item in this
        // same pass.
        executeBindingsOn(this.lessonSettingsBinding);
        executeBindingsOn(this.playSettingsBinding);
    }

    /**
     * Passes image clicks to the item's onClick. bind returns null for a null item, so onClick
     * only runs after a non-null item was bound.
     */
    public static class SettingsClickHandler implements View.OnClickListener {

        private PlaybackSettingsItem model;

        @Override
        public void onClick(View view) {
            model.onClick(view);
        }

        public SettingsClickHandler bind(PlaybackSettingsItem value) {
            this.model = value;
            return (value == null) ? null : this;
        }
    }
}
