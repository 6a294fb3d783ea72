package city.drill.app.data.api.translation;

import city.drill.app.util.ObjectUtils;

import f.g.a.i_2;

import java.util.List;

/**
 * Translation lookup response; equality compares every field, including the full variant list, by
 * value.
 */
public class TranslationResponse {

  @i_2(name = "name")
  public String phrase;

  /**
   * No name mapping, so this is read from the JSON key matching the field name.
   */
  public long id;

  @i_2(name = "lang")
  public String languageFrom;

  @i_2(name = "pos")
  public String partOfSpeech;

  @i_2(name = "transcription")
  public String transcription;

  @i_2(name = "translations")
  public List<TranslationVariant> translationVariants;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    // Exact class match keeps equals symmetric: a subclass instance never equals a
    // TranslationResponse.
    if (o == null || TranslationResponse.class != o.getClass())
      return false;

    TranslationResponse other = (TranslationResponse) o;

    return id == other.id && ObjectUtils.areEqual(phrase, other.phrase)
      && ObjectUtils.areEqual(languageFrom, other.languageFrom)
      && ObjectUtils.areEqual(partOfSpeech, other.partOfSpeech) && ObjectUtils.areEqual(transcription, other.transcription)
      && ObjectUtils.areEqual(translationVariants, other.translationVariants);
  }

  @Override
  public String toString() {
    return "TranslationResponse{" + "phrase='" + phrase + '\'' + ", id=" + id + ", languageFrom='"
      + languageFrom + '\'' + ", partOfSpeech='" + partOfSpeech + '\'' + ", transcription='"
      + transcription + '\'' + ", translationVariants=" + translationVariants + '}';
  }
}
