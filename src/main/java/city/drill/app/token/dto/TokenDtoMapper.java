/*
 * Copies the eight scalar token values between a Token2 entity and a BillingSession data object in
 * both directions. Neither direction carries the key or the sessions collection.
 */
package city.drill.app.token.dto;

import city.drill.app.data.api.model.BillingSession;
import city.drill.app.store.entity.Token2;

import java.sql.Timestamp;

public class TokenDtoMapper {

    /**
     * Builds a new BillingSession from the entity's getters, so each value comes through the
     * entity's proxy.
     */
    public static BillingSession toDto(Token2 token) {
        BillingSession.BillingSessionBuilder builder = new BillingSession.BillingSessionBuilder();
        builder.setTokenValue(token.getTokenValue());
        builder.setExpirationTime(token.getExpirationTime());
        builder.setCourseId(token.getCourseId());
        builder.setBillingSessionDurationSeconds(token.getBillingSessionDurationSeconds());
        builder.setMaximumBillingSessionsCount(token.getMaximumBillingSessionsCount());
        builder.setMinimumExpirationTimeRestMinutes(token.getMinimumExpirationTimeRestMinutes());
        builder.setMinimumBillingSessionCountRest(token.getMinimumBillingSessionCountRest());
        builder.setUsedBillingSessionsCount(token.getUsedBillingSessionsCount());
        return builder.build();
    }

    /**
     * Overwrites the token's values through its setters, so each change goes through the entity's
     * proxy.
     */
    public static void copyFromDto(BillingSession billingSession, Token2 token) {
        token.setTokenValue(billingSession.getTokenValue());
        // Builds a new Timestamp from the millisecond value, so the token does not share the data
        // object's date instance. A null expiration time stays null.
        token.setExpirationTime(billingSession.getExpirationTime() == null ? null : new Timestamp(billingSession.getExpirationTime().getTime()));
        token.setCourseId(billingSession.getCourseId());
        token.setBillingSessionDurationSeconds(billingSession.getBillingSessionDurationSeconds());
        token.setMaximumBillingSessionsCount(billingSession.getMaximumBillingSessionsCount());
        token.setMinimumExpirationTimeRestMinutes(billingSession.getMinimumExpirationTimeRestMinutes());
        token.setMinimumBillingSessionCountRest(billingSession.getMinimumBillingSessionCountRest());
        token.setUsedBillingSessionsCount(billingSession.getUsedBillingSessionsCount());
    }
}
