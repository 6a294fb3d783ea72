/*
 * Defines the requery entity for a token. Each persisted attribute is built once in its own static
 * block, which pairs a Property that reads and writes a backing field with a second Property that
 * holds that attribute's PropertyState. The static metadata Type gathers all ten attributes under
 * the name "Token", supplies a factory and a proxy provider, and is handed to every instance to
 * create its EntityProxy. The public getters and setters never touch the backing fields directly;
 * they go through that proxy with the matching static attribute. Static initializers run in
 * textual order, so every attribute block must come before the metadata block that registers it.
 */
package city.drill.app.store.entity;

import io.requery.meta.ResultAttributeBuilder;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.query.MutableResult;

import java.sql.Timestamp;

// Entity type for Token: attribute metadata plus accessors backed by the entity proxy.
public class Token2 extends Token {


    /**
     * Each attribute has a private holder like this one, reached only through the second accessor
     * passed to setPropertyState in its static block.
     */
    private PropertyState idProperty;

    /**
     * Reads through the proxy, which reaches the backing field maxAttempts via the Property
     * registered for this attribute. The Integer it returns is unboxed to int; the attribute is
     * declared non-nullable.
     */
    public int getMinimumBillingSessionCountRest() {
        return state.get(minimumBillingSessionCountRest);
    }

    /**
     * Primary-key attribute for the column "id", typed as a Long-valued numeric attribute and
     * assigned exactly once, at the end of the static block below.
     */
    public static final io.requery.meta.NumericAttribute<Token2, Long> tokenId;

    static {
        // The builder is used as a raw type, so each build call returns an unchecked attribute
        // that is then assigned to the typed static field. The same pattern repeats in every
        // attribute block.
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("id", long.class);
        // LongProperty offers a boxed get/set pair and a primitive getLong/setLong pair. Both
        // pairs reach the same field id, which Token2 does not declare itself.
        builder.setProperty(new LongProperty<Token2>() {
            @Override
            public Long get(Token2 token) {
                return token.id;
            }

            @Override
            public long getLong(Token2 token) {
                return token.id;
            }

            @Override
            public void set(Token2 token, Long aLong) {
                token.id = aLong;
            }

            @Override
            public void setLong(Token2 token, long i) {
                token.id = i;
            }
        });
        builder.setPropertyName("id");
        // The second Property lets the proxy store and read this attribute's PropertyState in the
        // per-instance holder idProperty. Every attribute needs its own holder, or their states
        // would overwrite each other.
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.idProperty;
            }

