/*
 * Sticky message carrying an activated hint set together with a hint set group; both are stored as
 * given and printed through their own toString.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.hint.set.HintSet;
import city.drill.app.hint.set.HintSetGroup;

public class HintSetActivatedEvent extends StickyMessage {

  public final HintSetGroup hintSetGroup;
  public final HintSet hintSet;

  public HintSetActivatedEvent(HintSetGroup hintSetGroup,
      HintSet hintSet) {
    this.hintSetGroup = hintSetGroup;
    this.hintSet = hintSet;
  }

  @Override
  public String toString() {
    return "HintSetActivated{" +
        "hintSetGroup=" + hintSetGroup +
        ", hintSet=" + hintSet +
        '}';
  }
}
