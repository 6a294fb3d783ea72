/*
 * Action with no fields, whose toString prints only its class name.
 */
package city.drill.app.lesson.words.actions;

import city.drill.app.action.core.Action;

public class SwitchToLastReachedWordAction extends Action {
    @Override
    public String toString() {
        return "SwitchToLastReachedWordAction{" +
                '}';
    }
}
