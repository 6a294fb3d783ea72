/*
 * Builds the composite Actions that move a lesson from one command to another. createWithModes
 * does the core work: a CombinedNoInterruptAction that pops the command stack, removes the given
 * FlagType modes at DataLevel.GLOBAL, optionally pushes, and ends with a SwitchCommandAction to
 * the requested CommandTypes. The default and guarded variants reuse it, and the guarded ones wrap
 * it in a ConditionAction over LastStackCommandHasCommandInHierarchyCondition with the same
 * command types. createForNavigation stands apart and pairs SetViewTextAction with
 * ActivateWordTranslation for one position.
 */
package city.drill.app.core.lesson.impl.player.session.factory;

import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model.lesson.flow.command.actions.SwitchCommandAction;
import city.drill.app.action.model.lesson.flow.command.conditions.LastStackCommandHasCommandInHierarchyCondition;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.y.flag.action.RemoveFlagsAction;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;
import city.drill.app.scenario.ServiceScope;
import city.drill.app.scenario.ServiceState;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.action.command.PushCommandActionToStackAction;
import city.drill.app.core.learning.engine.logic.help.action.ActivateWordTranslation;
import city.drill.app.engine.lesson.episode.flow.base.view.action.SetViewTextAction;

public class LessonSessionFactory {
    /**
     * The modes that createDefault and createGuardedDefault hand to RemoveFlagsAction.
     */
    public static final FlagType[] defaultModes = new FlagType[]{
            ServiceScope.SERVICE,
            ServiceScope.VOICE_HELP,
            ServiceScope.PAUSE_MODE};

    /**
     * Holds the same modes as defaultModes except PAUSE_MODE, so passing it to createWithModes or
     * createGuardedWithModes leaves PAUSE_MODE out of the flags removed.
     */
    public static final FlagType[] basicModes = new FlagType[]{
            ServiceScope.SERVICE,
            ServiceScope.VOICE_HELP};

    /**
     * Creates an Action that switches from the service command to resume.
     */
    public static Action serviceResume() {
        return new SwitchCommandAction(ServiceState.SERVICE, ServiceState.RESUME);
    }

    /**
     * Returns the switching Action that removes the default modes.
     *
     * @param pushCurrent - whether the current command action is pushed to the stack.
     */
    public static Action createDefault(boolean pushCurrent, CommandType... commandTypes) {
        return createWithModes(pushCurrent, defaultModes, commandTypes);
    }

    /**
     * The commandTypes varargs go straight to SwitchCommandAction. A call with no command types
     * still builds the pop and flag-removal steps.
     */
    public static Action createWithModes(boolean pushCurrent
                , FlagType[] modes
                , CommandType... commandTypes) {

        // Both branches list the steps in the same order. pushCurrent only inserts
        // PushCommandActionToStackAction between the flag removal and the switch.
        return pushCurrent
            ? new CombinedNoInterruptAction(
                new PopCommandActionFromStackAction(),
                new RemoveFlagsAction(DataLevel.GLOBAL, modes),
                new PushCommandActionToStackAction(),
                new SwitchCommandAction(commandTypes))
            : new CombinedNoInterruptAction(
                new PopCommandActionFromStackAction(),
                new RemoveFlagsAction(DataLevel.GLOBAL, modes),
                new SwitchCommandAction(commandTypes));
    }

    /**
     * Gives ConditionAction.ofTrueAction only a true-branch action, whereas createGuardedWithModes
     * also supplies serviceResume. The same commandTypes feed both the condition and the switch.
     */
    public static Action createGuarded(boolean pushCurrent, CommandType... commandTypes) {
        return ConditionAction.ofTrueAction(
            new LastStackCommandHasCommandInHierarchyCondition(commandTypes),
            createDefault(pushCurrent, commandTypes));
    }

    public static Action createGuardedDefault(boolean pushCurrent, CommandType... commandTypes) {
        return createGuardedWithModes(pushCurrent, defaultModes, commandTypes);
    }

    public static Action createGuardedWithModes(
            boolean pushCurrent
            , FlagType[] modes
            , CommandType... commandTypes) {

        // serviceResume() is the alternative action given for when the condition does not hold.
        return ConditionAction.of(
                new LastStackCommandHasCommandInHierarchyCondition(commandTypes),
                createWithModes(pushCurrent, modes, commandTypes),
                serviceResume());
    }

    /**
     * SetViewTextAction gets a fixed false as its third argument, and the same position goes to
     * both actions.
     */
    public static Action createForNavigation(ContentType type, boolean cancelPrevious, ActiveLearningPositionType position) {
        return new CombinedNoInterruptAction(
                new SetViewTextAction(type, cancelPrevious, false, position),
                new ActivateWordTranslation(position)
        );
    }
}
