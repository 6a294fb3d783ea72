/*
 * Play action carrying an untyped message-type object, which toString prints through that object's
 * own toString.
 */
package city.drill.app.lesson.playback.action;

public class PlayMessageAction extends PlayAction {
	public final Object programMessageType;

	public PlayMessageAction(Object programMessageType) {
		this.programMessageType = programMessageType;
	}

	@Override
	public String toString() {
		return "PlayMessageAction{" +
				"programMessageType=" + programMessageType +
				'}';
	}
}
