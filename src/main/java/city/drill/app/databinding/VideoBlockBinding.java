/*
 * Binds a lesson scene layout that contains two included layouts. The first is kept privately as a
 * SpacerBinding, and the second is passed to the superclass as a LessonScreenBinding2 and used
 * through toolbar. setLessonInfo stores a presenter whose stateHolder observable is unwrapped on
 * each relevant pass, and the WatchLessonPresenter it holds is handed to the toolbar's
 * setViewModel. Both nested bindings are invalidated, checked for pending work and executed
 * together with this one, the toolbar only after it has received its view model.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.ObservableValue;
import city.drill.app.registration.setup.RegistrationSetupPresenter;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;

public class VideoBlockBinding extends LessonSceneBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes sit under the root in slot 0, and their bindings go to slots 1 and 2 of
        // the 5-slot array.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"view_common_status_navigation_bars_bounds", "view_watch_video"},
            new int[] {1, 2},
            new int[] { LayoutIds.view_common_status_navigation_bars_bounds,
                    LayoutIds.view_watch_video});
        
        // The two border views are found by id into slots 3 and 4 and passed to the superclass.
        sViewsWithIds = new SparseIntArray();        sViewsWithIds.put(ViewIds.translation_overlay_borders, 3);        sViewsWithIds.put(ViewIds.video_block_borders, 4);
    }
    // views
    private final SpacerBinding videoBinding;

    public VideoBlockBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VideoBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 2 matches local id 0 for the toolbar binding and id 1 for the
        // stateHolder observable in onFieldChange.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[0]
            , (View) bindings[3]
            , (LessonScreenBinding2) bindings[2]
            , (View) bindings[4]
            );
        this.root.setTag(null);
        this.videoBinding = (SpacerBinding) bindings[1];
        // The spacer binding becomes a child of this one so it is executed by executeBindingsOn
        // below.
        setContainedBinding(this.videoBinding);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x8 falls inside mask 0xe, and both nested bindings are invalidated, so one call
     * refreshes the whole scene.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        this.videoBinding.invalidateAll();
        this.toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Any pending work in either nested binding counts, even when this binding's own flags are
     * clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.videoBinding.hasPendingBindings()) {
            return true;
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is inside mask 0xe, so a new presenter re-reads and re-registers its stateHolder on
     * the next pass.
     */
    @Override
    public void setLessonInfo(RegistrationSetupPresenter lessonInfo) {
        this.mLessonInfo = lessonInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((LessonScreenBinding2) object, fieldId);
            case 1 :
                return onChangeLessonInfoStateHolder((ObservableValue<WatchLessonPresenter>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1, which no mask in executeBindings tests. The toolbar binding is executed on every
     * pass regardless of this bit.
     */
    private boolean onChangeToolbar(LessonScreenBinding2 toolbar, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, so a new value in the holder is passed to the toolbar on the next pass.
     */
    private boolean onChangeLessonInfoStateHolder(ObservableValue<WatchLessonPresenter> lessonInfoStateHolder, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        RegistrationSetupPresenter lessonInfo = mLessonInfo;
        // 0xe covers the holder change 0x2, the presenter change 0x4 and the full pass 0x8.
        long stateHolderFlags = dirtyFlags & 0xeL;
        WatchLessonPresenter lessonInfoStateHolderGet = null;

        if (stateHolderFlags != 0) {
            ObservableValue lessonInfoStateHolder;
            if (lessonInfo != null) {
                lessonInfoStateHolder = lessonInfo.stateHolder;
            } else {
                lessonInfoStateHolder = null;
            }
            // The current holder is registered under id 1, and a null presenter unregisters the
            // previous holder.
            updateRegistration(1, lessonInfoStateHolder);
            // A missing presenter or holder leaves the value null, so the toolbar receives a null
            // view model.
            if (lessonInfoStateHolder != null) {
                lessonInfoStateHolderGet = (WatchLessonPresenter) lessonInfoStateHolder.get();
            }
        }
        if (stateHolderFlags != 0) {
            this.toolbar.setViewModel(lessonInfoStateHolderGet);
        }
        // Both nested bindings run after setViewModel, so the toolbar binds against the presenter
        // taken in this pass.
        executeBindingsOn(this.videoBinding);
        executeBindingsOn(this.toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