            @Override
            public void set(Token2 token, PropertyState property) {
                token.idProperty = property;
            }
        });
        // A generated, read-only key means the store supplies the value. Accordingly, the class
        // offers getTokenId but no setter for it.
        builder.setKey(true);
        builder.setGenerated(true);
        builder.setReadOnly(true);
        builder.setLazy(false);
        builder.setNullable(false);
        builder.setUnique(false);
        tokenId = builder.buildNumeric();
    }

    /**
     * Per-instance PropertyState holder for tokenValue, reached only through the state Property in
     * the next static block.
     */
    private PropertyState tokenValueProperty;

    public static final StringAttribute<Token2, String> tokenValue;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("tokenValue", String.class);
        // The attribute is named "tokenValue", but its Property reads and writes the field value.
        // This anonymous class is the only link between the two names, so renaming either side
        // means updating it here.
        builder.setProperty(new Property<Token2, String>() {
            @Override
            public String get(Token2 token) {
                return token.value;
            }

            @Override
            public void set(Token2 token, String s) {
                token.value = s;
            }
        });
        builder.setPropertyName("tokenValue");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.tokenValueProperty;
            }

            @Override
            public void set(Token2 token, PropertyState property) {
                token.tokenValueProperty = property;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(false);
        // Of all the attributes, this is the only one that calls setIndexed(true) and setIndexNames, and setIndexNames gives the
        // name "token_value_index". Renaming that string changes the name handed to the builder.
        builder.setUnique(true);
        builder.setIndexed(true);
        builder.setIndexNames("token_value_index");
        tokenValue = builder.buildString();
    }


    /**
     * Returns the String straight from the proxy with no unboxing step. The attribute is
     * non-nullable and unique, so each stored token carries a distinct value.
     */
    public String getTokenValue() {
        return state.get(tokenValue);
    }

    /**
     * Per-instance PropertyState holder for the one-to-many sessions attribute.
     */
    private PropertyState sessionsProperty;

    /**
     * Collection attribute registered under the name "sessions", while the static field is called
     * sessions2. The backing field sessions holds a MutableResult of AbstractSession.
     */
    public final static io.requery.meta.Attribute<Token2, MutableResult<AbstractSession>> sessions2;

    static {
        // ResultAttributeBuilder is given both the container class MutableResult and the element
        // class AbstractSession, so the attribute carries its element type as well as its
        // collection type.
        io.requery.meta.AttributeBuilder builder = new ResultAttributeBuilder<>("sessions", MutableResult.class, AbstractSession.class);
        builder.setProperty(new Property<Token2, MutableResult<AbstractSession>>() {
            @Override
            public MutableResult<AbstractSession> get(Token2 token) {
                return token.sessions;
            }

            @Override
            public void set(Token2 token, MutableResult<AbstractSession> session) {
                token.sessions = session;
            }
        });
        builder.setPropertyName("sessions");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.sessionsProperty;
            }

            @Override
            public void set(Token2 token, PropertyState property) {
                token.sessionsProperty = property;
            }
        });
        builder.setGenerated(false);
        // Marked read-only and given no setter in this class. The sessions are reached through the
        // relation defined below, not assigned on the token.
        builder.setReadOnly(true);
        builder.setLazy(false);
        builder.setNullable(true);
        builder.setUnique(false);
        // With SAVE and DELETE cascades, saving or deleting a token through the store also saves
        // or deletes the sessions in this collection.
        builder.setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE);
        builder.setCardinality(io.requery.meta.Cardinality.ONE_TO_MANY);
        // The Supplier defers reading SessionInfo.tokenProperty until get is called, so it is not
        // touched while Token2's own static fields are being built. That attribute is the owning
        // side of this one-to-many relation.
        builder.setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return SessionInfo.tokenProperty;
            }
        });
        sessions2 = builder.build();
    }


    /**
     * Per-instance PropertyState holder for billingSessionDurationSeconds.
     */
    private PropertyState billingSessionDurationSecondsProperty;

    public static final io.requery.meta.NumericAttribute<Token2, Integer> billingSessionDurationSeconds;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("billingSessionDurationSeconds", int.class);
        // The attribute is named billingSessionDurationSeconds, but all four accessors read or
        // write the field retryCount. The database value and the getter therefore both follow that
        // field.
        builder.setProperty(new IntProperty<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.retryCount;
            }

            @Override
            public int getInt(Token2 token) {
                return token.retryCount;
            }

            @Override
            public void set(Token2 token, Integer integer) {
                token.retryCount = integer;
            }

            @Override
            public void setInt(Token2 token, int i) {
                token.retryCount = i;
            }
        });
        builder.setPropertyName("billingSessionDurationSeconds");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.billingSessionDurationSecondsProperty;
            }

            @Override
            public void set(Token2 token, PropertyState property) {
                token.billingSessionDurationSecondsProperty = property;
            }
        });
        // Plain writable, eagerly loaded, non-null column with no uniqueness constraint. The same
        // flag set is used for maximumBillingSessionsCount, minimumExpirationTimeRestMinutes,
        // usedBillingSessionsCount and minimumBillingSessionCountRest.
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(false);
        builder.setUnique(false);
        billingSessionDurationSeconds = builder.buildNumeric();
    }

    private PropertyState maximumBillingSessionsCountProperty;

    public static final io.requery.meta.NumericAttribute<Token2, Integer> maximumBillingSessionsCount;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("maximumBillingSessionsCount", int.class);
        // Backs maximumBillingSessionsCount with the field attemptCount through both the boxed and
        // the primitive int accessor pairs.
        builder.setProperty(new IntProperty<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.attemptCount;
            }

            @Override
            public int getInt(Token2 token) {
                return token.attemptCount;
            }

            @Override
            public void set(Token2 token, Integer integer) {
                token.attemptCount = integer;
            }

            @Override
            public void setInt(Token2 token, int i) {
                token.attemptCount = i;
            }
        });
        builder.setPropertyName("maximumBillingSessionsCount");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.maximumBillingSessionsCountProperty;
            }

            @Override
            public void set(Token2 token, PropertyState property) {
                token.maximumBillingSessionsCountProperty = property;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(false);
        builder.setUnique(false);
        maximumBillingSessionsCount = builder.buildNumeric();
    }

    private PropertyState expirationTimeProperty;

    /**
     * Numeric attribute over Timestamp rather than a number type. Because it is declared nullable
     * below, getExpirationTime can return null.
     */
    public static final io.requery.meta.NumericAttribute<Token2, Timestamp> expirationTime;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("expirationTime", Timestamp.class);
        // Stores the value in the field issuedAt. No primitive pair is needed, because Timestamp
        // is already an object.
        builder.setProperty(new Property<Token2, Timestamp>() {
            @Override
            public Timestamp get(Token2 token) {
                return token.issuedAt;
            }

            @Override
            public void set(Token2 token, Timestamp timestamp) {
                token.issuedAt = timestamp;
            }
        });
        builder.setPropertyName("expirationTime");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.expirationTimeProperty;
            }

            @Override
            public void set(Token2 token, PropertyState propertyValue) {
                token.expirationTimeProperty = propertyValue;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        // Only expirationTime, courseId and sessions are nullable; every other attribute rejects
        // null.
        builder.setNullable(true);
        builder.setUnique(false);
        expirationTime = builder.buildNumeric();
    }

    private PropertyState minimumExpirationTimeRestMinutesProperty;

    public static final io.requery.meta.NumericAttribute<Token2, Integer> minimumExpirationTimeRestMinutes;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("minimumExpirationTimeRestMinutes", int.class);
        // Backs minimumExpirationTimeRestMinutes with the field failureCount; the primitive pair
        // avoids boxing when the proxy reads or writes an int.
        builder.setProperty(new IntProperty<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.failureCount;
            }

            @Override
            public int getInt(Token2 token) {
                return token.failureCount;
            }

            @Override
            public void set(Token2 token, Integer integer) {
                token.failureCount = integer;
            }

            @Override
            public void setInt(Token2 token, int i) {
                token.failureCount = i;
            }
        });
        builder.setPropertyName("minimumExpirationTimeRestMinutes");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.minimumExpirationTimeRestMinutesProperty;
            }

            @Override
            public void set(Token2 token, PropertyState propertyValue) {
                token.minimumExpirationTimeRestMinutesProperty = propertyValue;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(false);
        builder.setUnique(false);
        minimumExpirationTimeRestMinutes = builder.buildNumeric();
    }

    private PropertyState usedBillingSessionsCountProperty;

    public static final io.requery.meta.NumericAttribute<Token2, Integer> usedBillingSessionsCount;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("usedBillingSessionsCount", int.class);
        // Backs usedBillingSessionsCount with the field sequenceNumber.
        builder.setProperty(new IntProperty<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.sequenceNumber;
            }

            @Override
            public int getInt(Token2 token) {
                return token.sequenceNumber;
            }

            @Override
            public void set(Token2 token, Integer integer) {
                token.sequenceNumber = integer;
            }

            @Override
            public void setInt(Token2 token, int i) {
                token.sequenceNumber = i;
            }
        });
        builder.setPropertyName("usedBillingSessionsCount");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.usedBillingSessionsCountProperty;
            }

            @Override
            public void set(Token2 token, PropertyState propertyValue) {
                token.usedBillingSessionsCountProperty = propertyValue;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(false);
        builder.setUnique(false);
        usedBillingSessionsCount = builder.buildNumeric();
    }

    /**
     * Reads through the proxy and unboxes to int; the attribute is declared non-nullable.
     */
    public int getUsedBillingSessionsCount() {
        return state.get(usedBillingSessionsCount);
    }

    private PropertyState courseIdProperty;

    /**
     * String attribute for courseId. It is nullable, so setCourseId(null) is accepted.
     */
    public static final StringAttribute<Token2, String> courseId;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("courseId", String.class);
        // The Property maps courseId onto the field tokenKey.
        builder.setProperty(new Property<Token2, String>() {
            @Override
            public String get(Token2 token) {
                return token.tokenKey;
            }

            @Override
            public void set(Token2 token, String s) {
                token.tokenKey = s;
            }
        });
        builder.setPropertyName("courseId");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.courseIdProperty;
            }

            @Override
            public void set(Token2 token, PropertyState propertyValue) {
                token.courseIdProperty = propertyValue;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(true);
        builder.setUnique(false);
        courseId = builder.buildString();
    }

    private PropertyState minimumBillingSessionCountRestProperty;

    public static final io.requery.meta.NumericAttribute<Token2, Integer> minimumBillingSessionCountRest;

    static {
        io.requery.meta.AttributeBuilder builder = new io.requery.meta.AttributeBuilder<>("minimumBillingSessionCountRest", int.class);
        // Backs minimumBillingSessionCountRest with the field maxAttempts. This is the field read
        // by getMinimumBillingSessionCountRest at the top of the class.
        builder.setProperty(new IntProperty<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.maxAttempts;
            }

            @Override
            public int getInt(Token2 token) {
                return token.maxAttempts;
            }

            @Override
            public void set(Token2 token, Integer integer) {
                token.maxAttempts = integer;
            }

            @Override
            public void setInt(Token2 token, int i) {
                token.maxAttempts = i;
            }
        });
        builder.setPropertyName("minimumBillingSessionCountRest");
        builder.setPropertyState(new Property<Token2, PropertyState>() {
            @Override
            public PropertyState get(Token2 token) {
                return token.minimumBillingSessionCountRestProperty;
            }

            @Override
            public void set(Token2 token, PropertyState propertyValue) {
                token.minimumBillingSessionCountRestProperty = propertyValue;
            }
        });
        builder.setGenerated(false);
        builder.setReadOnly(false);
        builder.setLazy(false);
        builder.setNullable(false);
        builder.setUnique(false);
        minimumBillingSessionCountRest = builder.buildNumeric();
    }

    /**
     * Unboxes the proxy's Integer to int; the attribute is non-nullable.
     */
    public int getMinimumExpirationTimeRestMinutes() {
        return state.get(minimumExpirationTimeRestMinutes);
    }

    /**
     * Returns the collection held by the proxy under sessions2. The attribute is nullable, so the
     * result can be null.
     */
    public MutableResult<AbstractSession> getSessions() {
        return state.get(sessions2);
    }

    /**
     * Type descriptor shared by all instances. It is passed to each EntityProxy and ties together
     * the factory, the proxy provider and the ten attributes.
     */
    public static final Type<Token2> metadata;

    static {
        // Registers Token2 under the entity name "Token", with Token as its base type.
        io.requery.meta.TypeBuilder builder = new io.requery.meta.TypeBuilder<>(Token2.class, "Token");
        builder.setBaseType(Token.class);
        builder.setCacheable(true);
        builder.setImmutable(false);
        builder.setReadOnly(false);
        builder.setStateless(false);
        builder.setView(false);
        // Factory the framework uses to create instances. Each new Token2 builds its own proxy
        // through the state field initializer.
        builder.setFactory(new io.requery.util.function.Supplier<Token2>() {
            @Override
            public Token2 get() {
                return new Token2();
            }
        });
        // Lets the framework get from an entity to its proxy, which holds the attribute states and
        // routes every get and set.
        builder.setProxyProvider(new io.requery.util.function.Function<Token2, EntityProxy<Token2>>() {
            @Override
            public EntityProxy<Token2> apply(Token2 entity) {
                return entity.state;
            }
        });
        // All ten static attributes must already be built here. A block placed after this one
        // would hand addAttribute a null, because static initializers run in textual order.
        builder.addAttribute(minimumBillingSessionCountRest);
        builder.addAttribute(tokenValue);
        builder.addAttribute(usedBillingSessionsCount);
        builder.addAttribute(maximumBillingSessionsCount);
        builder.addAttribute(sessions2);
        builder.addAttribute(minimumExpirationTimeRestMinutes);
        builder.addAttribute(courseId);
        builder.addAttribute(expirationTime);
        builder.addAttribute(tokenId);
        builder.addAttribute(billingSessionDurationSeconds);
        metadata = builder.build();
    }

    /**
     * Writes go through the proxy rather than the backing field, so the proxy can track the change
     * in this attribute's PropertyState holder.
     */
    public void setBillingSessionDurationSeconds(int billingSessionDurationSeconds) {
        state.set(Token2.billingSessionDurationSeconds, billingSessionDurationSeconds);
    }

    /**
     * Accepts null because courseId is declared nullable.
     */
    public void setCourseId(String courseId) {
        state.set(Token2.courseId, courseId);
    }

    /**
     * Accepts null because expirationTime is declared nullable.
     */
    public void setExpirationTime(Timestamp expirationTime) {
        state.set(Token2.expirationTime, expirationTime);
    }

    public void setMaximumBillingSessionsCount(int maximumBillingSessionsCount) {
        state.set(Token2.maximumBillingSessionsCount, maximumBillingSessionsCount);
    }

    public void setMinimumBillingSessionCountRest(int minimumBillingSessionCountRest) {
        state.set(Token2.minimumBillingSessionCountRest, minimumBillingSessionCountRest);
    }

    public void setMinimumExpirationTimeRestMinutes(int minimumExpirationTimeRestMinutes) {
        state.set(Token2.minimumExpirationTimeRestMinutes, minimumExpirationTimeRestMinutes);
    }

    public void setTokenValue(String tokenValue) {
        state.set(Token2.tokenValue, tokenValue);
    }

    public void setUsedBillingSessionsCount(int usedBillingSessionsCount) {
        state.set(Token2.usedBillingSessionsCount, usedBillingSessionsCount);
    }

    /**
     * Delegates to the two proxies; null or any object that is not a Token2 fails the instanceof
     * check and gives false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Token2 && ((Token2)o).state.equals(state);
    }

    /**
     * Delegates to the proxy, just as equals does, so equal tokens produce equal hash codes.
     */
    @Override
    public int hashCode() {
        return state.hashCode();
    }

    /**
     * Delegates to the proxy's text form.
     */
    @Override
    public String toString() {
        return state.toString();
    }

    public int getBillingSessionDurationSeconds() {
        return state.get(billingSessionDurationSeconds);
    }

    public String getCourseId() {
        return state.get(courseId);
    }

    public Timestamp getExpirationTime() {
        return state.get(expirationTime);
    }

    /**
     * Unboxes the proxy's Long to a primitive long.
     */
    public long getTokenId() {
        return state.get(tokenId);
    }

    public int getMaximumBillingSessionsCount() {
        return state.get(maximumBillingSessionsCount);
    }

    /**
     * Created per instance with this and the static metadata. The class's static initialization
     * finishes before any constructor runs, so metadata is already built here. Because the field
     * is transient, Java serialization skips it.
     */
    private final transient EntityProxy<Token2> state = new EntityProxy<>(this, metadata);
    
}
