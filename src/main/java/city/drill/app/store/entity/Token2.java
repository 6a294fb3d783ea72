package city.drill.app.store.entity;

import j.d.r.s;
import j.d.r.u;
import j.d.r.v;
import j.d.s.i_2;
import j.d.s.n_2;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;
import j.d.t.t;

import java.sql.Timestamp;

// Entity type for Token: attribute metadata plus accessors backed by the entity proxy.
public class Token2 extends Token {


    /**
     * Each attribute has a private holder like this one, reached only through the second accessor
     * passed to O0 in its static block.
     */
    private y idProperty;

    public int getMinimumBillingSessionCountRest() {
        return state.q(minimumBillingSessionCountRest);
    }

    /**
     * Attribute for the "id" column, read and written through the inherited field id.
     */
    public static final j.d.r.o_2<Token2, Long> tokenId;

    static {
        j.d.r.b builder = new j.d.r.b<>("id", long.class);
        builder.M0(new o_2<Token2>() {
            @Override
            public Long get(Token2 token) {
                return token.id;
            }

            @Override
            public long b(Token2 token) {
                return token.id;
            }

            @Override
            public void l(Token2 token, Long aLong) {
                token.id = aLong;
            }

            @Override
            public void i(Token2 token, long i) {
                token.id = i;
            }
        });
        builder.N0("id");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.idProperty;
            }

