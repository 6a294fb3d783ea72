/*
 * Describes a billing token tied to a course: its value, expiry time, session length and limits,
 * and a running count of sessions used. Instances come from BillingSessionBuilder, are compared
 * field by field in equals and are copied by clone. After building, incrementBillingSessionCount
 * is the only method that changes state.
 */
package city.drill.app.data.api.model;

import city.drill.app.data.model.util.moshi.DateAdapter;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

import java.util.Date;

import timber.log.Timber;

public class BillingSession {
    private String tokenValue;
    private Date expirationTime;
    private String courseId;
    private int billingSessionDurationSeconds;
    private int maximumBillingSessionsCount;
    private int minimumExpirationTimeRestMinutes;
    /**
     * The one field changed after building, through incrementBillingSessionCount; equals and clone
     * both include it.
     */
    private int usedBillingSessionsCount;
    private int minimumBillingSessionCountRest;


    /**
     * The same reference returns true at once. Otherwise the other object must be a BillingSession
     * (a subclass also passes instanceof) and all eight fields must match: the three object fields
     * through ObjectUtils.areEqual, the five ints with ==.
     */
    @Override
    public boolean equals(Object another) {
        boolean result = this == another;
        if (!result
                &&
                another != null
                &&
                another instanceof BillingSession
                ) {
            BillingSession anotherItem = (BillingSession) another;
            result = (
                            ObjectUtils.areEqual(tokenValue, anotherItem.tokenValue)
                                    &&
                                    ObjectUtils.areEqual(expirationTime, anotherItem.expirationTime)
                                    &&
                                    ObjectUtils.areEqual(courseId, anotherItem.courseId)
                                    &&
                                    anotherItem.billingSessionDurationSeconds == billingSessionDurationSeconds
                                    &&
                                    anotherItem.maximumBillingSessionsCount == maximumBillingSessionsCount
                                    &&
                                    anotherItem.minimumExpirationTimeRestMinutes ==
                                            minimumExpirationTimeRestMinutes
                                    &&
                                    anotherItem.minimumBillingSessionCountRest == minimumBillingSessionCountRest
                                    &&
                                    anotherItem.usedBillingSessionsCount == usedBillingSessionsCount
                    );
        }
        return result;
    }





    /**
     * Copies field by field without super.clone, so no CloneNotSupportedException can arise and
     * the result equals the source. The Date is shared rather than duplicated, so changing it
     * through one object changes it in the copy too.
     */
    @Override
    public BillingSession clone () {
        BillingSession result = new BillingSession();

        result.tokenValue = tokenValue;
        result.expirationTime = expirationTime;
        result.courseId = courseId;
        result.billingSessionDurationSeconds = billingSessionDurationSeconds;
        result.maximumBillingSessionsCount = maximumBillingSessionsCount;
        result.minimumExpirationTimeRestMinutes = minimumExpirationTimeRestMinutes;
        result.minimumBillingSessionCountRest = minimumBillingSessionCountRest;
        result.usedBillingSessionsCount = usedBillingSessionsCount;

        return result;
    }

    /**
     * Writes straight into a single BillingSession created in the constructor. build returns that
     * same instance every time, so setters called after build change the object already handed
     * out, and two builds from one builder give the same object.
     */
    public static class BillingSessionBuilder {
        BillingSession mItem;

        public BillingSessionBuilder( ) {
            mItem = new BillingSession();
        }


        /**
         * No validation: any field never set stays null or 0.
         */
        public BillingSession build() {
            return mItem;
        }

        public BillingSessionBuilder setBillingSessionDurationSeconds(int billingSessionDurationSeconds) {
            mItem.billingSessionDurationSeconds = billingSessionDurationSeconds;
            return this;
        }


        public BillingSessionBuilder setCourseId(String courseId) {
            mItem.courseId = courseId;
            return this;
        }


        public BillingSessionBuilder setExpirationTime(Date expirationTime) {
            mItem.expirationTime = expirationTime;
            return this;
        }


        public BillingSessionBuilder setMaximumBillingSessionsCount(int maximumBillingSessionsCount) {
            mItem.maximumBillingSessionsCount = maximumBillingSessionsCount;
            return this;
        }


        public BillingSessionBuilder setMinimumBillingSessionCountRest(int minimumBillingSessionCountRest) {
            mItem.minimumBillingSessionCountRest = minimumBillingSessionCountRest;
            return this;
        }


        public BillingSessionBuilder setMinimumExpirationTimeRestMinutes(int minimumExpirationTimeRestMinutes) {
            mItem.minimumExpirationTimeRestMinutes = minimumExpirationTimeRestMinutes;
            return this;
        }


        public BillingSessionBuilder setTokenValue(String tokenValue) {
            mItem.tokenValue = tokenValue;
            return this;
        }



        public BillingSessionBuilder setUsedBillingSessionsCount(int usedBillingSessionsCount) {
            mItem.usedBillingSessionsCount = usedBillingSessionsCount;
            return this;
        }


    }


    public int getBillingSessionDurationSeconds() {
        return billingSessionDurationSeconds;
    }

    public String getCourseId() {
        return courseId;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public int getMaximumBillingSessionsCount() {
        return maximumBillingSessionsCount;
    }

    public int getMinimumBillingSessionCountRest() {
        return minimumBillingSessionCountRest;
    }

    public int getMinimumExpirationTimeRestMinutes() {
        return minimumExpirationTimeRestMinutes;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public int getUsedBillingSessionsCount() {
        return usedBillingSessionsCount;
    }

    /**
     * Adds increment without checking it against maximumBillingSessionsCount or its sign, so a
     * negative value lowers the count; 3 plus 2 gives 5. The log line runs first and shows the old
     * value.
     */
    public void incrementBillingSessionCount(int increment) {
        Timber.d("incrementBillingSessionCount: currentValue=%d; increment=%d",
                usedBillingSessionsCount, increment);
        usedBillingSessionsCount += increment;
    }

    /**
     * The expiry is formatted with DateAdapter.format and prints as null when absent; tokenValue
     * and courseId are wrapped in single quotes, and the ints print raw.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(ClassNames.simpleName(BillingSession.class) + "{")
                .append("tokenValue='" + tokenValue + "'")
                .append(", expirationTime=" + (expirationTime == null? null: DateAdapter.format(expirationTime)))
                .append(", courseId='" + courseId + "'")
                .append(", billingSessionDurationSeconds=" + billingSessionDurationSeconds)
                .append(", maximumBillingSessionsCount=" + maximumBillingSessionsCount)
                .append(", expirationTimeMillis=" + minimumBillingSessionCountRest)
                .append(", minimumExpirationTimeRestMinutes=" + minimumExpirationTimeRestMinutes)
                .append(", usedBillingSessionsCount=" + usedBillingSessionsCount)
                .append("}")
                .toString();
    }
}
