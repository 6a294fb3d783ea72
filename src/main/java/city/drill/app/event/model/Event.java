package city.drill.app.event.model;

import j.d.r.b;
import j.d.r.o_2;
import j.d.r.q_2;
import j.d.r.u;
import j.d.r.v;
import j.d.s.a;
import j.d.s.i_2;
import j.d.s.w;
import j.d.s.y;
import j.d.x.l.c;

import java.sql.Timestamp;

/**
 * Persisted entity for the EVENTS model, with its attribute descriptors.
 */
public class Event extends EventBase {

    /**
     * The singleton property descriptor for the <code>valid</code> property of {@link Event}.
     */
    public static final q_2<Event, Boolean> validDescriptor;

    /**
     * The singleton property descriptor for the <code>date</code> property of {@link Event}.
     */
    public static final o_2<Event, Timestamp> dateDescriptor;

    /**
     * The singleton property descriptor for the <code>extraDataJson</code> property of {@link Event}.
     */
    public static final u<Event, String> extraDataJsonDescriptor;

    /**
     * The singleton property descriptor for the <code>eventType</code> property of {@link Event}.
     */
    public static final u<Event, String> eventTypeDescriptor;

    /**
     * The singleton entity descriptor for the <code>Event</code> entity {@link Event}.
     */
    public static final v<Event> descriptor;

    private y validState;
    private y dateState;
    private y extraDataJsonState;
    private y eventTypeState;
    /**
     * Each instance owns one handler bound to the shared descriptor; equality, hashing, toString
     * and all accessors below go through it rather than the raw fields.
     */
    private final transient i_2<Event> handler = new i_2<>(this, Event.descriptor);

    static {
        // The valid property is typed by the primitive boolean class, so its accessor supplies
        // both boxed get and l and primitive a and g paths onto the same field.
        final b<Event, Boolean> validBuilder = new b<>("valid", boolean.class);
        validBuilder.M0(new a<Event>() {
            @Override
            public Boolean get(final Event entity) {
                return entity.valid;
            }

            @Override
            public boolean a(final Event entity) {
                return entity.valid;
            }

            @Override
            public void l(final Event entity, final Boolean value) {
                // Unboxing here throws a NullPointerException if a null Boolean is passed in.
                entity.valid = value;
            }

            @Override
            public void g(final Event entity, final boolean value) {
                entity.valid = value;
            }
        });
        validBuilder.N0("valid");
        validBuilder.O0(new w<Event, y>() {
            @Override
            public y get(final Event entity) {
                return entity.validState;
            }

            @Override
            public void l(final Event entity, final y state) {
                entity.validState = state;
            }
        });
        // The valid property passes false to L0, while date, eventType and extraDataJson pass
        // true; keep that difference if these flags are edited.
        validBuilder.E0(false);
        validBuilder.P0(false);
        validBuilder.J0(false);
        validBuilder.L0(false);
        validBuilder.S0(false);
        // Only this builder finishes with x0; date uses y0 and the two strings use z0, matching
        // the distinct descriptor types declared above.
        validDescriptor = validBuilder.x0();

        final b<Event, Timestamp> dateBuilder = new b<>("date", Timestamp.class);
        dateBuilder.M0(new w<Event, Timestamp>() {
            @Override
            public Timestamp get(final Event entity) {
                return entity.timestamp;
            }

            @Override
            public void l(final Event entity, final Timestamp value) {
                entity.timestamp = value;
            }
        });
        dateBuilder.N0("date");
        dateBuilder.O0(new w<Event, y>() {
            @Override
            public y get(final Event entity) {
                return entity.dateState;
            }

            @Override
            public void l(final Event entity, final y state) {
                entity.dateState = state;
            }
        });
        dateBuilder.E0(false);
        dateBuilder.P0(false);
        dateBuilder.J0(false);
        dateBuilder.L0(true);
        dateBuilder.S0(false);
        dateDescriptor = dateBuilder.y0();

        final b<Event, String> extraDataJsonBuilder = new b<>("extraDataJson", String.class);
        extraDataJsonBuilder.M0(new w<Event, String>() {
            @Override
            public String get(final Event entity) {
                return entity.extraDataJson;
            }

            @Override
            public void l(final Event entity, final String value) {
                entity.extraDataJson = value;
            }
        });
        extraDataJsonBuilder.N0("extraDataJson");
        extraDataJsonBuilder.O0(new w<Event, y>() {
            @Override
            public y get(final Event entity) {
                return entity.extraDataJsonState;
            }

            @Override
            public void l(final Event entity, final y state) {
                entity.extraDataJsonState = state;
            }
        });
        extraDataJsonBuilder.E0(false);
        extraDataJsonBuilder.P0(false);
        extraDataJsonBuilder.J0(false);
        extraDataJsonBuilder.L0(true);
        extraDataJsonBuilder.S0(false);
        extraDataJsonDescriptor = extraDataJsonBuilder.z0();

        final b<Event, String> eventTypeBuilder = new b<>("eventType", String.class);
        eventTypeBuilder.M0(new w<Event, String>() {
            @Override
            public String get(final Event entity) {
                return entity.eventType;
            }

            @Override
            public void l(final Event entity, final String value) {
                entity.eventType = value;
            }
        });
        eventTypeBuilder.N0("eventType");
        eventTypeBuilder.O0(new w<Event, y>() {
            @Override
            public y get(final Event entity) {
                return entity.eventTypeState;
            }

            @Override
            public void l(final Event entity, final y state) {
                entity.eventTypeState = state;
            }
        });
        eventTypeBuilder.E0(false);
        eventTypeBuilder.P0(false);
        eventTypeBuilder.J0(false);
        eventTypeBuilder.L0(true);
        eventTypeBuilder.S0(false);
        eventTypeDescriptor = eventTypeBuilder.z0();

        // Built last because it needs every property descriptor to already exist; EventBase is
        // named as the class holding the backing fields.
        final j.d.r.w<Event> descriptorBuilder = new j.d.r.w<>(Event.class, "Event");
        descriptorBuilder.h(EventBase.class);
        descriptorBuilder.i(true);
        descriptorBuilder.k(false);
        descriptorBuilder.o(false);
        descriptorBuilder.p(false);
        descriptorBuilder.r(false);
        descriptorBuilder.j(new c<Event>() {
            @Override
            public Event get() {
                // The factory must return a fresh Event so each gets its own handler.
                return new Event();
            }
        });
        descriptorBuilder.n(new j.d.x.l.a<Event, i_2<Event>>() {
            @Override
            public i_2<Event> b(final Event entity) {
                return entity.handler;
            }

        });
        // The four properties are registered in this order: date, valid, eventType, extraDataJson.
        descriptorBuilder.a(dateDescriptor);
        descriptorBuilder.a(validDescriptor);
        descriptorBuilder.a(eventTypeDescriptor);
        descriptorBuilder.a(extraDataJsonDescriptor);
        descriptor = descriptorBuilder.g();
    }

