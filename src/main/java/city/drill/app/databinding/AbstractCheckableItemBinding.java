package city.drill.app.databinding;

import android.view.View;


import city.drill.app.hint.presenter.HintPresenter;

/**
 * Base binding of the lesson setup hint overlay controls (view_lesson_setup_hint_overlay_controls);
 * its one variable, content, is the hint presenter.
 */
public abstract class AbstractCheckableItemBinding extends ContentBaseBinding {

    protected HintPresenter content;

    protected AbstractCheckableItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setContent(HintPresenter content);

    public HintPresenter getContent() {
        return content;
    }
}
