package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the extra lesson settings spacer (view_lesson_settings_extra2): a lone Space. The
 * layout carries no binding expressions, so a rebind only clears the dirty flags.
 */
public class ViewLessonSettingsExtra2Binding extends StateBinding {

    public final Space space;

    private long dirtyFlags = -1L;

    public ViewLessonSettingsExtra2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ViewLessonSettingsExtra2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.space = (Space) bindings[0];
        this.space.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /** The settings screen hands its presenter down; this layout shows nothing of it. */
    @Override
    public void setUiState(city.drill.app.lesson.settings.ui.LessonSettingsPresenter uiState) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
