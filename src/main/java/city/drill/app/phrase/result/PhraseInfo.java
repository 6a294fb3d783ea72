/*
 * Flat snapshot of a phrase: its ids and the text of its foreign and native fragments. The other
 * result events embed it so that they log the phrase without holding the PhraseTheme itself.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.lesson.main.data.api.lesson.Fragment2;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.util.ClassNames;

public class PhraseInfo extends Event {

    public final int phraseId;
    public final long themeId;
    public final String foreignText;
    public final String nativeText;

    public PhraseInfo(PhraseTheme phrase) {
        phraseId = phrase.phraseId;
        themeId = phrase.themeId;
        // Both fragments are cast to Fragment2, and a fragment of another type throws
        // ClassCastException. A null fragment gives a null text instead of failing.
        foreignText = phrase.foreign == null ? null : ((Fragment2) phrase.foreign).text;
        nativeText = phrase.nativeFragment == null ? null : ((Fragment2) phrase.nativeFragment).text;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(PhraseInfo.class) + "{" +
                "phraseId=" + phraseId +
                ", themeId=" + themeId +
                ", foreignText='" + foreignText + '\'' +
                ", nativeText='" + nativeText + '\'' +
                '}';
    }
}
