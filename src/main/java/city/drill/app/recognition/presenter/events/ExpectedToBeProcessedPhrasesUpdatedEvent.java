/*
 * Sticky message carrying a list of phrases and a separate basket count; the count is stored as
 * passed and is not derived from the list. toString joins the phrases with commas through
 * PhraseTheme.shortStringOf.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.util.StringUtils;

import java.util.List;

public class ExpectedToBeProcessedPhrasesUpdatedEvent extends StickyMessage {

  /**
   * The list reference is kept as given, so changes the sender later makes to it show here too.
   */
  public final List<PhraseTheme> phrases;
  public final int basketPhrasesCount;

  public ExpectedToBeProcessedPhrasesUpdatedEvent(List<PhraseTheme> phrases,
      int basketPhrasesCount) {
    this.phrases = phrases;
    this.basketPhrasesCount = basketPhrasesCount;
  }

  @Override
  public String toString() {
    return "ExpectedToBeProcessedPhrasesUpdated{" +
        "basketPhrasesCount=" + basketPhrasesCount +
        ", phrases=[" + StringUtils
        .join(",", phrases, phraseTheme -> PhraseTheme.shortStringOf(phraseTheme)) + "]" +
        '}';
  }
}
