/*
 * StickyMessage subclass with no fields, posted on a click outside a dialog; toString prints
 * OutsideClickedEvent{}.
 */
package city.drill.app.feature.dialog.ui.model.event;

import city.drill.app.bus.StickyMessage;

public class OutsideClickedEvent extends StickyMessage {

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("OutsideClickedEvent{");
    sb.append('}');
    return sb.toString();
  }
}
