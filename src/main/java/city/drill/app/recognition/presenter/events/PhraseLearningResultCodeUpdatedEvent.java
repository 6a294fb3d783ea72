/*
 * Sticky message carrying a phrase with three result codes, old, new and requested, each stored as
 * passed with no check between them. Keeping the requested code apart from the new one lets a
 * consumer compare them; toString shortens the phrase with PhraseTheme.shortStringOf.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.PhraseResult;

public class PhraseLearningResultCodeUpdatedEvent extends StickyMessage {

  public final PhraseTheme phrase;
  public final PhraseResult.ResultCode oldCode;
  public final PhraseResult.ResultCode newCode;
  public final PhraseResult.ResultCode requestedCode;

  public PhraseLearningResultCodeUpdatedEvent(PhraseTheme phrase,
      PhraseResult.ResultCode oldCode, PhraseResult.ResultCode newCode,
      PhraseResult.ResultCode requestedCode) {
    this.phrase = phrase;
    this.oldCode = oldCode;
    this.newCode = newCode;
    this.requestedCode = requestedCode;
  }

  @Override
  public String toString() {
    return "PhraseLearningResultCodeUpdated{" +
        "phrase=" + PhraseTheme.shortStringOf(phrase) +
        ", oldCode=" + oldCode +
        ", newCode=" + newCode +
        ", requestedCode=" + requestedCode +
        '}';
  }
}
