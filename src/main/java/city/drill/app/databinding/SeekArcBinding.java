/*
 * Binds a lesson duration screen around a SeekArc. A LessonDurationModel supplies minutes, arc
 * appearance and a subtitle text, and a LessonSetupPresenter supplies regular and express enabled
 * flags and handles clicks on the express image. Setters, invalidateAll and the five observable
 * callbacks set bits in dirtyFlags. executeBindings then re-reads and re-registers only the
 * affected observables and updates only the views whose masks match.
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

import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.actions.PromptId;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.widget.SeekArc;
import city.drill.app.ui.widget.attr.ThemeAttrs;

public class SeekArcBinding extends SeekControlsBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES =null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on the first pass that has a presenter, and rebound to each later presenter.
     */
    private ItemClickListener expressClickListener;
    /**
     * Bits: 0x1 isProgressEnabled, 0x2 regularEnabled, 0x4 expressEnabled, 0x8 minutes, 0x10
     * arcAppearance (local fields 0 to 4), 0x20 presenter set, 0x40 state model set, 0x80 full
     * rebind. The value -1 keeps a pass pending until the first executeBindings.
     */
    private long dirtyFlags = -1;
    private final ImageView imageView;

    public SeekArcBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, sViewsWithIds));
    }

    private boolean onChangeArcAppearance(ObservableValue<ThemeAttrs> PathSideMenu, int fieldId) {
        // Each onChange method reacts only to the catch-all field id, sets its own bit and returns
        // true to request a rebind. Other ids leave the flags untouched.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }

            return true;
        } else {
            return false;
        }
    }
    private boolean onChangeMinutes(ObservableValue<Integer> PathSideMenu, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }

            return true;
        } else {
            return false;
        }
    }
    private boolean onChangeProgressEnabled(StringObservable PathSideMenu, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }

            return true;
        } else {
            return false;
        }
    }
    private boolean onChangeExpressEnabled(BooleanObservable PathSideMenu, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }

            return true;
        } else {
            return false;
        }
    }
    private boolean onChangeRegularEnabled(BooleanObservable PathSideMenu, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x80 alone suffices, since every mask tested in executeBindings includes
            // that bit.
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The indices match the updateRegistration calls in executeBindings, and the casts rely on
        // each index always being registered with the same observable type.
        switch(localFieldId) {
            case 0:
                return onChangeProgressEnabled((StringObservable) object, fieldId);
            case 1:
                return onChangeRegularEnabled((BooleanObservable) object, fieldId);
            case 2:
                return onChangeExpressEnabled((BooleanObservable) object, fieldId);
            case 3:
                return onChangeMinutes((ObservableValue<java.lang.Integer>) object, fieldId);
            case 4:
                return onChangeArcAppearance((ObservableValue<ThemeAttrs>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setStateModel(LessonDurationModel PathSideMenu) {
        this.stateModel = PathSideMenu;
        synchronized(this) {
            this.dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.stateModel);
        super.requestRebind();
    }

    @Override
    public void setPlaybackState(LessonSetupPresenter PathSideMenu) {
        this.playbackState = PathSideMenu;
        synchronized(this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change during the pass is kept
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StringObservable stateModelErrorMessageObservableValue = null;
        ObservableValue<Integer> stateModelMinutes = null;
        LessonSetupPresenter PathSideMenu = this.playbackState;
        LessonDurationModel stateModel1 = this.stateModel;
        ItemClickListener viewModelExpressClickListener = null;
        BooleanObservable viewModelRegularEnabledObservableValue = null;
        BooleanObservable viewModelExpressEnabledObservableValue = null;
        ObservableValue<ThemeAttrs> stateModelArcAppearance = null;
        // Mask 0xa6 covers the values taken from the presenter: a full rebind, a new presenter, or
        // a change to either enabled flag.
        if ((dirtyFlags & 0xa6L) != 0) {




            if ((dirtyFlags & 0xa0L) != 0) {


                    if (PathSideMenu != null) {
                        // the listener instance is reused between rebinds
                        ItemClickListener listener = this.expressClickListener;
                        if (listener == null) {
                            listener = new ItemClickListener();
                            this.expressClickListener = listener;
                        }
                        // With a null presenter this block is skipped and the listener value stays
                        // null, so the image's click listener is cleared below.
                        viewModelExpressClickListener = listener.bind(PathSideMenu);
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {


                    if (PathSideMenu != null) {
                        viewModelRegularEnabledObservableValue = PathSideMenu.regularEnabled;
                    }
                updateRegistration(1, viewModelRegularEnabledObservableValue);
            }
            // Mask 0xa4 is 0x80|0x20|0x4. For example, an expressEnabled change alone gives
            // dirtyFlags 0x4, which passes this branch and the visibility branch but not the
            // listener or seek-arc branches.
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (PathSideMenu != null) {
                        viewModelExpressEnabledObservableValue = PathSideMenu.expressEnabled;
                    }
                updateRegistration(2, viewModelExpressEnabledObservableValue);
            }
        }
        // Mask 0xd9 covers the state-model values: a full rebind, a new state model, or a change
        // to isProgressEnabled, minutes or arcAppearance.
        if ((dirtyFlags & 0xd9L) != 0) {



            if ((dirtyFlags & 0xc1L) != 0) {

                    if (stateModel1 != null) {
                        stateModelErrorMessageObservableValue = stateModel1.isProgressEnabled;
                    }
                updateRegistration(0, stateModelErrorMessageObservableValue);
            }
            // Minutes and arc appearance share mask 0xd8, so a change to either one (0x8 or 0x10)
            // re-reads and re-registers both and rebinds the arc with the pair.
            if ((dirtyFlags & 0xd8L) != 0) {

                    if (stateModel1 != null) {
                        stateModelMinutes = stateModel1.minutes;
                        stateModelArcAppearance = stateModel1.arcAppearance;
                    }
                updateRegistration(3, stateModelMinutes);
                updateRegistration(4, stateModelArcAppearance);
            }
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            // The image, thumbnail and label all follow expressEnabled, so they show and hide
            // together.
            this.imageView.setVisibility(ObservableValues.getVisibility(viewModelExpressEnabledObservableValue));
            this.thumbnail.setVisibility(ObservableValues.getVisibility(viewModelExpressEnabledObservableValue));
            this.label.setVisibility(ObservableValues.getVisibility(viewModelExpressEnabledObservableValue));
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.imageView.setOnClickListener(viewModelExpressClickListener);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            {
                // Only bit 0x80 applies the hint label, so it is set on construction and
                // invalidateAll but not on model changes.
                HintBindingAdapters.bindHintLabel(this.label, PromptId.ACTION_EXPRESS);
            }
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            this.seekArc.setEnabled(ObservableValues.getBooleanValue(viewModelRegularEnabledObservableValue));
        }
        if ((dirtyFlags & 0xd8L) != 0) {

            {
                // Example: a minutes change yields dirtyFlags 0x8, which fails 0xa6 and 0xc1 but
                // passes 0xd9 and 0xd8, so this arc update is the only view change that runs.
                HintBindingAdapters.bindArc(this.seekArc, stateModelMinutes, stateModelArcAppearance);
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, ObservableValues.getStringValue(stateModelErrorMessageObservableValue));
        }
    }
    private SeekArcBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Local field count 5 matches registration indices 0 to 4. bindings[5] is the image that
        // gets the express click listener, and only this class holds it.
        super(bindingComponent, root[0], 5
            , (View) bindings[6]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[0]
            , (SeekArc) bindings[1]
            , (TextView) bindings[2]
            );
        this.root.setTag(null);
        this.imageView = (ImageView) bindings[5];
        this.imageView.setTag(null);
        this.thumbnail.setTag(null);
        this.label.setTag(null);
        this.container.setTag(null);
        this.seekArc.setTag(null);
        this.subtitle.setTag(null);
        // setRootTag takes the whole root array so each root view maps back to this binding, and
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /** Forwards clicks to the bound presenter's express action. */
    public static class ItemClickListener implements android.view.View.OnClickListener {

        private LessonSetupPresenter state;
        /**
         * Returns null for a null presenter, so the result can go straight to setOnClickListener
         * and clear the listener.
         */
        public ItemClickListener bind (LessonSetupPresenter value) {
            this.state = value;
            return (value == null ? null : this);
        }

        @Override
        public void onClick(View view) {
            this.state.onExpressClicked(view);
        }
    }

}
