/*
 * Binds a progress panel, supplied as merged roots, to two models. The LessonViewModel's
 * answerRelayA feeds the status text. The LessonTimerPresenter's count and progressPercent feed
 * the title text and the progress bar. Each of the three observables has its own local slot and
 * bit (0x1, 0x2, 0x4). Setting the detail model marks 0x8, the main model 0x20, and invalidateAll
 * 0x40. executeBindings builds one mask per view from these bits, so a change on one model never
 * touches the views fed by the other.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public class ProgressInfoBinding extends ProgressBinding2 {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    public ProgressInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots) {
        // There are four slots: 0 status text, 1 progress bar, 2 title text, 3 overlay view.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, includes, viewsWithIds));
    }
    private ProgressInfoBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 3
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[0]
            );
        this.overlay.setTag(null);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x40, which every mask in executeBindings includes.
                mDirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel and mainModel ids are routed. setLessonModel is not reached from
        // here, and any other id returns false.
        if (BindingIds.viewModel == variableId) {
            setDetailModel((LessonViewModel) variable);
        }
        else if (BindingIds.mainModel == variableId) {
            setMainModel((LessonTimerPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLessonModel(HintPresenter lessonModel) {
    }
    @Override
    public void setDetailModel(LessonViewModel detailModel) {
        this.detailModel = detailModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setMainModel(LessonTimerPresenter mainModel) {
        this.mainModel = mainModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.mainModel);
        super.requestRebind();
    }

    /**
     * Slot numbers match the updateRegistration calls in executeBindings: 0 answer relay, 1
     * progress percent, 2 count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailModelAnswerRelayA((StringObservable) object
                    , fieldId);
            case 1 :
                return onChangeMainModelProgressPercent((IntObservable) object
                    , fieldId);
            case 2 :
                return onChangeMainModelCount((StringObservable) object, fieldId
                    );
        }
        return false;
    }

    private boolean onChangeDetailModelAnswerRelayA(StringObservable detailModelAnswerRelayA, int fieldId) {
        // Only BindingIds.all notifications mark the bit; other ids return false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainModelProgressPercent(IntObservable mainModelProgressPercent, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainModelCount(StringObservable mainModelCount, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LessonViewModel detailModel = this.detailModel;
        LessonTimerPresenter mainModel = this.mainModel;
        // 0x49 combines invalidation (0x40), a new detail model (0x8) and an answer relay change
        // (0x1), which are the status text's only inputs.
        long detailDirtyFlags = dirtyFlags & 0x49L;
        IntObservable mainModelProgressPercent = null;
        StringObservable detailModelAnswerRelayA = null;
        StringObservable mainModelCount = null;

        if (detailDirtyFlags != 0) {

                if (detailModel != null) {
                    detailModelAnswerRelayA = detailModel.answerRelayA;
                }
                updateRegistration(0, detailModelAnswerRelayA);
        }
        // 0x66 gathers everything on the main model's side: invalidation, a new main model and its
        // two observables.
        if ((dirtyFlags & 0x66L) != 0) {


                // 0x62 leaves out the count bit. For example, a count notification sets 0x4: 0x4 &
                // 0x62 is 0, so the progress bar is skipped, while 0x4 & 0x64 is 4, so only the
                // title is rebound.
                if ((dirtyFlags & 0x62L) != 0) {

                        if (mainModel != null) {
                            mainModelProgressPercent = mainModel.progressPercent;
                        }
                        // Registering null when mainModel is null removes the listener from the
                        // previous observable.
                        updateRegistration(1, mainModelProgressPercent);
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        if (mainModel != null) {
                            mainModelCount = mainModel.count;
                        }
                        updateRegistration(2, mainModelCount);
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.bindStringText(this.titleText, mainModelCount);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The observable's value is passed to setProgress unchanged, with no scaling here.
            this.progressBar.setProgress(ObservableValues.getIntValue(mainModelProgressPercent));
        }
        if (detailDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.statusText, ObservableValues.getStringValue(detailModelAnswerRelayA));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
