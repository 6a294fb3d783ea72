package city.drill.app.store.entity;

import j.d.i_2;
import j.d.r.q_2;
import j.d.r.r;
import j.d.r.v;
import j.d.s.n_2;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

import java.sql.Timestamp;

public class SessionInfo extends AbstractSession {
    /**
     * All getters, setters, equals, hashCode and toString go through this proxy, so two sessions
     * compare by its state, not by field values.
     */
    private final transient j.d.s.i_2<SessionInfo> $proxy = new j.d.s.i_2(this, sessionInfoType);

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    public int getBillingSessionCount() {
        return $proxy.q(billingSessionCountProperty);
    }

    public void setBillingSessionCount(int billingSessionCount) {
        $proxy.F(billingSessionCountProperty, billingSessionCount);
    }

    public void setEnd(Timestamp end) {
        $proxy.F(endProperty, end);
    }

    public void setHasErrors(boolean hasErrors) {
        $proxy.F(hasErrorsProperty, hasErrors);
    }

    public void setStart(Timestamp start) {
        $proxy.F(startProperty, start);
    }

    public void setToken(Token token) {
        $proxy.F(tokenProperty, token);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SessionInfo && ((SessionInfo) obj).$proxy.equals(this.$proxy);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }

    private y $billingSessionCount;

    private y $hasErrors;

    private y $end;

    private y $start;

    private y $token;

    private y $id;

    /**
     * Reads and writes the field directly; the proxy uses these accessors to bypass the setters.
     */
    private static final class BillingSessionCountAccessor
            implements n_2<SessionInfo> {
        BillingSessionCountAccessor() {
        }

        @Override
        public Integer get(SessionInfo $entity) {
            return ($entity.billingSessionCount);
        }

        @Override
        public int j(SessionInfo $entity) {
            return ($entity.billingSessionCount);
        }

        @Override
        public void l(SessionInfo $entity, Integer billingSessionCount) {
            $entity.billingSessionCount = (billingSessionCount);
        }

        @Override
        public void c(SessionInfo $entity, int billingSessionCount) {
            $entity.billingSessionCount = (billingSessionCount);
        }
    }

    private static final class HasErrorsAccessor
            implements j.d.s.a<SessionInfo> {
        HasErrorsAccessor() {
        }

        @Override
        public Boolean get(SessionInfo $entity) {
            return ($entity.hasErrors);
        }

        @Override
        public boolean a(SessionInfo $entity) {
            return ($entity.hasErrors);
        }

        @Override
        public void l(SessionInfo $entity, Boolean hasErrors) {
            $entity.hasErrors = (hasErrors);
        }

        @Override
        public void g(SessionInfo $entity, boolean hasErrors) {
            $entity.hasErrors = (hasErrors);
        }
    }

    /**
     * Each state accessor keeps the proxy's per-property state object in the matching $ field.
     */
    private static final class BillingSessionCountStateAccessor
            implements w<SessionInfo, y> {
        BillingSessionCountStateAccessor() {
        }

        @Override
        public y get(SessionInfo $entity) {
            return $entity.$billingSessionCount;
        }

        @Override
        public void l(SessionInfo $entity, y $reference) {
            $entity.$billingSessionCount = $reference;
        }
    }

    private static final class HasErrorsStateAccessor
            implements w<SessionInfo, y> {
        HasErrorsStateAccessor() {
        }

        @Override
        public y get(SessionInfo $entity) {
            return $entity.$hasErrors;
        }

        @Override
        public void l(SessionInfo $entity, y $reference) {
            $entity.$hasErrors = $reference;
        }
    }

    private static final class EndStateAccessor
            implements w<SessionInfo, y> {
        EndStateAccessor() {
        }

        @Override
        public y get(SessionInfo $entity) {
            return $entity.$end;
        }

        @Override
        public void l(SessionInfo $entity, y $reference) {
            $entity.$end = $reference;
        }
    }

    private static final class StartStateAccessor
            implements w<SessionInfo, y> {
        StartStateAccessor() {
        }

        @Override
        public y get(SessionInfo $entity) {
            return $entity.$start;
        }

        @Override
        public void l(SessionInfo $entity, y $reference) {
            $entity.$start = $reference;
        }
    }

    private static final class TokenStateAccessor
            implements w<SessionInfo, y> {
        TokenStateAccessor() {
        }

        @Override
        public y get(SessionInfo $entity) {
            return $entity.$token;
        }

        @Override
        public void l(SessionInfo $entity, y $reference) {
            $entity.$token = $reference;
        }
    }

