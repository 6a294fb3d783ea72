/*
 * Maps a session row for requery: values live in the fields inherited from AbstractSession, while
 * a per-instance EntityProxy mediates reads and writes through static attribute descriptors. Each
 * of the six persisted fields has a value accessor and a PropertyState accessor, which a static
 * block attaches to an attribute; the last static block gathers those attributes into
 * sessionInfoType. Static blocks run in textual order, so every attribute exists before the type
 * is built, and the token attributes reach Token2 lazily through Suppliers.
 */
package city.drill.app.store.entity;

import io.requery.ReferentialAction;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.Type;
import io.requery.proxy.IntProperty;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.sql.Timestamp;

public class SessionInfo extends AbstractSession {
    /**
     * Instances are only created after the class's static blocks have run, so sessionInfoType is
     * already built when it is handed to the proxy.
     */
    private final transient io.requery.proxy.EntityProxy<SessionInfo> $proxy = new io.requery.proxy.EntityProxy(this, sessionInfoType);

    @Override
    public int hashCode() {
        // Hashing is left to the proxy so that it agrees with equals, which also compares proxies.
        return $proxy.hashCode();
    }

    public int getBillingSessionCount() {
        // Reads through the proxy with billingSessionCountProperty and unboxes the Integer it
        // returns into an int.
        return $proxy.get(billingSessionCountProperty);
    }

    public void setBillingSessionCount(int billingSessionCount) {
        // Writing via $proxy rather than the inherited field lets the proxy update the property's
        // PropertyState along with the value; the other setters work the same way.
        $proxy.set(billingSessionCountProperty, billingSessionCount);
    }

    public void setEnd(Timestamp end) {
        $proxy.set(endProperty, end);
    }

    public void setHasErrors(boolean hasErrors) {
        $proxy.set(hasErrorsProperty, hasErrors);
    }

    public void setStart(Timestamp start) {
        $proxy.set(startProperty, start);
    }

    public void setToken(Token token) {
        $proxy.set(tokenProperty, token);
    }

    @Override
    public boolean equals(Object obj) {
        // Only another SessionInfo can be equal, so a null argument or a plain AbstractSession
        // yields false; otherwise the result comes from comparing the two proxies.
        return obj instanceof SessionInfo && ((SessionInfo) obj).$proxy.equals(this.$proxy);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }

    /**
     * Per-property state slots, one per mapped field; the nested StateAccessor classes below are
     * the only code here that reads or writes them, which as nested classes they may do despite
     * the fields being private.
     */
    private PropertyState $billingSessionCount;

    private PropertyState $hasErrors;

    private PropertyState $end;

    private PropertyState $start;

    private PropertyState $token;

    private PropertyState $id;

    /**
     * Bridges the attribute to the inherited billingSessionCount field; the boxed get/set pair and
     * the primitive getInt/setInt pair reach the same field, the latter without boxing.
     */
    private static final class BillingSessionCountAccessor
            implements IntProperty<SessionInfo> {
        BillingSessionCountAccessor() {
        }

        @Override
        public Integer get(SessionInfo $entity) {
            return ($entity.billingSessionCount);
        }

        @Override
        public int getInt(SessionInfo $entity) {
            return ($entity.billingSessionCount);
        }

        @Override
        public void set(SessionInfo $entity, Integer billingSessionCount) {
            // Unboxing a null Integer here throws NullPointerException, since the field is a
            // primitive int.
            $entity.billingSessionCount = (billingSessionCount);
        }

        @Override
        public void setInt(SessionInfo $entity, int billingSessionCount) {
            $entity.billingSessionCount = (billingSessionCount);
        }
    }

    /**
     * Same shape as BillingSessionCountAccessor, for the boolean hasErrors field.
     */
    private static final class HasErrorsAccessor
            implements io.requery.proxy.BooleanProperty<SessionInfo> {
        HasErrorsAccessor() {
        }

        @Override
        public Boolean get(SessionInfo $entity) {
            return ($entity.hasErrors);
        }

        @Override
        public boolean getBoolean(SessionInfo $entity) {
            return ($entity.hasErrors);
        }

        @Override
        public void set(SessionInfo $entity, Boolean hasErrors) {
            // A null Boolean throws NullPointerException when unboxed into the primitive field.
            $entity.hasErrors = (hasErrors);
        }

        @Override
        public void setBoolean(SessionInfo $entity, boolean hasErrors) {
            $entity.hasErrors = (hasErrors);
        }
    }

