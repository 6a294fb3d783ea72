/*
 * Item selection model narrowed to named-code languages that adds only a named constructor.
 * BaseLanguageSelection creates it with the model name plus .LanguageSelection.
 */
package city.drill.app.languageselection;

import city.drill.app.selection.ui.ItemSelectionModel;
import city.drill.app.data.api.model.NamedCode;

public class LanguageSelectionHolder<LANGUAGE_DATA extends NamedCode> extends ItemSelectionModel<LANGUAGE_DATA> {

    public LanguageSelectionHolder(String name) {
        super(name);
    }

}
