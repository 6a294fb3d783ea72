package city.drill.app.core.lesson.program.action.base;

import city.drill.app.action.core.Action;

/**
 * Base of the program's data actions (a type plus extra data): an engine action that can be
 * copied, so a command tree can hand out its own copy of each action.
 */
public abstract class BaseAction extends Action implements Cloneable {

    @Override
    public BaseAction clone() {
        try {
            return (BaseAction) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
