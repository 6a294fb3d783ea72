/*
 * Sticky message about an alternative text for a phrase and content type: the source text, the
 * alternative as first given and the merged alternative, plus a translation-variant flag and a map
 * from phrases to recognition results. All fields are final and set once by the constructor.
 * toString quotes the three strings and leaves the map out.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.bus.StickyMessage;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;

import java.util.HashMap;

public class PhraseTextAlternativeUpdatedEvent
    extends StickyMessage {

  public final PhraseTheme phrase;
  public final ContentType contentType;
  public final boolean translationVariant;
  public final String originalSource;
  public final String originalAlternativeText;
  public final String mergedAlternativeText;
  /**
   * This is the same HashMap object the caller passed, not a copy, so changes made later through
   * that reference show here as well.
   */
  public final HashMap<PhraseTheme, RecognitionResults> phraseAlternativesInfo;

  public PhraseTextAlternativeUpdatedEvent(
      PhraseTheme phrase, ContentType contentType,
      boolean translationVariant,
      String originalSource,
      String originalAlternativeText, String mergedAlternativeText,
      HashMap<PhraseTheme, RecognitionResults> phraseAlternativesInfo) {
    this.phrase = phrase;
    this.contentType = contentType;
    this.translationVariant = translationVariant;
    this.originalSource = originalSource;
    this.originalAlternativeText = originalAlternativeText;
    this.mergedAlternativeText = mergedAlternativeText;
    this.phraseAlternativesInfo = phraseAlternativesInfo;
  }

  @Override
  public String toString() {
    // Each string is wrapped in single quotes, so a null value prints as 'null' inside them.
    return "PhraseTextAlternativeUpdatedEvent{" +
        "phrase=" + PhraseTheme.shortStringOf(phrase) +
        ", contentType=" + contentType +
        ", translationVariant=" + translationVariant +
        ", originalSource='" + originalSource + '\'' +
        ", originalAlternativeText='" + originalAlternativeText + '\'' +
        ", mergedAlternativeText='" + mergedAlternativeText + '\'' +
        '}';
  }
}
