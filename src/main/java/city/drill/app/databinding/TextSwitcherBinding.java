/*
 * Binds a HintPresenter to a layout with several root views, of which a TextSwitcher and its two
 * TextViews are bound. The presenter's general hint-visibility observable and its displayText
 * observable are registered, so their changes set dirty bits. executeBindings then pushes the text
 * into the switcher and applies the hint visibility to it. On a full pass it also applies the hint
 * style to all three views and, on API 21 and newer, lifts the switcher with a translation Z taken
 * from a dimension resource.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextSwitcherBinding extends ItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextSwitcher mTextSwitcher;
    private final TextView mFirstText;
    private final TextView mSecondText;

    public TextSwitcherBinding(DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings resolves three views across all roots, in the order switcher, first text,
        // second text.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private TextSwitcherBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root serves as the binding root; two local fields are observed, hint
        // visibility in slot 0 and display text in slot 1.
        super(bindingComponent, roots[0], 2
            );
        this.mTextSwitcher = (android.widget.TextSwitcher) bindings[0];
        this.mTextSwitcher.setTag(null);
        this.mFirstText = (android.widget.TextView) bindings[1];
        this.mFirstText.setTag(null);
        this.mSecondText = (android.widget.TextView) bindings[2];
        this.mSecondText.setTag(null);
        // Tags every root, not just the first, so each of them points back to this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit; it is set alone, replacing the all-ones start value,
                // and every view-update mask includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match updateRegistration in executeBindings; only whole-object (_all) changes
        // set a bit.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstState((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 1 :
                return onChangeSecondState((city.drill.app.binding.CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstState(city.drill.app.binding.BooleanObservable FirstState, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondState(city.drill.app.binding.CharSequenceObservable SecondState, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setItem(city.drill.app.hint.presenter.HintPresenter Item) {
        // Setting 0x4 makes both masks 0xd and 0xe true, so both observables are re-read from the
        // new presenter and re-registered.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.hint.presenter.HintPresenter item = this.item;
        city.drill.app.binding.BooleanObservable firstPresenterHintVisibleBinding;
        // Stays 0 unless the full-rebind bit is set, which is the only case where it is used.
        int bindingComponentHintTarget = 0;
        city.drill.app.binding.CharSequenceObservable secondPresenterDisplayText = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means hint observable, item or full rebind; the observable is looked up for
            // HintTarget.GENERAL on each such pass, so a new presenter's observable replaces the
            // old one in slot 0.
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    firstPresenterHintVisibleBinding = item.getHintVisibleBinding(city.drill.app.hint.set.HintTarget.GENERAL);
                } else {
                    firstPresenterHintVisibleBinding = null;
                }
                updateRegistration(0, firstPresenterHintVisibleBinding);
            } else {
                firstPresenterHintVisibleBinding = null;
            }
            // 0xe means display text, item or full rebind; with a null item the observable stays
            // null and registration slot 1 is dropped.
            if ((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    secondPresenterDisplayText = item.displayText;
                }
                updateRegistration(1, secondPresenterDisplayText);
            }
        } else {
            firstPresenterHintVisibleBinding = null;
        }
        // Non-zero only on a full rebind; the hint style and elevation depend on nothing from the
        // presenter, so they are applied after each invalidateAll.
        long initialBinding = dirtyFlags & 0x8L;
        if (initialBinding != 0) {
                // All three views get the same target id for their hint style.
                bindingComponentHintTarget = city.drill.app.ViewIds.hint_clickable_view;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The observable itself, possibly null, is handed to the adapter rather than its
            // value.
            city.drill.app.binding.BindingAdapters.bindTextSwitcherText(this.mTextSwitcher, secondPresenterDisplayText);
        }
        if (initialBinding != 0) {
            city.drill.app.binding.BindingAdapters.setHintStyle(this.mTextSwitcher, bindingComponentHintTarget);
            city.drill.app.binding.BindingAdapters.setHintStyle(this.mFirstText, bindingComponentHintTarget);
            city.drill.app.binding.BindingAdapters.setHintStyle(this.mSecondText, bindingComponentHintTarget);
            // setTranslationZ exists only from API 21, hence the version check; getDimension
            // returns the value in pixels.
            if(getBuildSdkInt() >= 21) {
                // raise the switcher above the hint overlay
                TextSwitcher textSwitcher = this.mTextSwitcher;
                textSwitcher.setTranslationZ(textSwitcher.getResources().getDimension(city.drill.app.Dimen.hint_translation_above_hint));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs when the hint observable, the item or the full-rebind bit changed.
            city.drill.app.binding.BindingAdapters.bindHintVisibility(this.mTextSwitcher, firstPresenterHintVisibleBinding);
        }
    }
    // bits: 0x1 hint visibility, 0x2 display text, 0x4 item, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
