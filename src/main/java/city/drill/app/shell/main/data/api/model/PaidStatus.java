/*
 * Payment state of a user, carried inside UserStatus.
 */
package city.drill.app.shell.main.data.api.model;

public enum PaidStatus {
	TRIAL,
	FREE,
	PAID,
}
