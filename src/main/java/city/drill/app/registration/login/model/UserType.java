/*
 * Which registration path the login type choice leads to: new user or existing user.
 */
package city.drill.app.registration.login.model;

public enum UserType {
	NEW_USER,
	EXISTING_USER
}
