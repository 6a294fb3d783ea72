/*
 * Holds one usage example as two observable fields, the source phrase and its translation. Each is
 * rendered from HTML, with null turned into empty text.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import android.view.View;

import city.drill.app.model.ActionModel;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.data.api.translation.UsageExample;
import city.drill.app.util.RichTextUtils;

public class TranslationExampleItemViewModel extends ActionModel {
    public CharSequenceObservable sourceField = new CharSequenceObservable();
    public CharSequenceObservable translationField = new CharSequenceObservable();

    public TranslationExampleItemViewModel(UsageExample usageExample) {
        super();
        sourceField.setValue(usageExample.sourcePhraseExample == null ? "" :
                RichTextUtils.fromHtml(usageExample.sourcePhraseExample));

        translationField.setValue(usageExample.translationPhraseExample == null ? "" :
                RichTextUtils.fromHtml(usageExample.translationPhraseExample));

    }

    /**
     * Does nothing for ordinary examples; ExamplesAdapter overrides it for its trailing more row.
     */
    public void onClick(View view) {
    }
}
