/*
 * Request with no fields whose answer is an Optional of the chapter content type; toString gives
 * fixed text with empty braces.
 */
package city.drill.app.chapter.scene.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.util.Optional;

public class GetCurrentChapterRequest<CHAPTER extends ChapterContent<?, ?>> extends ActionRequest<Optional<CHAPTER>> {
  @Override
  public String toString() {
    return "GetCurrentChapterRequest{" +
      "}";
  }
}
