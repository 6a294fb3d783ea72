/*
 * Item model for a single plain text row whose subtitle is the phrase rendered from HTML, or empty
 * text when the phrase is null.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import city.drill.app.item.BaseItem;
import city.drill.app.util.RichTextUtils;

public class PlainTextItemViewModel extends BaseItem {

    String phrase;

    public PlainTextItemViewModel(String phrase) {
        super(ItemType.PLAIN);
        this.phrase = phrase;
        bindActions();
    }

    void bindActions() {
        setSubtitle(phrase == null ? "" : RichTextUtils.fromHtml(phrase));
    }
}
