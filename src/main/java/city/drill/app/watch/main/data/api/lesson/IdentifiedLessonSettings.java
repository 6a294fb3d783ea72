/*
 * Extends SeriesLearningUnit with an idExtra string that decides premium status and takes part in
 * equality. Instances are built through Builder, whose copy constructor keeps idExtra.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

public class IdentifiedLessonSettings extends SeriesLearningUnit {
  public final String idExtra;

  @Override
  protected String describeFields() {
    return "" +
        "idExtra='" + idExtra + '\'' +
        ", " + super.describeFields();
  }

  @Override
  public boolean isPremium() {
    // Any idExtra that StringUtils does not treat as empty makes the unit premium.
    return !StringUtils.isEmpty(idExtra);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // super.equals must reject null and foreign types before the cast below; after that, only
    // idExtra is compared.
    if (!super.equals(o)) return false;
    IdentifiedLessonSettings that = (IdentifiedLessonSettings) o;
    return ObjectUtils.areEqual(idExtra, that.idExtra);
  }

  private IdentifiedLessonSettings(Builder builder) {
    super(builder);
    this.idExtra = builder.idExtra;
  }

  public static class Builder extends SeriesLearningUnit.SeriesLearningUnitBaseBuilder<Builder , IdentifiedLessonSettings, IdentifiedLessonSettings> {
    private String idExtra;

    public Builder() {
    }

    public Builder(IdentifiedLessonSettings source) {
      super(source);
      this.idExtra = source.idExtra;
    }

    @Override
    public IdentifiedLessonSettings build() {
      return new IdentifiedLessonSettings(this);
    }
  }
}
