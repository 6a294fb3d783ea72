/*
 * Holds one translation variant of a word, which Moshi reads from JSON keys such as word_id,
 * fromLang, toLang and mean, together with nested usage examples. The private constructor copies
 * every field from a TranslationVariantBuilder, and its build method is the only shown way to
 * create one in code. equals requires the exact class and compares all seven fields, and toString
 * prints them.
 */
package city.drill.app.data.api.translation;

import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;

import java.util.List;

public class TranslationVariant {

  @Json(name = "id")
  public final long id;

  @Json(name = "word_id")
  public final long wordId;

  @Json(name = "name")
  public final String phrase;

  @Json(name = "fromLang")
  public final String languageFrom;

  @Json(name = "toLang")
  public final String languageTo;

  @Json(name = "mean")
  public final List<String> meanings;

  /**
   * Unlike the other fields, this list is not final, so it can be replaced after construction.
   */
  @Json(name = "examples")
  public List<UsageExample> usageExamples;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (o == null || TranslationVariant.class != o.getClass())
      return false;

    TranslationVariant other = (TranslationVariant) o;

    return id == other.id && wordId == other.wordId && ObjectUtils.areEqual(phrase, other.phrase)
      && ObjectUtils.areEqual(languageFrom, other.languageFrom) && ObjectUtils.areEqual(languageTo, other.languageTo)
      && ObjectUtils.areEqual(meanings, other.meanings) && ObjectUtils.areEqual(usageExamples, other.usageExamples);
  }

  @Override
  public String toString() {
    return "TranslationVariant{" + "id=" + id + ", wordId=" + wordId + ", phrase='" + phrase + '\''
      + ", languageFrom='" + languageFrom + '\'' + ", languageTo='" + languageTo + '\''
      + ", meanings=" + meanings + ", usageExamples=" + usageExamples + '}';
  }

  private TranslationVariant(TranslationVariantBuilder builder) {
    id = builder.id;
    wordId = builder.wordId;
    phrase = builder.phrase;
    languageFrom = builder.languageFrom;
    languageTo = builder.languageTo;
    meanings = builder.meanings;
    usageExamples = builder.usageExamples;
  }

  /**
   * Only the phrase has a setter here, so a built variant keeps 0 for both ids and null for every
   * other field.
   */
  public static final class TranslationVariantBuilder {
    private long id;

    private long wordId;

    private String phrase;

    private String languageFrom;

    private String languageTo;

    private List<String> meanings;

    private List<UsageExample> usageExamples;

    public TranslationVariant build() {
      return new TranslationVariant(this);
    }

    /**
     * Returns the same builder, so calls can be chained before build.
     */
    public TranslationVariantBuilder withPhrase(String phrase) {
      this.phrase = phrase;
      return this;
    }
  }
}
