/*
 * Binds the lesson setup scene: it maps the inflated view tree into slots, wires four included
 * layouts as child bindings, and pushes a lesson setup presenter, a lesson duration model, the
 * fragment and a hint presenter into views and children. Each setter ORs its own bit into
 * dirtyFlags and asks for a rebind; executeBindings later snapshots the bits and updates only the
 * views whose masks match. One observable, the lesson model's isProgressEnabled string, is watched
 * as local field 0, so its changes set bit 0x1 and refresh the subtitle. Child bindings are
 * invalidated, queried and executed together with this one.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.fragment.LessonSetupFragment;

public class LessonSetupFragmentBinding extends LessonSetupSceneBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray views;

    static {
        // Twelve slots cover the whole layout; slot 0, the root ConstraintLayout, hosts four
        // included layouts whose bindings land in slots 5 to 8.
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(0, new String[] {"view_lesson_setup_scene_common", "view_popup_window_title", "view_lesson_setup_hint_overlay_express", "view_lesson_setup_hint_overlay_controls"},
                new int[] {5, 6, 7, 8}, new int[] {LayoutIds.view_lesson_setup_scene_common, LayoutIds.view_popup_window_title, LayoutIds.view_lesson_setup_hint_overlay_express, LayoutIds.view_lesson_setup_hint_overlay_controls});
        // Id-only views with no binding expressions, stored in slots 9 to 11 so the superclass
        // constructor can receive them.
        views = new SparseIntArray();
        views.put(ViewIds.setLessonDurationButtonImage, 9);
        views.put(ViewIds.selectExpressLessonButton, 10);
        views.put(ViewIds.bottombar_guideline, 11);
    }

    private final ConstraintLayout container;
    private final ImageView expressIcon;
    private final LessonSetupBinding sceneCommon;
    private final PanelBaseBinding hintTitle;
    private final PanelBinding hintExpress;
    private final ContentBaseBinding hintControls;

    // pending-binding bits; all set until the first binding pass
    private long dirtyFlags = -1L;

    private LessonSetupClickListener clickListener;

    public LessonSetupFragmentBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated view once and fills a 12-element array indexed by the
        // slot numbers above; the private constructor then only casts entries.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, includes, views));
    }

    private LessonSetupFragmentBinding(DataBindingComponent bindingComponent, View view,
                                       Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single updateRegistration
        // slot used in executeBindings.
        super(bindingComponent, view, 1
                , (View) bindings[11]
                , (ImageView) bindings[10]
                , (TextView) bindings[4]
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[9]
                , (TextView) bindings[2]
        );
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.expressIcon = (ImageView) bindings[3];
        this.expressIcon.setTag(null);
        this.titleText.setTag(null);
        this.frameContainer.setTag(null);
        this.subtitleText.setTag(null);
        this.sceneCommon = (LessonSetupBinding) bindings[5];
        // Registers each included binding as a child of this one, so rebind requests raised by the
        // child are routed through this binding.
        setContainedBinding(this.sceneCommon);
        this.hintTitle = (PanelBaseBinding) bindings[6];
        setContainedBinding(this.hintTitle);
        this.hintExpress = (PanelBinding) bindings[7];
        setContainedBinding(this.hintExpress);
        this.hintControls = (ContentBaseBinding) bindings[8];
        setContainedBinding(this.hintControls);
        setRootTag(view);
        // invalidateAll replaces the all-ones initial flags with 0x20 and schedules the first
        // pass, which then runs every branch because each mask in executeBindings includes 0x20.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock; the child checks run outside it, and any child with
        // pending work makes the whole tree report pending.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (sceneCommon.hasPendingBindings()) {
            return true;
        }
        if (hintTitle.hasPendingBindings()) {
            return true;
        }
        if (hintExpress.hasPendingBindings()) {
            return true;
        }
        if (hintControls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-refresh bit contained in every mask below, so the next pass rebinds
            // all views, including the constant title prompt that only this bit triggers.
            dirtyFlags = 0x20L;
        }
        sceneCommon.invalidateAll();
        hintTitle.invalidateAll();
        hintExpress.invalidateAll();
        hintControls.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, holding the lesson model's subtitle observable;
        // any other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeSubtitleState((StringObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubtitleState(StringObservable SubtitleState, int fieldId) {
        // Only a change reported under BindingIds.all marks bit 0x1; returning true lets the
        // framework schedule a rebind, while other property ids are ignored.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable id to its typed setter and returns false for ids this layout does not
        // declare; note that BindingIds.viewModel is routed to setSetupModel.
        boolean variableSet = true;
        if (BindingIds.lessonModel == variableId) {
            setLessonModel((LessonDurationModel) variable);
        }
        else if (BindingIds.fragment == variableId) {
            setFragment((LessonSetupFragment) variable);
        }
        else if (BindingIds.hintModel == variableId) {
            setHintModel((HintPresenter) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setSetupModel((LessonSetupPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLessonModel(LessonDurationModel lessonModel) {
        // Each setter stores the value, ORs its own bit (lesson 0x4, fragment 0x8, hint 0x10,
        // setup 0x2) under the lock, notifies property observers and schedules a rebind; setting
        // the same value again still triggers a pass.
        this.lessonModel = lessonModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.lessonModel);
        super.requestRebind();
    }
    @Override
    public void setFragment(LessonSetupFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setHintModel(HintPresenter hintModel) {
        this.hintModel = hintModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.hintModel);
        super.requestRebind();
    }
    @Override
    public void setSetupModel(LessonSetupPresenter setupModel) {
        this.setupModel = setupModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // The setup presenter is announced under the viewModel id, the same id setVariable routes
        // to setSetupModel.
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot then clear under the lock, so a setter or observable change arriving during
        // this pass sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StringObservable subtitleState = null;
        LessonSetupPresenter setupModel = this.setupModel;
        LessonSetupClickListener setupModelClickListener = null;
        LessonDurationModel lessonModel = this.lessonModel;
        LessonSetupFragment fragment = this.fragment;
        HintPresenter hintModel = this.hintModel;

        // Bit 0x2 (new setup model) or 0x20 (full refresh). Example: after only setSetupModel the
        // flags are 0x2, so this branch and the one that applies the presenter to children run,
        // while the subtitle (0x25), fragment (0x28) and hint (0x30) branches are skipped.
        if ((dirtyFlags & 0x22L) != 0) {

                // One listener instance is reused and repointed at the current presenter; when the
                // presenter is null the local stays null, so both click listeners are cleared
                // further down.
                if (setupModel != null) {
                    // read SetupModel::onRegularClicked(view)
                    setupModelClickListener = (((clickListener == null) ? (clickListener = new LessonSetupClickListener()) : clickListener).setValue(setupModel));
                }
        }
        // Bit 0x1 means the watched subtitle string changed, 0x4 a new lesson model, 0x20 a full
        // refresh; any of them re-reads isProgressEnabled.
        if ((dirtyFlags & 0x25L) != 0) {

                if (lessonModel != null) {
                    // read LessonModel.isProgressEnabled
                    subtitleState = lessonModel.isProgressEnabled;
                }
                // Keeps slot 0 watching the observable just read, so its later changes reach
                // onFieldChange; with no lesson model it passes null and nothing stays watched in
                // that slot.
                updateRegistration(0, subtitleState);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            sceneCommon.setLessonSetupModel(setupModel);
            hintTitle.setPageModel(setupModel);
            // Both the express icon and the frame container forward clicks to the presenter's
            // onRegularClicked.
            this.expressIcon.setOnClickListener(setupModelClickListener);
            this.frameContainer.setOnClickListener(setupModelClickListener);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            sceneCommon.setFragment(fragment);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            hintExpress.setViewModel(hintModel);
            hintControls.setContent(hintModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The express action prompt never changes, so it is applied only on a full refresh.
            HintBindingAdapters.bindHint(this.titleText, PromptId.ACTION_EXPRESS);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Runs under the same mask as the read above, so the text always comes from the
            // observable registered in this pass.
            TextViewBindingAdapter.setText(this.subtitleText, ObservableValues.getStringValue(subtitleState));
        }
        // Children execute after their variables were set above, so they bind with this pass's
        // values.
        executeBindingsOn(sceneCommon);
        executeBindingsOn(hintTitle);
        executeBindingsOn(hintExpress);
        executeBindingsOn(hintControls);
    }

    /**
     * Reusable click adapter holding one presenter; setValue returns null for a null presenter, so
     * its result can go straight to setOnClickListener and detach the listener.
     */
    public static class LessonSetupClickListener implements android.view.View.OnClickListener {
        private LessonSetupPresenter value;
        public LessonSetupClickListener setValue(LessonSetupPresenter value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onRegularClicked(view);
        }
    }
}