    @Override
    public boolean equals(Object o) {
        // Two events are equal exactly when their handlers are equal, so the handler decides
        // identity, not the field values read directly.
        return (o instanceof Event) && (((Event) o).handler.equals(this.handler));
    }

    @Override
    public int hashCode() {
        return this.handler.hashCode();
    }

    //////////////////////////////
    // ATTRIBUTE ACCESSORS
    //////////////////////////////

    /**
     * The date field.
     */
    public java.sql.Timestamp getDate() {
        // Reads go through the handler with the property descriptor instead of the field, so any
        // handling the handler adds applies on every get.
        return (Timestamp) this.handler.q(dateDescriptor);
    }

    /**
     * The eventType field.
     */
    public java.lang.String getEventType() {
        return (String) this.handler.q(eventTypeDescriptor);
    }

    /**
     * The extraDataJson field.
     */
    public java.lang.String getExtraDataJson() {
        return (String) this.handler.q(extraDataJsonDescriptor);
    }

    /**
     * The date field.
     */
    public void setDate(java.sql.Timestamp value) {
        this.handler.F(dateDescriptor, value);

    }

    /**
     * The eventType field.
     */
    public void setEventType(java.lang.String value) {
        this.handler.F(eventTypeDescriptor, value);

    }

    /**
     * The extraDataJson field.
     */
    public void setExtraDataJson(java.lang.String value) {
        this.handler.F(extraDataJsonDescriptor, value);

    }

    /**
     * The valid field.
     */
    public void setValid(boolean value) {
        // There is no getValid accessor; the valid flag is read only through validDescriptor.
        this.handler.F(validDescriptor, value);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return handler.toString();
    }
}
