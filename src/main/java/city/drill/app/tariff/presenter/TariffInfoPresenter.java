/*
 * Builds the display row for one tariff in a radio list. The title is a centered block with the
 * bold name, the monthly price formatted in the tariff's currency, and either a daily time limit
 * or the first description line. Any description lines after the first go into details, which are
 * visible only while the row is checked. All of this is computed once in the constructor from the
 * item and the locale.
 */
package city.drill.app.tariff.presenter;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.util.span.SpanBuilder;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class TariffInfoPresenter extends RadioItem<Tariff> {
    private final Locale locale;
    /** The description lines after the first, shown while the row is checked. */
    public final CharSequenceObservable details = new CharSequenceObservable();
    /**
     * True only while the row is checked and details has text; driven by the checked stream in
     * bindActions.
     */
    public final BooleanObservable detailsVisible = new BooleanObservable(false);

    public TariffInfoPresenter(String id, Tariff item, Locale locale) {
        super(id, item);
        this.locale = locale;
        bindActions();
    }

    private void bindActions() {
        // Two currency formats are built for the same currency, one with default fraction digits
        // and one with none, and the price below picks between them.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);

        numberFormat.setCurrency(Currency.getInstance(getItem().currency));

        NumberFormat wholeNumberFormat = NumberFormat.getCurrencyInstance(locale);

        wholeNumberFormat.setCurrency(Currency.getInstance(getItem().currency));
        wholeNumberFormat.setMaximumFractionDigits(0);

        // The price is stored in micro-units
        float moneyValue = getItem().price / 1000000f;
        // Fractions are shown only when the amount has a non-zero cent part. Price 4990000 gives
        // 4.99, and round(499.0) % 100 = 99, so the full format is used. Price 5000000 gives 5.0,
        // and 500 % 100 = 0, so the whole-number format prints no decimals.
        boolean fractionDisplayRequired = Math.round(100.0 * moneyValue) % 100 != 0;

        String description = MessageAccessor.getMessageByKey(getItem().description);

        // Index of the first line break; -1 means the description is a single line and there are
        // no details.
        int lastLinePos = description.indexOf('\n');
        SpanBuilder spanBuilder = new SpanBuilder();

        spanBuilder.pushSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
        spanBuilder.pushSpan(new StyleSpan(Typeface.BOLD));
        spanBuilder.append(MessageAccessor.getMessageByKey(getItem().name));
        spanBuilder.popSpan();
        spanBuilder.appendChar('\n');
        spanBuilder.append(MessageAccessor.getPluralMessage(PromptId.ACTION_TARIFF_INFO_COST_PER_MONTH, 1,
                fractionDisplayRequired ?
                        numberFormat.format(moneyValue) : wholeNumberFormat.format(moneyValue), 1));
        spanBuilder.appendChar('\n');
        // A positive daily limit takes the place of the description's first line in the title;
        // otherwise that first line, or the whole single-line description, is shown.
        spanBuilder.append(getItem().dailyLimitMinutes > 0 ?
                        MessageAccessor.getMessage(PromptId.ACTION_TARIFF_INFO_TIME_PER_DAY,
                                formatMinutes(getItem().dailyLimitMinutes)) :
                        lastLinePos == -1 ? description :
                        description.substring(0, lastLinePos)
        );

        // Closes the centered alignment span opened first.
        spanBuilder.popSpan();

        setTitle(spanBuilder.build());

        if (lastLinePos != -1) {
            details.set(description.substring(lastLinePos + 1));
        }

        // Recomputes visibility on every checked change, so details stay hidden for rows without
        // extra lines.
        addDisposable(checked.asObservable()
                .map(shown -> shown && details.isNotEmpty())
                .subscribe(detailsVisible.asConsumer())
        );

        detailsVisible.set(false);
    }

    /**
     * Puts the minutes part first and the hours part second, each as a plural message with a space
     * between, and skips zero parts. 90 gives 30 minutes then 1 hour, 60 gives only 1 hour, and 0
     * gives an empty string.
     */
    String formatMinutes(int minutes) {
        PromptId[] pluralSuffixes = { PromptId.ACTION_COMMON_MINUTES, PromptId.ACTION_COMMON_HOURS };
        StringBuilder timeValue = new StringBuilder();

        for (int i = 0; i < pluralSuffixes.length; i++) {
            int partValue = minutes % 60;

            if (partValue > 0) {
                if (timeValue.length() > 0) {
                    timeValue.append(" ");
                }

                timeValue.append(
                        MessageAccessor.getPluralMessage(pluralSuffixes[i], partValue, partValue)
                );
            }
            minutes /= 60;
        }

        return timeValue.toString();
    }
}
