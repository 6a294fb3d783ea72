/*
 * Event payload holding a message text and a type declared only as Object, so any value fits.
 * toString quotes the text and prints the type through its own toString.
 */
package city.drill.app.analytics.event;

import city.drill.app.util.ClassNames;

public class ProgramMessageEvent extends Event {

    public final String text;
    public final Object programMessageType;

    public ProgramMessageEvent(String text, Object programMessageType) {
        this.text = text;
        this.programMessageType = programMessageType;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(ProgramMessageEvent.class) + "{" +
                "text='" + text + '\'' +
                ", programMessageType=" + programMessageType +
                '}';
    }
}