    /**
     * Lets the proxy keep billingSessionCount's PropertyState in the entity's own
     * $billingSessionCount slot; the other state accessors follow the same shape for their fields.
     */
    private static final class BillingSessionCountStateAccessor
            implements Property<SessionInfo, PropertyState> {
        BillingSessionCountStateAccessor() {
        }

        @Override
        public PropertyState get(SessionInfo $entity) {
            return $entity.$billingSessionCount;
        }

        @Override
        public void set(SessionInfo $entity, PropertyState $reference) {
            $entity.$billingSessionCount = $reference;
        }
    }

    private static final class HasErrorsStateAccessor
            implements Property<SessionInfo, PropertyState> {
        HasErrorsStateAccessor() {
        }

        @Override
        public PropertyState get(SessionInfo $entity) {
            return $entity.$hasErrors;
        }

        @Override
        public void set(SessionInfo $entity, PropertyState $reference) {
            $entity.$hasErrors = $reference;
        }
    }

    private static final class EndStateAccessor
            implements Property<SessionInfo, PropertyState> {
        EndStateAccessor() {
        }

        @Override
        public PropertyState get(SessionInfo $entity) {
            return $entity.$end;
        }

        @Override
        public void set(SessionInfo $entity, PropertyState $reference) {
            $entity.$end = $reference;
        }
    }

    private static final class StartStateAccessor
            implements Property<SessionInfo, PropertyState> {
        StartStateAccessor() {
        }

        @Override
        public PropertyState get(SessionInfo $entity) {
            return $entity.$start;
        }

        @Override
        public void set(SessionInfo $entity, PropertyState $reference) {
            $entity.$start = $reference;
        }
    }

    private static final class TokenStateAccessor
            implements Property<SessionInfo, PropertyState> {
        TokenStateAccessor() {
        }

        @Override
        public PropertyState get(SessionInfo $entity) {
            return $entity.$token;
        }

        @Override
        public void set(SessionInfo $entity, PropertyState $reference) {
            $entity.$token = $reference;
        }
    }

    private static final class IdStateAccessor
            implements Property<SessionInfo, PropertyState> {
        IdStateAccessor() {
        }

        @Override
        public PropertyState get(SessionInfo $entity) {
            return $entity.$id;
        }

        @Override
        public void set(SessionInfo $entity, PropertyState $reference) {
            $entity.$id = $reference;
        }
    }

    /**
     * Plain field access with no call to $proxy, so using it alone changes no PropertyState.
     */
    private static final class TokenAccessor
            implements Property<SessionInfo, Token> {
        TokenAccessor() {
        }

        @Override
        public Token get(SessionInfo $entity) {
            return ($entity.token);
        }

        @Override
        public void set(SessionInfo $entity, Token token) {
            $entity.token = (token);
        }
    }

    private static final class EndAccessor
            implements Property<SessionInfo, Timestamp> {
        EndAccessor() {
        }

        @Override
        public Timestamp get(SessionInfo $entity) {
            return ($entity.end);
        }

        @Override
        public void set(SessionInfo $entity, Timestamp end) {
            $entity.end = (end);
        }

    }

    private static final class StartAccessor
            implements Property<SessionInfo, Timestamp> {
        StartAccessor() {
        }

        @Override
        public Timestamp get(SessionInfo $entity) {
            return ($entity.start);
        }

        @Override
        public void set(SessionInfo $entity, Timestamp start) {
            $entity.start = (start);
        }

    }

    /**
     * Backs the generated key; set(Long) unboxes, so a null id throws NullPointerException, while
     * getLong and setLong avoid boxing.
     */
    private static final class IdAccessor
            implements LongProperty<SessionInfo> {
        @Override
        public Long get(SessionInfo $entity) {
            return ($entity.id);
        }

        @Override
        public long getLong(SessionInfo $entity) {
            return ($entity.id);
        }

        @Override
        public void set(SessionInfo $entity, Long id) {
            $entity.id = (id);
        }

        @Override
        public void setLong(SessionInfo $entity, long id) {
            $entity.id = (id);
        }

    }

    /**
     * Registered below through setFactory; each get() returns a new, empty SessionInfo whose proxy
     * is already attached by its field initializer.
     */
    private static final class EntityFactory
            implements io.requery.util.function.Supplier<SessionInfo> {
        EntityFactory() {
        }

        @Override
        public SessionInfo get() {
            return new SessionInfo();
        }

    }

