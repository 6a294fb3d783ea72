/*
 * Action with no fields or behaviour beyond a toString printing its class name.
 */
package city.drill.app.lesson.words.actions;

import city.drill.app.action.core.Action;

public class SwitchToNextSequentialWordAction extends Action {

    @Override
    public String toString() {
        return "SwitchToNextSequentialWordAction{" +
                '}';
    }
}
