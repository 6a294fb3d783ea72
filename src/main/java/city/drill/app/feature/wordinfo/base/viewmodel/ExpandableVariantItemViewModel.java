/*
 * List row model for one translation variant. It renders the variant's phrase and first meaning
 * into the subtitle and marks the row expandable when meanings exist. Clicks on expandable rows
 * are logged and then handed to the base item.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import android.text.SpannableStringBuilder;
import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.data.api.translation.TranslationVariant;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.item.BaseItem;
import city.drill.app.util.ListUtils;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import timber.log.Timber;

public class ExpandableVariantItemViewModel extends BaseItem {

    /**
     * Set in bindActions to whether the variant has any meanings; onClick reads it as the gate for
     * click handling.
     */
    public BooleanObservable expanded = new BooleanObservable();
    TranslationVariant translation;

    public ExpandableVariantItemViewModel(TranslationVariant translation) {
        super(ItemType.EXPANDABLE);
        this.translation = translation;
        bindActions();
    }

    @Override
    public void onClick(View view) {
        Timber.d("toggleExpanded() called");
        // Clicks do nothing unless the row can expand (it has meanings); no event is logged and the
        // base handler is not called.
        if (!expanded.getValue()) {
            return;
        }

        Analytics.logEvent(
                EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                checkedState.getValue() ? String.format("WordInfo.Translation.HideMeanings: name=\"%s\"", subtitleState.getValue()) :
                        String.format("WordInfo.Translation.ShowMeanings, name=\"%s\"", subtitleState.getValue())
        );

        super.onClick(view);
    }

    void bindActions() {
        // Example: phrase "run" with meanings ["move fast", ...] gives "run (move fast)". With no
        // phrase it gives "(move fast)", and with an empty first meaning only the phrase shows.
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(translation.phrase)) {
            title.append(RichTextUtils.fromHtml(translation.phrase));
        }
        if (!ListUtils.isEmpty(translation.meanings) && !StringUtils.isEmpty(translation.meanings.get(0))) {
            if (title.length() > 0) {
                title.append(" ");
            }
            title.append("(").append(RichTextUtils.fromHtml(translation.meanings.get(0))).append(")");
        }

        setSubtitle(title);
        // A list whose first meaning is empty still counts as expandable here, even though the
        // subtitle shows no parenthetical.
        expanded.setValue(!ListUtils.isEmpty(translation.meanings));
    }
}