    private static final class IdStateAccessor
            implements w<SessionInfo, y> {
        IdStateAccessor() {
        }

        @Override
        public y get(SessionInfo $entity) {
            return $entity.$id;
        }

        @Override
        public void l(SessionInfo $entity, y $reference) {
            $entity.$id = $reference;
        }
    }

    /**
     * Holds the loaded Token object itself; the stored column is the token id from
     * tokenIdProperty.
     */
    private static final class TokenAccessor
            implements w<SessionInfo, Token> {
        TokenAccessor() {
        }

        @Override
        public Token get(SessionInfo $entity) {
            return ($entity.token);
        }

        @Override
        public void l(SessionInfo $entity, Token token) {
            $entity.token = (token);
        }
    }

    private static final class EndAccessor
            implements w<SessionInfo, Timestamp> {
        EndAccessor() {
        }

        @Override
        public Timestamp get(SessionInfo $entity) {
            return ($entity.end);
        }

        @Override
        public void l(SessionInfo $entity, Timestamp end) {
            $entity.end = (end);
        }

    }

    private static final class StartAccessor
            implements w<SessionInfo, Timestamp> {
        StartAccessor() {
        }

        @Override
        public Timestamp get(SessionInfo $entity) {
            return ($entity.start);
        }

        @Override
        public void l(SessionInfo $entity, Timestamp start) {
            $entity.start = (start);
        }

    }

    private static final class IdAccessor
            implements o_2<SessionInfo> {
        @Override
        public Long get(SessionInfo $entity) {
            return ($entity.id);
        }

        @Override
        public long b(SessionInfo $entity) {
            return ($entity.id);
        }

        @Override
        public void l(SessionInfo $entity, Long id) {
            $entity.id = (id);
        }

        @Override
        public void i(SessionInfo $entity, long id) {
            $entity.id = (id);
        }

    }

    /**
     * The proxy's factory for new empty sessions when rows are loaded.
     */
    private static final class EntityFactory
            implements j.d.x.l.c<SessionInfo> {
        EntityFactory() {
        }

        @Override
        public SessionInfo get() {
            return new SessionInfo();
        }

    }

    /**
     * Lets the proxy code reach the instance's proxy from outside.
     */
    private static final class ProxyProvider
            implements j.d.x.l.a<SessionInfo, j.d.s.i_2<SessionInfo>> {
        ProxyProvider() {
        }

        @Override
        public j.d.s.i_2<SessionInfo> b(SessionInfo $entity) {
            return $entity.$proxy;
        }

    }

    public static final j.d.r.o_2<SessionInfo, Long> idProperty;

    static {
        // The id property is declared long, so an unset id reads as 0 rather than null.
        j.d.r.b idBuilder = new j.d.r.b<SessionInfo, Long>("id", long.class);
        idBuilder.M0(new IdAccessor());
        idBuilder.N0("id");
        idBuilder.O0(new IdStateAccessor());
        idBuilder.I0(true);
        idBuilder.E0(true);
        idBuilder.P0(true);
        idBuilder.J0(false);
        idBuilder.L0(false);
        idBuilder.S0(false);
        idProperty = idBuilder.y0();
    }

    public static final r<Long> tokenIdProperty;

