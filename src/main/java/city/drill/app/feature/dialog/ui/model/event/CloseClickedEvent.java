/*
 * StickyMessage subclass with no fields, posted on a dialog close click; toString prints
 * CloseClickedEvent{}.
 */
package city.drill.app.feature.dialog.ui.model.event;

import city.drill.app.bus.StickyMessage;

public class CloseClickedEvent extends StickyMessage {

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("CloseClickedEvent{");
    sb.append('}');
    return sb.toString();
  }
}
