/*
 * An immutable pair of a process state and an optional message, created through its builder.
 */
package city.drill.app.util.player;

import city.drill.app.action.model.ProcessState;

public class PlaybackStatus {

	public final ProcessState state;
	public final String message;

	@Override
	public String toString() {
		return "PlaybackStatus{" +
				"state=" + state +
				", message='" + message + '\'' +
				'}';
	}

	private PlaybackStatus(final PlaybackStatusBuilder builder) {
		state = builder.state;
		message = builder.message;
	}

	public static final class PlaybackStatusBuilder {
		private ProcessState state;
		private String message;

		public PlaybackStatusBuilder() {
		}

		/**
		 * Copies both fields, so a transform that sets only the state keeps the message already
		 * present, such as an error message.
		 */
		public PlaybackStatusBuilder(final PlaybackStatus status) {
			this.state = status.state;
			this.message = status.message;
		}

		public PlaybackStatus build() {
			return new PlaybackStatus(this);
		}

		public PlaybackStatusBuilder setMessage(final String message) {
			this.message = message;
			return this;
		}

		public PlaybackStatusBuilder setState(final ProcessState state) {
			this.state = state;
			return this;
		}
	}
}
