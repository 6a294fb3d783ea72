/*
 * Stateless singleton; get builds a new RecognitionViewModel on every call, and getInstance
 * returns the same factory each time.
 */
package city.drill.app.lesson.presenter3;

import g.c.c;

public final class RecognitionViewModelFactory implements c<RecognitionViewModel> {
  private static final RecognitionViewModelFactory instance = new RecognitionViewModelFactory();

  public static RecognitionViewModelFactory getInstance() {
    return instance;
  }

  @Override
  public RecognitionViewModel get() {
    return new RecognitionViewModel();
  }
}
