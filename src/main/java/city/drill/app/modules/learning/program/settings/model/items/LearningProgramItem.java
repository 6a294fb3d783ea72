/*
 * Describes one step of a learning program as a list entry: its index, its scenario item, the
 * layout view type used to show it, and an optional callback that the adapter runs on the freshly
 * created view model. toString prints the short class name with describeFields, which subclasses
 * can extend.
 */
package city.drill.app.modules.learning.program.settings.model.items;

import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.util.ClassNames;

public class LearningProgramItem<MODEL> {

    public final int stepIndex;
    public final ScenarioItem item;
    /**
     * May be null; LearningProgramSettingsAdapter.createViewModel skips it in that case.
     */
    public final hu.akarnokd.rxjava2.functions.PlainConsumer<MODEL> extraInitialization;
    /**
     * One of the layout ids from LearningProgramSettingsAdapter, which picks both the binding and
     * the view model.
     */
    public final int viewType;

    public LearningProgramItem(int stepIndex, ScenarioItem item, int viewType, hu.akarnokd.rxjava2.functions.PlainConsumer<MODEL> extraInitialization) {
        this.stepIndex = stepIndex;
        this.item = item;
        this.extraInitialization = extraInitialization;
        this.viewType = viewType;
    }

    protected String describeFields() {
        return "stepIndex=" + stepIndex +
                ", item=" + item +
                ", viewType=" + viewType;
    }

    @Override
    public String toString() {
        // Example output: ProgramAdapterItem{stepIndex=2, item=..., viewType=...}.
        String string = ClassNames.shortName(getClass()) + "{";
        string += describeFields();
        string += "}";
        return string;
    }
}
