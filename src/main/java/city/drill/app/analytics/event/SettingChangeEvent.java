/*
 * Event payload recording a setting's name with its previous and current values, both declared as
 * Object so any setting type fits. toString quotes the name and prints each value through its own
 * toString.
 */
package city.drill.app.analytics.event;

import city.drill.app.util.ClassNames;

public class SettingChangeEvent extends Event {
    final String valueName;
    final Object previousValue;
    final Object currentValue;

    public SettingChangeEvent(String valueName, Object previousValue, Object currentValue) {
        this.valueName = valueName;
        this.previousValue = previousValue;
        this.currentValue = currentValue;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(SettingChangeEvent.class) + "{" +
                "valueName='" + valueName + '\'' +
                ", previousValue=" + previousValue +
                ", currentValue=" + currentValue +
                '}';
    }
}
