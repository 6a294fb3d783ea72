/*
 * Reads and writes the program's smooth-playback flag, inverting it both ways. evaluate returns
 * true when smooth playback is off, and update stores the negation, so update(evaluate(p), p)
 * leaves the flag as it was. matches returns true for every program. The static isContentChanged
 * scans the scenario items on its own and does not use the flag.
 */
package city.drill.app.program.rule;

import city.drill.app.learning.program.DelayItem;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ReplayItem;
import city.drill.app.learning.program.ScenarioItem;

public class ContentChangeRule extends BooleanUpdater {

    // True when the first and last enabled replay/delay items are both replay items with the same content type
    public static boolean isContentChanged(LearningProgram learningProgram) {
        ScenarioItem firstItem = null;
        ScenarioItem lastItem = null;
        for (int i=0; i < learningProgram.learningProgramScenarioItems.size(); i++) {
            ScenarioItem scenarioItem = learningProgram.learningProgramScenarioItems.get(i);
            if (scenarioItem.enabled) {
                if (scenarioItem instanceof ReplayItem || scenarioItem instanceof DelayItem) {
                    // The first enabled replay or delay item sets both ends. Each later match
                    // moves only lastItem, so a single match compares that item with itself and
                    // returns true.
                    if (firstItem == null) {
                        firstItem = scenarioItem;
                        lastItem = firstItem;
                    }
                    lastItem = scenarioItem;
                }
            }
        }

        // With no enabled replay or delay item, both are null and this returns false. It also
        // returns false when either end is a DelayItem.
        if (firstItem instanceof ReplayItem && lastItem instanceof ReplayItem) {
            return ((ReplayItem) firstItem).contentType == ((ReplayItem)lastItem).contentType;
        } else {
            return false;
        }
    }

    @Override
    public Boolean evaluate(LearningProgram learningProgram) {
        return !learningProgram.smoothPlaybackEnabled;
    }

    @Override
    public LearningProgram update(Boolean enabled, LearningProgram learningProgram) {
        LearningProgram.Builder newLearningProgram = new LearningProgram.Builder(learningProgram);
        newLearningProgram.setSmoothPlaybackEnabled(!enabled);
        return newLearningProgram.build();
    }

    private ContentChangeRule(Builder builder) {
        super(builder);
    }

    @Override
    public boolean matches(LearningProgram learningProgram) {
        return true;
    }

    public static class Builder extends BooleanUpdater.Builder<Builder, ContentChangeRule> {
        @Override
        public ContentChangeRule build() {
            return new ContentChangeRule(this);
        }
    }
}
