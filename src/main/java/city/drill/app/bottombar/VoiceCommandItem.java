/*
 * A bottom-bar button that, when clicked while visible and enabled, dispatches an action to
 * activate its voice commands.
 */
package city.drill.app.bottombar;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

import timber.log.Timber;

public class VoiceCommandItem extends BottomBarCommand {
    public final CommandType[] voiceCommands;

    public VoiceCommandItem(int icon, Flowable<? extends CharSequence> label,
                  Flowable<Boolean> visible, Flowable<Boolean> enabled,
                  Position position,
                  String modelName,
                  CommandType... voiceCommands
                  ) {
        super(icon, label, visible, position, enabled);
        setModelName(modelName);
        this.voiceCommands = voiceCommands;
    }

    @Override
    public void onClick(View view) {
        Timber.d("onItemClicked(): voiceCommand = %s", StringUtils.join("_", voiceCommands));

        // Tracked before the checks below, so ignored clicks are counted too. The label is the
        // model name, then .BottomBar.Command., then the voice commands joined by dots.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getModelName() + ".BottomBar.Command." + StringUtils.join(".", this.voiceCommands));

        // A hidden or disabled item ignores the click, logs a warning and dispatches nothing.
        if (!visibleState.getValue()) {
            Timber.w("onItemClicked: voiceCommand = %s ignoring incorrect click - not visible", StringUtils.join("_", voiceCommands));
            return;
        }

        if (!enabledState.getValue())   {
            Timber.w("onItemClicked: voiceCommand = %s ignoring incorrect click - disabled", StringUtils.join("_", voiceCommands));
            return;
        }

        // All voice commands go into one action, in the order given to the constructor.
        dispatch(new ActivateVoiceCommand(voiceCommands));
    }
}