    static {
        // Same "token" column as tokenProperty, described only by its id value; it is added to the
        // type separately in line 688.
        j.d.r.b $tokenIdBuilder = new j.d.r.b<SessionInfo, Long>("token", long.class);
        $tokenIdBuilder.E0(false);
        $tokenIdBuilder.P0(false);
        $tokenIdBuilder.J0(false);
        $tokenIdBuilder.L0(true);
        $tokenIdBuilder.S0(false);
        $tokenIdBuilder.D0(true);
        $tokenIdBuilder.R0(Token2.class);
        $tokenIdBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return Token2.tokenId;
            }
        });
        // Updating the token id leaves sessions untouched; deleting a token cascades to its
        // sessions.
        $tokenIdBuilder.C0(i_2.NO_ACTION);
        $tokenIdBuilder.T0(i_2.CASCADE);
        // Saving a session also saves its referenced token.
        $tokenIdBuilder.B0(j.d.b.SAVE);
        $tokenIdBuilder.K0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return Token2.sessions2;
            }
        });
        tokenIdProperty = $tokenIdBuilder.x0();
    }

    public static final q_2<SessionInfo, Token> tokenProperty;

    static {
        j.d.r.b $tokenBuilder = new j.d.r.b<SessionInfo, Token>("token", Token.class);
        $tokenBuilder.M0(new TokenAccessor());
        $tokenBuilder.N0("token");
        $tokenBuilder.O0(new TokenStateAccessor());
        $tokenBuilder.E0(false);
        $tokenBuilder.P0(false);
        $tokenBuilder.J0(false);
        $tokenBuilder.L0(true);
        $tokenBuilder.S0(false);
        $tokenBuilder.D0(true);
        $tokenBuilder.R0(Token2.class);
        $tokenBuilder.Q0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return Token2.tokenId;
            }
        });
        $tokenBuilder.C0(i_2.NO_ACTION);
        $tokenBuilder.T0(i_2.CASCADE);
        $tokenBuilder.B0(j.d.b.SAVE);
        // Many sessions point to one token; the reverse side is TokenEntity.sessionsProperty.
        $tokenBuilder.A0(j.d.r.e_2.MANY_TO_ONE);
        $tokenBuilder.K0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return Token2.sessions2;
            }
        });
        tokenProperty = $tokenBuilder.x0();
    }

    public static final j.d.r.o_2<SessionInfo, Timestamp> startProperty;

    static {
        j.d.r.b startBuilder = new j.d.r.b<SessionInfo, Timestamp>("start", Timestamp.class);
        startBuilder.M0(new StartAccessor());
        startBuilder.N0("start");
        startBuilder.O0(new StartStateAccessor());
        startBuilder.E0(false);
        startBuilder.P0(false);
        startBuilder.J0(false);
        startBuilder.L0(false);
        startBuilder.S0(false);
        startProperty = startBuilder.y0();
    }

    public static final j.d.r.o_2<SessionInfo, Timestamp> endProperty;

    static {
        j.d.r.b endBuilder = new j.d.r.b<SessionInfo, Timestamp>("end", Timestamp.class);
        endBuilder.M0(new EndAccessor());
        endBuilder.N0("end");
        endBuilder.O0(new EndStateAccessor());
        endBuilder.E0(false);
        endBuilder.P0(false);
        endBuilder.J0(false);
        endBuilder.L0(false);
        endBuilder.S0(false);
        endProperty = endBuilder.y0();
    }

    public static final q_2<SessionInfo, Boolean> hasErrorsProperty;

    static {
        j.d.r.b hasErrorsBuilder = new j.d.r.b<SessionInfo, Boolean>("hasErrors", boolean.class);
        hasErrorsBuilder.M0(new HasErrorsAccessor());
        hasErrorsBuilder.N0("hasErrors");
        hasErrorsBuilder.O0(new HasErrorsStateAccessor());
        hasErrorsBuilder.E0(false);
        hasErrorsBuilder.P0(false);
        hasErrorsBuilder.J0(false);
        hasErrorsBuilder.L0(false);
        hasErrorsBuilder.S0(false);
        hasErrorsProperty = hasErrorsBuilder.x0();
    }

    /**
     * Stored as a primitive int, so a missing count reads as 0.
     */
    public static final j.d.r.o_2<SessionInfo, Integer> billingSessionCountProperty;

    static {
        j.d.r.b billingSessionCountBuilder = new j.d.r.b<SessionInfo, Integer>("billingSessionCount", int.class);
        billingSessionCountBuilder.M0(new BillingSessionCountAccessor());
        billingSessionCountBuilder.N0("billingSessionCount");
        billingSessionCountBuilder.O0(new BillingSessionCountStateAccessor());
        billingSessionCountBuilder.E0(false);
        billingSessionCountBuilder.P0(false);
        billingSessionCountBuilder.J0(false);
        billingSessionCountBuilder.L0(false);
        billingSessionCountBuilder.S0(false);
        billingSessionCountProperty = billingSessionCountBuilder.y0();
    }

    public static final v<SessionInfo> sessionInfoType;

    static {
        // SessionInfo maps to the "SessionInfo" table and takes its fields from AbstractSession.
        j.d.r.w builder = new j.d.r.w<>(SessionInfo.class, "SessionInfo");
        builder.h(AbstractSession.class);
        builder.i(true);
        builder.k(false);
        builder.o(false);
        builder.p(false);
        builder.r(false);
        builder.j(new EntityFactory());
        builder.n(new ProxyProvider());
        // Every property passed to a() becomes a mapped attribute; a property left out here would
        // not be persisted.
        builder.a(hasErrorsProperty);
        builder.a(startProperty);
        builder.a(endProperty);
        builder.a(idProperty);
        builder.a(billingSessionCountProperty);
        builder.a(tokenProperty);
        // The token id is registered apart from the attributes, next to tokenProperty, which maps
        // the same column.
        builder.e(tokenIdProperty);
        sessionInfoType = builder.g();
    }
}