    /**
     * Registered through setProxyProvider; returns the instance's existing proxy instead of making
     * one, so every caller shares the proxy the setters write through.
     */
    private static final class ProxyProvider
            implements io.requery.util.function.Function<SessionInfo, io.requery.proxy.EntityProxy<SessionInfo>> {
        ProxyProvider() {
        }

        @Override
        public io.requery.proxy.EntityProxy<SessionInfo> apply(SessionInfo $entity) {
            return $entity.$proxy;
        }

    }

    public static final io.requery.meta.NumericAttribute<SessionInfo, Long> idProperty;

    static {
        io.requery.meta.AttributeBuilder idBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Long>("id", long.class);
        idBuilder.setProperty(new IdAccessor());
        idBuilder.setPropertyName("id");
        idBuilder.setPropertyState(new IdStateAccessor());
        // id is the generated primary key and read-only, so it is assigned when the row is
        // inserted rather than by callers; until then the field holds the long default 0.
        idBuilder.setKey(true);
        idBuilder.setGenerated(true);
        idBuilder.setReadOnly(true);
        idBuilder.setLazy(false);
        idBuilder.setNullable(false);
        idBuilder.setUnique(false);
        // buildNumeric yields a NumericAttribute, which adds numeric query functions on top of the
        // plain comparisons.
        idProperty = idBuilder.buildNumeric();
    }

    /**
     * A query-only view of the same "token" foreign-key column: with no property or state accessor
     * it reads and writes no entity field, and it is registered with addExpression rather than
     * addAttribute.
     */
    public static final QueryExpression<Long> tokenIdProperty;