            @Override
            public void l(Token2 token, y property) {
                token.idProperty = property;
            }
        });
        // The true/false flags set here differ from those of the other attributes, so copying
        // another block's flags onto this one changes how id is described.
        builder.I0(true);
        builder.E0(true);
        builder.P0(true);
        builder.J0(false);
        builder.L0(false);
        builder.S0(false);
        tokenId = builder.y0();
    }

    private y tokenValueProperty;

    /**
     * Attribute "tokenValue", backed by the inherited field value rather than a field of the same
     * name.
     */
    public static final u<Token2, String> tokenValue;

    static {
        j.d.r.b builder = new j.d.r.b<>("tokenValue", String.class);
        builder.M0(new w<Token2, String>() {
            @Override
            public String get(Token2 token) {
                return token.value;
            }

            @Override
            public void l(Token2 token, String s) {
                token.value = s;
            }
        });
        builder.N0("tokenValue");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.tokenValueProperty;
            }

            @Override
            public void l(Token2 token, y property) {
                token.tokenValueProperty = property;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(false);
        // Of all the attributes, this is the only one that calls G0(true) and F0, and F0 gives the
        // name "token_value_index". Renaming that string changes the name handed to the builder.
        builder.S0(true);
        builder.G0(true);
        builder.F0("token_value_index");
        tokenValue = builder.z0();
    }


    public String getTokenValue() {
        return state.q(tokenValue);
    }

    private y sessionsProperty;

    /**
     * Attribute "sessions", holding the token's AbstractSession collection in the inherited field
     * sessions.
     */
    public final static j.d.r.a<Token2, t<AbstractSession>> sessions2;

    static {
        j.d.r.b builder = new s<>("sessions", t.class, AbstractSession.class);
        builder.M0(new w<Token2, t<AbstractSession>>() {
            @Override
            public t<AbstractSession> get(Token2 token) {
                return token.sessions;
            }

            @Override
            public void l(Token2 token, t<AbstractSession> session) {
                token.sessions = session;
            }
        });
        builder.N0("sessions");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.sessionsProperty;
            }

            @Override
            public void l(Token2 token, y property) {
                token.sessionsProperty = property;
            }
        });
        builder.E0(false);
        builder.P0(true);
        builder.J0(false);
        builder.L0(true);
        builder.S0(false);
        // SAVE and DELETE are both passed here, so any cascade behaviour the builder derives from
        // them covers saving and deleting the token's sessions.
        builder.B0(j.d.b.SAVE, j.d.b.DELETE);
        builder.A0(j.d.r.e_2.ONE_TO_MANY);
        // The other side is given as a supplier, so Session.token is read only when get() runs and
        // not while this class initializes. That lets each class refer to the other's static
        // attributes.
        builder.K0(new j.d.x.l.c<j.d.r.a>() {
            @Override
            public j.d.r.a get() {
                return SessionInfo.tokenProperty;
            }
        });
        sessions2 = builder.x0();
    }


    private y billingSessionDurationSecondsProperty;

    /**
     * The attribute is named "billingSessionDurationSeconds" but is stored in the inherited field
     * retryCount. The column name and the Java field name differ on purpose in the accessors
     * below.
     */
    public static final j.d.r.o_2<Token2, Integer> billingSessionDurationSeconds;

    static {
        j.d.r.b builder = new j.d.r.b<>("billingSessionDurationSeconds", int.class);
        builder.M0(new n_2<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.retryCount;
            }

            @Override
            public int j(Token2 token) {
                return token.retryCount;
            }

            @Override
            public void l(Token2 token, Integer integer) {
                token.retryCount = integer;
            }

            @Override
            public void c(Token2 token, int i) {
                token.retryCount = i;
            }
        });
        builder.N0("billingSessionDurationSeconds");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.billingSessionDurationSecondsProperty;
            }

            @Override
            public void l(Token2 token, y property) {
                token.billingSessionDurationSecondsProperty = property;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(false);
        builder.S0(false);
        billingSessionDurationSeconds = builder.y0();
    }

    private y maximumBillingSessionsCountProperty;

    /**
     * Attribute "maximumBillingSessionsCount", stored in the inherited field attemptCount.
     */
    public static final j.d.r.o_2<Token2, Integer> maximumBillingSessionsCount;

    static {
        j.d.r.b builder = new j.d.r.b<>("maximumBillingSessionsCount", int.class);
        builder.M0(new n_2<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.attemptCount;
            }

            @Override
            public int j(Token2 token) {
                return token.attemptCount;
            }

            @Override
            public void l(Token2 token, Integer integer) {
                token.attemptCount = integer;
            }

            @Override
            public void c(Token2 token, int i) {
                token.attemptCount = i;
            }
        });
        builder.N0("maximumBillingSessionsCount");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.maximumBillingSessionsCountProperty;
            }

            @Override
            public void l(Token2 token, y property) {
                token.maximumBillingSessionsCountProperty = property;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(false);
        builder.S0(false);
        maximumBillingSessionsCount = builder.y0();
    }

    private y expirationTimeProperty;

    /**
     * Attribute "expirationTime", stored in the inherited field issuedAt.
     */
    public static final j.d.r.o_2<Token2, Timestamp> expirationTime;

    static {
        j.d.r.b builder = new j.d.r.b<>("expirationTime", Timestamp.class);
        builder.M0(new w<Token2, Timestamp>() {
            @Override
            public Timestamp get(Token2 token) {
                return token.issuedAt;
            }

            @Override
            public void l(Token2 token, Timestamp timestamp) {
                token.issuedAt = timestamp;
            }
        });
        builder.N0("expirationTime");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.expirationTimeProperty;
            }

            @Override
            public void l(Token2 token, y propertyValue) {
                token.expirationTimeProperty = propertyValue;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(true);
        builder.S0(false);
        expirationTime = builder.y0();
    }

    private y minimumExpirationTimeRestMinutesProperty;

    /**
     * Attribute "minimumExpirationTimeRestMinutes", stored in the inherited field failureCount.
     */
    public static final j.d.r.o_2<Token2, Integer> minimumExpirationTimeRestMinutes;

    static {
        j.d.r.b builder = new j.d.r.b<>("minimumExpirationTimeRestMinutes", int.class);
        builder.M0(new n_2<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.failureCount;
            }

            @Override
            public int j(Token2 token) {
                return token.failureCount;
            }

            @Override
            public void l(Token2 token, Integer integer) {
                token.failureCount = integer;
            }

            @Override
            public void c(Token2 token, int i) {
                token.failureCount = i;
            }
        });
        builder.N0("minimumExpirationTimeRestMinutes");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.minimumExpirationTimeRestMinutesProperty;
            }

            @Override
            public void l(Token2 token, y propertyValue) {
                token.minimumExpirationTimeRestMinutesProperty = propertyValue;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(false);
        builder.S0(false);
        minimumExpirationTimeRestMinutes = builder.y0();
    }

    private y usedBillingSessionsCountProperty;

    /**
     * Attribute "usedBillingSessionsCount", stored in the inherited field sequenceNumber.
     */
    public static final j.d.r.o_2<Token2, Integer> usedBillingSessionsCount;

    static {
        j.d.r.b builder = new j.d.r.b<>("usedBillingSessionsCount", int.class);
        builder.M0(new n_2<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.sequenceNumber;
            }

            @Override
            public int j(Token2 token) {
                return token.sequenceNumber;
            }

            @Override
            public void l(Token2 token, Integer integer) {
                token.sequenceNumber = integer;
            }

            @Override
            public void c(Token2 token, int i) {
                token.sequenceNumber = i;
            }
        });
        builder.N0("usedBillingSessionsCount");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.usedBillingSessionsCountProperty;
            }

            @Override
            public void l(Token2 token, y propertyValue) {
                token.usedBillingSessionsCountProperty = propertyValue;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(false);
        builder.S0(false);
        usedBillingSessionsCount = builder.y0();
    }

    public int getUsedBillingSessionsCount() {
        return state.q(usedBillingSessionsCount);
    }

    private y courseIdProperty;

    /**
     * Attribute "courseId", stored in the inherited field tokenKey.
     */
    public static final u<Token2, String> courseId;

    static {
        j.d.r.b builder = new j.d.r.b<>("courseId", String.class);
        builder.M0(new w<Token2, String>() {
            @Override
            public String get(Token2 token) {
                return token.tokenKey;
            }

            @Override
            public void l(Token2 token, String s) {
                token.tokenKey = s;
            }
        });
        builder.N0("courseId");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.courseIdProperty;
            }

            @Override
            public void l(Token2 token, y propertyValue) {
                token.courseIdProperty = propertyValue;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(true);
        builder.S0(false);
        courseId = builder.z0();
    }

    private y minimumBillingSessionCountRestProperty;

    /**
     * Attribute "minimumBillingSessionCountRest", stored in the inherited field maxAttempts.
     */
    public static final j.d.r.o_2<Token2, Integer> minimumBillingSessionCountRest;

    static {
        j.d.r.b builder = new j.d.r.b<>("minimumBillingSessionCountRest", int.class);
        builder.M0(new n_2<Token2>() {
            @Override
            public Integer get(Token2 token) {
                return token.maxAttempts;
            }

            @Override
            public int j(Token2 token) {
                return token.maxAttempts;
            }

            @Override
            public void l(Token2 token, Integer integer) {
                token.maxAttempts = integer;
            }

            @Override
            public void c(Token2 token, int i) {
                token.maxAttempts = i;
            }
        });
        builder.N0("minimumBillingSessionCountRest");
        builder.O0(new w<Token2, y>() {
            @Override
            public y get(Token2 token) {
                return token.minimumBillingSessionCountRestProperty;
            }

            @Override
            public void l(Token2 token, y propertyValue) {
                token.minimumBillingSessionCountRestProperty = propertyValue;
            }
        });
        builder.E0(false);
        builder.P0(false);
        builder.J0(false);
        builder.L0(false);
        builder.S0(false);
        minimumBillingSessionCountRest = builder.y0();
    }

    public int getMinimumExpirationTimeRestMinutes() {
        return state.q(minimumExpirationTimeRestMinutes);
    }

    public t<AbstractSession> getSessions() {
        return state.q(sessions2);
    }

    /**
     * Type metadata for entity "Token" with Token as its base class. It lists every attribute
     * declared above.
     */
    public static final v<Token2> metadata;

    static {
        j.d.r.w builder = new j.d.r.w<>(Token2.class, "Token");
        builder.h(Token.class);
        builder.i(true);
        builder.k(false);
        builder.o(false);
        builder.p(false);
        builder.r(false);
        // Factory the builder is given for creating fresh Token2 instances. It uses the
        // no-argument constructor.
        builder.j(new j.d.x.l.c<Token2>() {
            @Override
            public Token2 get() {
                return new Token2();
            }
        });
        // Gives the builder access to each entity's per-instance state object.
        builder.n(new j.d.x.l.a<Token2, i_2<Token2>>() {
            @Override
            public i_2<Token2> b(Token2 entity) {
                return entity.state;
            }
        });
        // Every attribute declared in this class must be added here. An attribute left out is not
        // part of the metadata that every instance's state is built from.
        builder.a(minimumBillingSessionCountRest);
        builder.a(tokenValue);
        builder.a(usedBillingSessionsCount);
        builder.a(maximumBillingSessionsCount);
        builder.a(sessions2);
        builder.a(minimumExpirationTimeRestMinutes);
        builder.a(courseId);
        builder.a(expirationTime);
        builder.a(tokenId);
        builder.a(billingSessionDurationSeconds);
        metadata = builder.g();
    }

    /**
     * Each setter writes through state with its attribute rather than assigning the field
     * directly, so the change passes through the state object.
     */
    public void setBillingSessionDurationSeconds(int billingSessionDurationSeconds) {
        state.F(Token2.billingSessionDurationSeconds, billingSessionDurationSeconds);
    }

    public void setCourseId(String courseId) {
        state.F(Token2.courseId, courseId);
    }

    public void setExpirationTime(Timestamp expirationTime) {
        state.F(Token2.expirationTime, expirationTime);
    }

    public void setMaximumBillingSessionsCount(int maximumBillingSessionsCount) {
        state.F(Token2.maximumBillingSessionsCount, maximumBillingSessionsCount);
    }

    public void setMinimumBillingSessionCountRest(int minimumBillingSessionCountRest) {
        state.F(Token2.minimumBillingSessionCountRest, minimumBillingSessionCountRest);
    }

    public void setMinimumExpirationTimeRestMinutes(int minimumExpirationTimeRestMinutes) {
        state.F(Token2.minimumExpirationTimeRestMinutes, minimumExpirationTimeRestMinutes);
    }

    public void setTokenValue(String tokenValue) {
        state.F(Token2.tokenValue, tokenValue);
    }

    public void setUsedBillingSessionsCount(int usedBillingSessionsCount) {
        state.F(Token2.usedBillingSessionsCount, usedBillingSessionsCount);
    }

    /**
     * Equality is delegated wholly to state. Two instances are equal only when both are Token2 and
     * their state objects are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Token2 && ((Token2)o).state.equals(state);
    }

    /**
     * Uses the same state as equals, so equal tokens give equal hash codes.
     */
    @Override
    public int hashCode() {
        return state.hashCode();
    }

    @Override
    public String toString() {
        return state.toString();
    }

    public int getBillingSessionDurationSeconds() {
        return state.q(billingSessionDurationSeconds);
    }

    public String getCourseId() {
        return state.q(courseId);
    }

    public Timestamp getExpirationTime() {
        return state.q(expirationTime);
    }

    public long getTokenId() {
        return state.q(tokenId);
    }

    public int getMaximumBillingSessionsCount() {
        return state.q(maximumBillingSessionsCount);
    }

    /**
     * Each instance's state is built from the static metadata. Class initialization finishes every
     * static block before any constructor runs, so metadata is already set here even though this
     * field is declared last. It is transient, so it takes no part in Java serialization.
     */
    private final transient i_2<Token2> state = new i_2<>(this, metadata);
    
}
