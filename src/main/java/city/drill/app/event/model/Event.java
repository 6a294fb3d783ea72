/*
 * Defines the persisted form of a training event by extending EventBase with requery metadata and
 * a per-instance proxy. A static block builds one attribute descriptor for each of the four stored
 * fields; each descriptor pairs an accessor that reads and writes the EventBase field directly
 * with an accessor for that property's PropertyState slot. The four descriptors are then gathered
 * into the Event type descriptor. Every instance routes its getters and setters through its own
 * EntityProxy bound to that type, and equality, hashing and text output also come from that proxy
 * rather than from the raw fields.
 */
package city.drill.app.event.model;

import io.requery.meta.AttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Supplier;

import java.sql.Timestamp;

/**
 * Persisted entity for the EVENTS model, with its attribute descriptors.
 */
public class Event extends EventBase {

    /**
     * The singleton property descriptor for the <code>valid</code> property of {@link Event}.
     */
    public static final QueryAttribute<Event, Boolean> validDescriptor;

    /**
     * The singleton property descriptor for the <code>date</code> property of {@link Event}.
     */
    public static final NumericAttribute<Event, Timestamp> dateDescriptor;

    /**
     * The singleton property descriptor for the <code>extraDataJson</code> property of {@link Event}.
     */
    public static final StringAttribute<Event, String> extraDataJsonDescriptor;

    /**
     * The singleton property descriptor for the <code>eventType</code> property of {@link Event}.
     */
    public static final StringAttribute<Event, String> eventTypeDescriptor;

    /**
     * The singleton entity descriptor for the <code>Event</code> entity {@link Event}.
     */
    public static final Type<Event> descriptor;

    /**
     * Per-property state slots, one per attribute; they are touched only by the setPropertyState
     * accessors built in the static block, which hand them to the proxy.
     */
    private PropertyState validState;
    private PropertyState dateState;
    private PropertyState extraDataJsonState;
    private PropertyState eventTypeState;
    /**
     * Each instance owns one proxy tied to the shared type descriptor; the class's static block
     * has run before any constructor, so descriptor is already set here. Being transient, it is
     * skipped by Java serialization.
     */
    private final transient EntityProxy<Event> handler = new EntityProxy<>(this, Event.descriptor);

