/*
 * Binds a single TextView to a SubtitleEditor: its text follows viewModel.textField and its size
 * in sp follows viewModel.textSize. Both observables are registered as local fields 0 and 1. Their
 * changes, a new view model and invalidateAll set bits 0x1, 0x2, 0x4 and 0x8 in mDirtyFlags, and
 * executeBindings snapshots and clears those bits and updates only what they select. The
 * HintBindingAdapters text flag is applied only on a full invalidate, since that step checks bit
 * 0x8 alone.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.watch.subtitles.item.SubtitleEditor;

public class TitleTextBinding extends ProfileBindingBase {


    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray varToIdMap = null;

    private long mDirtyFlags = -1L;

    private final TextView titleView;


    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns 0x8, which every mask in executeBindings includes, so on its own it
                // forces a full pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's flags count here, since the layout has no included bindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
        // The ids match updateRegistration: 0 for textField and 1 for textSize.
        switch (mLocalFieldId) {
            case 0 :
                return onChangeTitleText((CharSequenceObservable) object, fieldId);
            case 1 :
                return onChangeTitleState((IntObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleText(CharSequenceObservable titleText, int fieldId) {

        // Only a BindingIds.all notification marks bit 0x1; any other field id is ignored and
        // returns false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleState(IntObservable titleState, int fieldId) {

        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SubtitleEditor viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 hits both 0xd and 0xe, so text and size are re-read and re-registered for
            // the new editor.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IntObservable titleState = null;
        CharSequenceObservable titleText;
        SubtitleEditor viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is textField, viewModel or invalidate-all. For example, flags 0x2 (only the size
            // changed) skip this block and the setText step, leaving the text untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        titleText = viewModel.textField;
                    } else {
                        titleText = null;
                    }
                updateRegistration(0, titleText);

            } else {
                titleText = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // With no viewModel, titleState keeps its null start value, and registering
                    // null for field 1 stops observing the old size.
                    if (viewModel != null) {
                        titleState = viewModel.textSize;
                    }
                updateRegistration(1, titleState);

            }
        } else {
            titleText = null;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, ObservableValues.getCharSequenceValue(titleText));
        }
        // Bit 0x8 is set only by invalidateAll, so this runs on the constructor's first bind and
        // on later full invalidates, never on ordinary updates.
        if ((dirtyFlags & 0x8L) != 0) {
            HintBindingAdapters.setTextFlag(this.titleView, true);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindings.setTextSizeSp(this.titleView, ObservableValues.getIntValue(titleState));
        }
    }

    /**
     * flag mapping
     * flag 0 (0x1L): viewModel.textField
     * flag 1 (0x2L): viewModel.textSize
     * flag 2 (0x4L): viewModel
     * flag 3 (0x8L): invalidate all
     * flag mapping end
     */

    public TitleTextBinding(DataBindingComponent bindingComponent, View root) {

        // There is one binding slot with no includes and no id map: slot 0 is the title TextView
        // itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, varToIdMap));

    }

    private TitleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // 2 is the count of observable local fields used by updateRegistration.
        super(bindingComponent, root, 2);

        this.titleView = (TextView) bindings[0];
        this.titleView.setTag(null);


        setRootTag(root);
        // Schedules the first full bind by setting bit 0x8.
        invalidateAll();

    }
}
