/*
 * Radio list entry for one named-code language, with the language name as its subtitle.
 */
package city.drill.app.languageselection;

import city.drill.app.selection.ui.RadioItem;
import city.drill.app.data.api.model.NamedCode;

public class LanguageItem<LANGUAGE_DATA extends NamedCode> extends RadioItem<LANGUAGE_DATA> {

    public LanguageItem(String key, LANGUAGE_DATA data) {
        super(key, data);
        setSubtitle(data.name);
    }

    @Override
    protected String getItemText() {
        // For example, code de and name German gives {code=de, name="German"}.
        return String.format("{code=%s, name=\"%s\"}", getItem().code, getItem().name);
    }
}