    static {
        // The valid property is typed by the primitive boolean class, so its accessor supplies
        // both boxed get and set and primitive getBoolean and setBoolean paths onto the same field.
        final AttributeBuilder<Event, Boolean> validBuilder = new AttributeBuilder<>("valid", boolean.class);
        validBuilder.setProperty(new BooleanProperty<Event>() {
            @Override
            public Boolean get(final Event entity) {
                // The boxed path returns the primitive field autoboxed, so it never yields null.
                return entity.valid;
            }

            @Override
            public boolean getBoolean(final Event entity) {
                return entity.valid;
            }

            @Override
            public void set(final Event entity, final Boolean value) {
                // Unboxing a null Boolean here throws NullPointerException, so callers must pass a
                // value; this matches the setNullable(false) flag below.
                entity.valid = value;
            }

            @Override
            public void setBoolean(final Event entity, final boolean value) {
                entity.valid = value;
            }
        });
        validBuilder.setPropertyName("valid");
        // Lets the proxy store and read the load or change state for valid in validState, separate
        // from the value itself.
        validBuilder.setPropertyState(new Property<Event, PropertyState>() {
            @Override
            public PropertyState get(final Event entity) {
                return entity.validState;
            }

            @Override
            public void set(final Event entity, final PropertyState state) {
                entity.validState = state;
            }
        });
        // The valid property passes false to setNullable, while date, eventType and extraDataJson pass
        // true; keep that difference if these flags are edited.
        validBuilder.setGenerated(false);
        validBuilder.setReadOnly(false);
        validBuilder.setLazy(false);
        validBuilder.setNullable(false);
        validBuilder.setUnique(false);
        // Only this builder finishes with build; date uses buildNumeric and the two strings use buildString, matching
        // the distinct descriptor types declared above.
        validDescriptor = validBuilder.build();

        // The attribute is named date but its accessor reads and writes the EventBase field
        // timestamp, so getDate and setDate act on that field.
        final AttributeBuilder<Event, Timestamp> dateBuilder = new AttributeBuilder<>("date", Timestamp.class);
        dateBuilder.setProperty(new Property<Event, Timestamp>() {
            @Override
            public Timestamp get(final Event entity) {
                return entity.timestamp;
            }

            @Override
            public void set(final Event entity, final Timestamp value) {
                entity.timestamp = value;
            }
        });
        dateBuilder.setPropertyName("date");
        dateBuilder.setPropertyState(new Property<Event, PropertyState>() {
            @Override
            public PropertyState get(final Event entity) {
                return entity.dateState;
            }

            @Override
            public void set(final Event entity, final PropertyState state) {
                entity.dateState = state;
            }
        });
        dateBuilder.setGenerated(false);
        dateBuilder.setReadOnly(false);
        dateBuilder.setLazy(false);
        // A date may be absent, so a stored Event can come back with a null timestamp.
        dateBuilder.setNullable(true);
        dateBuilder.setUnique(false);
        // buildNumeric yields the NumericAttribute type that dateDescriptor is declared with.
        dateDescriptor = dateBuilder.buildNumeric();

        // Holds the extra data already serialized as JSON text; the entity itself neither parses
        // nor checks it.
        final AttributeBuilder<Event, String> extraDataJsonBuilder = new AttributeBuilder<>("extraDataJson", String.class);
        extraDataJsonBuilder.setProperty(new Property<Event, String>() {
            @Override
            public String get(final Event entity) {
                return entity.extraDataJson;
            }

            @Override
            public void set(final Event entity, final String value) {
                entity.extraDataJson = value;
            }
        });
        extraDataJsonBuilder.setPropertyName("extraDataJson");
        extraDataJsonBuilder.setPropertyState(new Property<Event, PropertyState>() {
            @Override
            public PropertyState get(final Event entity) {
                return entity.extraDataJsonState;
            }

            @Override
            public void set(final Event entity, final PropertyState state) {
                entity.extraDataJsonState = state;
            }
        });
        extraDataJsonBuilder.setGenerated(false);
        extraDataJsonBuilder.setReadOnly(false);
        extraDataJsonBuilder.setLazy(false);
        // Null is allowed, so an event may carry no extra data at all.
        extraDataJsonBuilder.setNullable(true);
        extraDataJsonBuilder.setUnique(false);
        extraDataJsonDescriptor = extraDataJsonBuilder.buildString();

        // The event type is kept as plain text, so nothing here checks it against any set of
        // allowed names.
        final AttributeBuilder<Event, String> eventTypeBuilder = new AttributeBuilder<>("eventType", String.class);
        eventTypeBuilder.setProperty(new Property<Event, String>() {
            @Override
            public String get(final Event entity) {
                return entity.eventType;
            }

            @Override
            public void set(final Event entity, final String value) {
                entity.eventType = value;
            }
        });
        eventTypeBuilder.setPropertyName("eventType");
        eventTypeBuilder.setPropertyState(new Property<Event, PropertyState>() {
            @Override
            public PropertyState get(final Event entity) {
                return entity.eventTypeState;
            }

            @Override
            public void set(final Event entity, final PropertyState state) {
                entity.eventTypeState = state;
            }
        });
        eventTypeBuilder.setGenerated(false);
        eventTypeBuilder.setReadOnly(false);
        eventTypeBuilder.setLazy(false);
        eventTypeBuilder.setNullable(true);
        eventTypeBuilder.setUnique(false);
        eventTypeDescriptor = eventTypeBuilder.buildString();

        // The type descriptor is named Event with EventBase as its base type; it is marked
        // cacheable and mutable, and is neither read-only, stateless nor a view.
        final io.requery.meta.TypeBuilder<Event> descriptorBuilder = new io.requery.meta.TypeBuilder<>(Event.class, "Event");
        descriptorBuilder.setBaseType(EventBase.class);
        descriptorBuilder.setCacheable(true);
        descriptorBuilder.setImmutable(false);
        descriptorBuilder.setReadOnly(false);
        descriptorBuilder.setStateless(false);
        descriptorBuilder.setView(false);
        // The factory gives back a fresh Event, and each new instance builds its own proxy through
        // the handler initializer.
        descriptorBuilder.setFactory(new Supplier<Event>() {
            @Override
            public Event get() {
                return new Event();
            }
        });
        // Returning the instance's own handler means the framework and the accessor methods below
        // share one proxy per entity, so values set by either side are seen by both.
        descriptorBuilder.setProxyProvider(new io.requery.util.function.Function<Event, EntityProxy<Event>>() {
            @Override
            public EntityProxy<Event> apply(final Event entity) {
                return entity.handler;
            }

        });
        descriptorBuilder.addAttribute(dateDescriptor);
        descriptorBuilder.addAttribute(validDescriptor);
        descriptorBuilder.addAttribute(eventTypeDescriptor);
        descriptorBuilder.addAttribute(extraDataJsonDescriptor);
        // descriptor is assigned only after all four attributes are added, which is why the
        // attribute descriptors must be built first in this block.
        descriptor = descriptorBuilder.build();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided by the two proxies; a null or non-Event argument fails the
        // instanceof test and gives false.
        return (o instanceof Event) && (((Event) o).handler.equals(this.handler));
    }

    @Override
    public int hashCode() {
        // Uses the same proxy as equals, so equal entities produce equal hash codes.
        return this.handler.hashCode();
    }

    //////////////////////////////
    // ATTRIBUTE ACCESSORS
    //////////////////////////////

    /**
     * The date field.
     */
    public java.sql.Timestamp getDate() {
        // Reads through the proxy by descriptor instead of the timestamp field, then casts the
        // returned Object back to Timestamp.
        return (Timestamp) this.handler.get(dateDescriptor);
    }

    /**
     * The eventType field.
     */
    public java.lang.String getEventType() {
        return (String) this.handler.get(eventTypeDescriptor);
    }

    /**
     * The extraDataJson field.
     */
    public java.lang.String getExtraDataJson() {
        return (String) this.handler.get(extraDataJsonDescriptor);
    }

    /**
     * The date field.
     */
    public void setDate(java.sql.Timestamp value) {
        // Writes go through the proxy so it can record the change for this property; assigning the
        // field directly would bypass that.
        this.handler.set(dateDescriptor, value);

    }

    /**
     * The eventType field.
     */
    public void setEventType(java.lang.String value) {
        this.handler.set(eventTypeDescriptor, value);

    }

    /**
     * The extraDataJson field.
     */
    public void setExtraDataJson(java.lang.String value) {
        // The string is stored as given; turning objects into this JSON happens outside the
        // entity.
        this.handler.set(extraDataJsonDescriptor, value);

    }

    /**
     * The valid field.
     */
    public void setValid(boolean value) {
        // The primitive argument is autoboxed to Boolean to fit the set signature, so the stored
        // value is never null.
        this.handler.set(validDescriptor, value);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The text form comes from the proxy, not from the raw EventBase fields.
        return handler.toString();
    }
}
