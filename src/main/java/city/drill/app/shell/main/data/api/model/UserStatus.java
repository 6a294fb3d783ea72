/*
 * Immutable pair of a user's payment status and an extra-notification flag, created through
 * Builder. A fresh Builder starts with paidStatus null and the flag false. The copy constructor
 * keeps the payment state, so setExtraNotification can change only the flag, for example turning
 * notifications on for an existing status.
 */
package city.drill.app.shell.main.data.api.model;

public class UserStatus {

	public final PaidStatus paidStatus;
	public final boolean extraNotification;

	@Override
	public String toString() {
		return "UserStatus{" +
				"paidStatus=" + paidStatus +
				", extraNotification=" + extraNotification +
				'}';
	}

	private UserStatus(final Builder builder) {
		paidStatus = builder.paidStatus;
		extraNotification = builder.extraNotification;
	}

	public static final class Builder {
		private PaidStatus paidStatus;
		private boolean extraNotification;

		public Builder() {
		}

		public Builder(final UserStatus initial) {
			this.paidStatus = initial.paidStatus;
			this.extraNotification = initial.extraNotification;
		}

		public UserStatus build() {
			return new UserStatus(this);
		}

		public Builder setExtraNotification(final boolean extraNotification) {
			this.extraNotification = extraNotification;
			return this;
		}
	}

}
