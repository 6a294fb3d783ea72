/*
 * Language-to-learn picker that preselects the first item of each new list. It confirms that item
 * automatically when it is the only choice.
 */
package city.drill.app.general.registration.setup.language.ui.fragment;

import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.part.ActivePartStack;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.languageselection.LanguageToLearnSetup;
import city.drill.app.util.r2.Analytics;

import java.util.List;

public abstract class BaseLanguageToLearnSelectionFragment<MODEL extends LanguageToLearnSetup> extends BaseLanguageSelectionFragment<NamedCode, LearningSettings, MODEL> {
    public BaseLanguageToLearnSelectionFragment() {
        // The top part name is read at construction, and the parent then adds its own suffix: a
        // top name T gives "T.LanguageToLearn.RegistrationSetup.Selection".
        super(ActivePartStack.getTopName() + ".LanguageToLearn");
    }

    @Override
    public void setItems(List<NamedCode> items) {
        super.setItems(items);

        // An empty list leaves the selection unchanged and posts nothing.
        if (items.isEmpty()) return;

        this.getViewModel().selectItem(items.get(0));

        // A single choice is confirmed right away
        if (items.size() == 1) {
            // Example: [de] selects de, tracks AutoConfirm and posts the confirmation; [de, fr]
            // only selects de and waits for the user.
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, prefixTag("AutoConfirm"));
            postEvent(new ItemSelectionConfirmedEvent<>(getSelectedItem()));
        }

    }
}
