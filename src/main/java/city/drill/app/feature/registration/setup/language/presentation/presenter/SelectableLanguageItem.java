package city.drill.app.feature.registration.setup.language.presentation.presenter;

import city.drill.app.data.api.model.NamedCode;
import city.drill.app.languageselection.LanguageItem;

/**
 * A radio row for one language of a tagged list, checked when it is the list's selected language.
 */
public class SelectableLanguageItem<LANGUAGE_DATA extends NamedCode> extends LanguageItem<LANGUAGE_DATA> {

    public SelectableLanguageItem(String modelName, LANGUAGE_DATA item) {
        super(modelName, item);
    }

    /** Checks this row when the given item (the list's current selection) has its code. */
    public void bindSelectedItem(LANGUAGE_DATA selectedItem) {
        selectItemWith(selectedItem);
    }

    @Override
    protected boolean itemsEqual(LANGUAGE_DATA first, LANGUAGE_DATA other) {
        return first != null && other != null && first.code != null && first.code.equals(other.code);
    }
}
