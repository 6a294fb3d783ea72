/*
 * Function holding a fixed Result2: apply passes it and the incoming value to
 * LessonPresenter.logStep under "dataStatus", then returns the stored Result2 and discards the
 * input.
 */
package city.drill.app.lesson.presenter3;

import city.drill.app.data.model.util.Result2;
import city.drill.app.util.Optional;

import io.reactivex.functions.Function;

public final class DataStatusUpdater implements Function {
  public final Result2 dataStatus;

  public DataStatusUpdater(Result2 dataStatus) {
    this.dataStatus = dataStatus;
  }

  @Override
  public final Object apply(Object all) throws Exception {
    Result2 _dataStatus = this.dataStatus;
    LessonPresenter.logStep("dataStatus", _dataStatus, all);
    return _dataStatus;
  }
}
