/*
 * An action request with a Boolean result type that asks for the hints help; it carries no fields.
 */
package city.drill.app.features.speak.help.menu.presenter.request;

import city.drill.app.bus.ActionRequest;

public class ShowHintsHelpRequest extends ActionRequest<Boolean> {

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ShowHintsHelpRequest{");
    sb.append('}');
    return sb.toString();
  }
}