    static {
        io.requery.meta.AttributeBuilder $tokenIdBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Long>("token", long.class);
        $tokenIdBuilder.setGenerated(false);
        $tokenIdBuilder.setReadOnly(false);
        $tokenIdBuilder.setLazy(false);
        $tokenIdBuilder.setNullable(true);
        $tokenIdBuilder.setUnique(false);
        $tokenIdBuilder.setForeignKey(true);
        // The column references Token2.tokenId; Token2's metadata sits next to this type in the
        // model built by SessionTypes.
        $tokenIdBuilder.setReferencedClass(Token2.class);
        // The Supplier defers reading Token2.tokenId until requery asks for it, so this block can
        // run before Token2's static fields are initialized.
        $tokenIdBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return Token2.tokenId;
            }
        });
        // Deleting a referenced token takes no referential action on session rows, while a changed
        // tokenId is cascaded into this column.
        $tokenIdBuilder.setDeleteAction(ReferentialAction.NO_ACTION);
        $tokenIdBuilder.setUpdateAction(ReferentialAction.CASCADE);
        // Saving a session also saves the token it refers to.
        $tokenIdBuilder.setCascadeAction(io.requery.CascadeAction.SAVE);
        // Names Token2.sessions2 as the inverse side of this reference, again resolved lazily.
        $tokenIdBuilder.setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return Token2.sessions2;
            }
        });
        tokenIdProperty = $tokenIdBuilder.build();
    }

    public static final QueryAttribute<SessionInfo, Token> tokenProperty;

    static {
        // The mapped reference itself: it carries TokenAccessor and TokenStateAccessor, so loading
        // and saving move the Token object, while its column is the same "token" foreign key as
        // tokenIdProperty.
        io.requery.meta.AttributeBuilder $tokenBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Token>("token", Token.class);
        $tokenBuilder.setProperty(new TokenAccessor());
        $tokenBuilder.setPropertyName("token");
        $tokenBuilder.setPropertyState(new TokenStateAccessor());
        $tokenBuilder.setGenerated(false);
        $tokenBuilder.setReadOnly(false);
        $tokenBuilder.setLazy(false);
        // Nullable, so a session may be saved without a token.
        $tokenBuilder.setNullable(true);
        $tokenBuilder.setUnique(false);
        $tokenBuilder.setForeignKey(true);
        $tokenBuilder.setReferencedClass(Token2.class);
        $tokenBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return Token2.tokenId;
            }
        });
        $tokenBuilder.setDeleteAction(ReferentialAction.NO_ACTION);
        $tokenBuilder.setUpdateAction(ReferentialAction.CASCADE);
        $tokenBuilder.setCascadeAction(io.requery.CascadeAction.SAVE);
        // Many sessions may point to one token; this is the only attribute in the type that sets a
        // cardinality.
        $tokenBuilder.setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE);
        $tokenBuilder.setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return Token2.sessions2;
            }
        });
        tokenProperty = $tokenBuilder.build();
    }

    /**
     * Built as numeric like id, so the Timestamp columns get the same numeric query operations.
     */
    public static final io.requery.meta.NumericAttribute<SessionInfo, Timestamp> startProperty;

    static {
        io.requery.meta.AttributeBuilder startBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Timestamp>("start", Timestamp.class);
        startBuilder.setProperty(new StartAccessor());
        startBuilder.setPropertyName("start");
        startBuilder.setPropertyState(new StartStateAccessor());
        startBuilder.setGenerated(false);
        startBuilder.setReadOnly(false);
        startBuilder.setLazy(false);
        // start here and end below are non-nullable, so both must be set before a session is
        // saved; a Timestamp field is null until a setter runs.
        startBuilder.setNullable(false);
        startBuilder.setUnique(false);
        startProperty = startBuilder.buildNumeric();
    }

    public static final io.requery.meta.NumericAttribute<SessionInfo, Timestamp> endProperty;

    static {
        io.requery.meta.AttributeBuilder endBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Timestamp>("end", Timestamp.class);
        endBuilder.setProperty(new EndAccessor());
        endBuilder.setPropertyName("end");
        endBuilder.setPropertyState(new EndStateAccessor());
        endBuilder.setGenerated(false);
        endBuilder.setReadOnly(false);
        endBuilder.setLazy(false);
        endBuilder.setNullable(false);
        endBuilder.setUnique(false);
        endProperty = endBuilder.buildNumeric();
    }

    public static final QueryAttribute<SessionInfo, Boolean> hasErrorsProperty;

    static {
        // Declared with the primitive boolean.class, matching the field type.
        io.requery.meta.AttributeBuilder hasErrorsBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Boolean>("hasErrors", boolean.class);
        hasErrorsBuilder.setProperty(new HasErrorsAccessor());
        hasErrorsBuilder.setPropertyName("hasErrors");
        hasErrorsBuilder.setPropertyState(new HasErrorsStateAccessor());
        hasErrorsBuilder.setGenerated(false);
        hasErrorsBuilder.setReadOnly(false);
        hasErrorsBuilder.setLazy(false);
        hasErrorsBuilder.setNullable(false);
        hasErrorsBuilder.setUnique(false);
        // Built with build() rather than buildNumeric(), so this attribute offers only the general
        // query operations.
        hasErrorsProperty = hasErrorsBuilder.build();
    }

    public static final io.requery.meta.NumericAttribute<SessionInfo, Integer> billingSessionCountProperty;

    static {
        // Primitive int.class and non-nullable; a count that was never set is saved as the int
        // default 0.
        io.requery.meta.AttributeBuilder billingSessionCountBuilder = new io.requery.meta.AttributeBuilder<SessionInfo, Integer>("billingSessionCount", int.class);
        billingSessionCountBuilder.setProperty(new BillingSessionCountAccessor());
        billingSessionCountBuilder.setPropertyName("billingSessionCount");
        billingSessionCountBuilder.setPropertyState(new BillingSessionCountStateAccessor());
        billingSessionCountBuilder.setGenerated(false);
        billingSessionCountBuilder.setReadOnly(false);
        billingSessionCountBuilder.setLazy(false);
        billingSessionCountBuilder.setNullable(false);
        billingSessionCountBuilder.setUnique(false);
        billingSessionCountProperty = billingSessionCountBuilder.buildNumeric();
    }

    public static final Type<SessionInfo> sessionInfoType;

    static {
        io.requery.meta.TypeBuilder builder = new io.requery.meta.TypeBuilder<>(SessionInfo.class, "SessionInfo");
        builder.setBaseType(AbstractSession.class);
        // Cacheable lets requery keep loaded instances in its entity cache; not being stateless,
        // the proxy keeps per-property state in the slots above.
        builder.setCacheable(true);
        builder.setImmutable(false);
        builder.setReadOnly(false);
        builder.setStateless(false);
        builder.setView(false);
        // requery creates new instances through EntityFactory and reaches an instance's proxy
        // through ProxyProvider.
        builder.setFactory(new EntityFactory());
        builder.setProxyProvider(new ProxyProvider());
        // Every property passed to addAttribute() becomes a mapped attribute; a property left out here would
        // not be persisted.
        builder.addAttribute(hasErrorsProperty);
        builder.addAttribute(startProperty);
        builder.addAttribute(endProperty);
        builder.addAttribute(idProperty);
        builder.addAttribute(billingSessionCountProperty);
        builder.addAttribute(tokenProperty);
        // tokenIdProperty is added as an expression, so it can appear in queries without becoming
        // a second mapped copy of the token column.
        builder.addExpression(tokenIdProperty);
        // Runs last among the static blocks, after every attribute above has been built, so none
        // of them is null here.
        sessionInfoType = builder.build();
    }
}
