/*
 * Request with no fields whose answer is an Integer; toString gives fixed text.
 */
package city.drill.app.chapter.scene.request;

import city.drill.app.bus.ActionRequest;

public class GetCurrentChapterNumberRequest extends ActionRequest<Integer> {
  @Override
  public String toString() {
    return "GetCurrentChapterNumberRequest{" +
      "}";
  }
}
