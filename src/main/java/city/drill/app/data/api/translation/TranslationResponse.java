/*
 * Holds one dictionary lookup result that Moshi fills from JSON, reading each field from the key
 * named in its Json annotation and id from its own name. equals compares id and every other field
 * through ObjectUtils.areEqual, and toString prints them all.
 */
package city.drill.app.data.api.translation;

import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;

import java.util.List;

public class TranslationResponse {

  @Json(name = "name")
  public String phrase;

  public long id;

  @Json(name = "lang")
  public String languageFrom;

  @Json(name = "pos")
  public String partOfSpeech;

  @Json(name = "transcription")
  public String transcription;

  @Json(name = "translations")
  public List<TranslationVariant> translationVariants;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    // Requires the exact same class, so a subclass instance never equals a plain
    // TranslationResponse.
    if (o == null || TranslationResponse.class != o.getClass())
      return false;

    TranslationResponse other = (TranslationResponse) o;

    // The primitive id is compared first, before the object fields that go through
    // ObjectUtils.areEqual.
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
