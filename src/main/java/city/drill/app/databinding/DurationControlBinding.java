/*
 * Binds a duration-control row to a HintPresenter. The image, both spacers and the text follow the
 * presenter's hint-visible observable for CHANGE_LESSON_DURATION_CONTROL, and the divider follows
 * its dividerVisibility observable. Setters and observable callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views whose bits are set. Bit 1 marks a control-visibility change, 2 a divider
 * change, 4 a new presenter and 8 a full invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.actions.PromptId;
import city.drill.app.hint.set.HintTarget;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;

public class DurationControlBinding extends WriteHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView textView;
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with 8.
     */
    private long mDirtyFlags = -1L;

    public DurationControlBinding(DataBindingComponent component, View[] views) {
        this(component, views, ViewDataBinding.mapBindings(component, views, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending bits are dropped. Bit 8 falls inside both
            // the 0xd and 0xe masks, so the next pass still redoes every view.
            this.mDirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the control-visibility observable and slot 1 the divider observable, matching
        // the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return this.onChangeControlVisibility((BooleanObservable) object, fieldId);
            case 1 :
                return this.onChangeDividerVisibility((BooleanObservable) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLessonState(HintPresenter lessonState) {
        this.lessonState = lessonState;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the bits in one locked step. Changes that arrive during this pass set
        // fresh bits and schedule another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        HintPresenter presenter = this.lessonState;
        BooleanObservable controlVisibility = null;
        BooleanObservable dividerVisibility = null;
        if ((0xfL & dirtyFlags) != 0L) {
            // 0xd covers bits 1, 4 and 8. For example, a new presenter (bit 4) hits both masks, so
            // both observables are fetched again and re-registered. A divider-only change (bit 2)
            // skips this block.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (presenter != null) {
                    controlVisibility = presenter.getHintVisibleBinding(HintTarget.CHANGE_LESSON_DURATION_CONTROL);
                }
                // Moves the slot-0 listener to the new observable; with a null presenter the slot
                // is given null.
                updateRegistration(0, controlVisibility);
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                if (presenter != null) {
                    dividerVisibility = presenter.dividerVisibility;
                }
                updateRegistration(1, dividerVisibility);
            }
        }

        if ((dirtyFlags & 0xdL) != 0L) {
            BindingAdapters.bindVisibility(this.image, controlVisibility);
            BindingAdapters.bindVisibility(this.spacer, controlVisibility);
            BindingAdapters.bindVisibility(this.textView, controlVisibility);
            BindingAdapters.bindVisibility(this.bottomSpacer, controlVisibility);
        }

        if ((dirtyFlags & 0xeL) != 0L) {
            BindingAdapters.bindVisibility(this.divider, dividerVisibility);
        }

        // The prompt anchor never changes, so it is bound only on a full invalidation.
        if ((dirtyFlags & 8L) != 0L) {
            HintBindingAdapters.bindPromptAnchor(this.textView, PromptId.HINT_TIME_CONTROL);
        }
    }

    private boolean onChangeControlVisibility(BooleanObservable observable, int fieldId) {
        // Only whole-object change notifications (_all) mark the binding dirty; any other field id
        // is ignored and reported as unhandled.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeDividerVisibility(BooleanObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private DurationControlBinding(DataBindingComponent component, View[] views, Object[] bindings) {
        // Views come from the five-slot array filled by mapBindings: slot 0 is the divider, 1 the
        // spacer, 2 the image, 3 the bottom spacer and 4 the text view. The 2 is the count of
        // observable slots.
        super(component, views[0], 2, (ImageView) bindings[2], (android.widget.Space) bindings[1], (View) bindings[0], (android.widget.Space) bindings[3]);
        this.image.setTag((Object) null);
        this.spacer.setTag((Object) null);
        this.divider.setTag((Object) null);
        this.textView = (TextView) bindings[4];
        this.textView.setTag((Object) null);
        this.bottomSpacer.setTag((Object) null);
        setRootTag(views);
        invalidateAll();
    }
}
