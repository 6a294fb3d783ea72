package city.drill.app.store.entity;

import io.requery.query.MutableResult;

import java.sql.Timestamp;

/**
 * Each token owns a set of sessions; the sessions link back through SessionInfo.tokenProperty.
 */
public abstract class Token {
    long id;

    String tokenKey;

    Timestamp issuedAt;

    String value;

    int sequenceNumber;

    int attemptCount;

    int failureCount;

    int retryCount;

    int maxAttempts;

    MutableResult<AbstractSession> sessions;

    /** The store key; 0 until the token is first inserted. */
    public long getId() {
        return id;
    }
}
