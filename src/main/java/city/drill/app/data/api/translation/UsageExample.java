/*
 * Pairs an example phrase with its translation, which Moshi reads from the JSON keys native and
 * foreign. equals requires the exact class and compares both fields; toString starts with the name
 * from ClassNames.getSimpleName.
 */
package city.drill.app.data.api.translation;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import com.squareup.moshi.Json;

public class UsageExample {

  @Json(name = "native")
  public final String sourcePhraseExample;

  @Json(name = "foreign")
  public final String translationPhraseExample;

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (o == null || UsageExample.class != o.getClass())
      return false;

    UsageExample other = (UsageExample) o;
    return ObjectUtils.areEqual(sourcePhraseExample, other.sourcePhraseExample)
      && ObjectUtils.areEqual(translationPhraseExample, other.translationPhraseExample);
  }

  @Override
  public String toString() {
    return ClassNames.getSimpleName(UsageExample.class) + "{" + "sourcePhraseExample='" + sourcePhraseExample + '\''
      + ", translationPhraseExample='" + translationPhraseExample + '\'' + '}';
  }

  /**
   * Copies both fields from the builder, which is the only shown way to construct an instance in
   * code.
   */
  private UsageExample(UsageExampleBuilder builder) {
    sourcePhraseExample = builder.sourcePhraseExample;
    translationPhraseExample = builder.translationPhraseExample;
  }

  /**
   * The builder has no setters, so build yields an example with both fields null.
   */
  public static final class UsageExampleBuilder {
    private String sourcePhraseExample;

    private String translationPhraseExample;

    public UsageExample build() {
      return new UsageExample(this);
    }

  }

}
