/*
 * Binds a theme selection card to a ThemeSelectionItem: the title text, selected state and enabled
 * state come from three observables on the item, and the click handler and icon come from the item
 * itself. Observable callbacks and setViewModel set bits in dirtyFlags and request a rebind;
 * executeBindings clears the bits and touches only the views whose inputs changed. There are no
 * included layouts, so only this binding's own flags count as pending work.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

import city.drill.app.BindingIds;
import city.drill.app.appearance.selection.model.ThemeSelectionItem;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;

public class CardItemBinding extends SingleTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final FrameLayout container;
    private final MaterialCardView card;
    private final ImageView icon;

    /**
     * Reused across rebinds; bind re-points it at the current item.
     */
    private CardClickListener clickListener;

    /**
     * Bits: 0x1 title observable (field 0), 0x2 checked observable (field 1), 0x4 enabled
     * observable (field 2), 0x8 new view model, 0x10 full rebind.
     */
    private long dirtyFlags = -1L;

    public CardItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includes, viewsWithIds));
    }

    private CardItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                3
                , (TextView) bindings[2]
        );
        // mapBindings located these views by their tags, which are cleared once each view is held
        // in a field.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.card = (MaterialCardView) bindings[1];
        this.card.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        includes = null;
        viewsWithIds = null;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask tested in executeBindings, so setting only this bit is enough
            // for a full pass.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls: slot 0 holds the item's subtitleState,
        // slot 1 its checkedState and slot 2 its enabledState; each handler marks dirty only for
        // BindingIds.change.
        switch (localFieldId) {
            case 0: {
                return onChangeTitleState((CharSequenceObservable) object, fieldId);
            }
            case 1: {
                return onChangeSubtitleState((BooleanObservable) object, fieldId);
            }
            case 2: {
                return onChangeDescriptionState((BooleanObservable) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeDescriptionState(BooleanObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleState(BooleanObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleState(CharSequenceObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ThemeSelectionItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in every mask tested in executeBindings, so a new item re-registers all three
            // observables and resets the listener and icon.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.dirty);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BooleanObservable enabledState = null;
        ThemeSelectionItem viewModel = this.viewModel;
        int themeId = 0;
        BooleanObservable checkedState = null;
        CardClickListener clickListener = null;
        CharSequenceObservable titleText = null;
        if ((flags & 0x1fL) != 0) {
            // 0x19 = 0x1 | 0x8 | 0x10: the title is re-read when its observable fires, when the
            // item changes or on a full rebind. Example: checkedState firing gives flags 0x2, so
            // only the 0x1a blocks run and just setSelected is called.
            if ((flags & 0x19L) != 0) {
                if (viewModel != null) {
                    titleText = viewModel.subtitleState;
                }
                // Registering null when there is no item removes the observer from the previous
                // item's observable.
                updateRegistration(0, titleText);
            }
            if ((flags & 0x1aL) != 0) {
                if (viewModel != null) {
                    checkedState = viewModel.checkedState;
                }
                updateRegistration(1, checkedState);
            }
            if ((flags & 0x18L) != 0) {
                if (viewModel != null) {
                    // With no item, themeId stays 0 and clickListener stays null, so the card's
                    // click handler is cleared and setIconResource receives 0.
                    themeId = viewModel.getSelectedThemeId();
                    clickListener = this.clickListener;
                    if (clickListener == null) {
                        clickListener = new CardClickListener();
                        this.clickListener = clickListener;
                    }
                    clickListener = clickListener.bind(viewModel);
                }
            }
            if ((flags & 0x1cL) != 0) {
                if (viewModel != null) {
                    enabledState = viewModel.enabledState;
                }
                updateRegistration(2, enabledState);
            }
        }
        if ((flags & 0x1cL) != 0) {
            this.card.setEnabled(ObservableValues.getBoolean(enabledState));
        }
        if ((flags & 0x18L) != 0) {
            this.card.setOnClickListener(clickListener);
            BindingAdapters.setIconResource(this.icon, themeId);
        }
        if ((flags & 0x1aL) != 0) {
            this.card.setSelected(ObservableValues.getBoolean(checkedState));
        }
        if ((flags & 0x19L) != 0) {
            // ObservableValues.getText unwraps the observable's current text; it also receives
            // null when there is no item.
            TextViewBindingAdapter.setText(this.titleView, ObservableValues.getText(titleText));
        }
    }
    /**
     * Delegates clicks to the bound ThemeSelectionItem; bind returns null for a null item, so
     * executeBindings attaches it only while an item is bound.
     */
    public static class CardClickListener implements View.OnClickListener {
        private ThemeSelectionItem item;

        public CardClickListener bind(ThemeSelectionItem value) {
            this.item = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            item.onClick(v);
        }
    }
}
