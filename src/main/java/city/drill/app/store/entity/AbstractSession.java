/*
 * Package-private session fields that SessionInfo's property accessors read and write directly.
 */
package city.drill.app.store.entity;

import java.sql.Timestamp;

public abstract class AbstractSession {
	long id;

	Timestamp start;

	Timestamp end;

	int billingSessionCount;

	boolean hasErrors;

	Token token;
}
