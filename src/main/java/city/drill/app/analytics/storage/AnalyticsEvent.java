/*
 * Persistence entity for one stored analytics event, built on requery metadata. A static block
 * creates one attribute per stored value, each wired to a field inherited from AnalyticsEventBase
 * and to a private PropertyState slot, then assembles them into ENTITY_TYPE. Every getter and
 * setter goes through the per-instance EntityProxy, which reads and writes those fields via the
 * attributes; equals and hashCode delegate to it too. The static block must finish before any
 * instance exists, since each instance's proxy needs ENTITY_TYPE.
 */
package city.drill.app.analytics.storage;

import io.requery.meta.NumericAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.sql.Timestamp;

/**
 * Extends AnalyticsEventBase for its five plain fields; the attribute properties below read and
 * write those fields directly because both classes share a package.
 */
public class AnalyticsEvent extends AnalyticsEventBase {

    /**
     * The Integer attributes (LESSON_TIME and DATE) are built with buildNumeric, while the String attributes
     * are built with buildString.
     */
    public static final NumericAttribute<AnalyticsEvent, Integer> LESSON_TIME;
    /**
     * Backed by the base field extraData, although the attribute itself is named extraDataJson.
     */
    public static final StringAttribute<AnalyticsEvent, String> EXTRA_DATA_JSON;
    public static final StringAttribute<AnalyticsEvent, String> CATEGORY;
    public static final StringAttribute<AnalyticsEvent, String> ACTION;
    /**
     * The only Timestamp-typed attribute; the other four are Integer or String.
     */
    public static final NumericAttribute<AnalyticsEvent, Timestamp> DATE;

    /**
     * Created per instance with ENTITY_TYPE, which the static block has already assigned, because
     * class initialization completes before any constructor runs; transient keeps it out of Java
     * serialization.
     */
    private final transient EntityProxy<AnalyticsEvent> entityState = new EntityProxy<>(this, ENTITY_TYPE);

    @Override
    public boolean equals(Object obj) {
        // Two events are equal only when their proxies compare equal; any other type, including
        // null, gives false.
        return obj instanceof AnalyticsEvent &&
                ((AnalyticsEvent) obj).entityState.equals(entityState);
    }

    @Override
    public int hashCode() {
        // Uses the same proxy as equals, so equal events hash alike.
        return entityState.hashCode();
    }

    public String getAction() {
        return entityState.get(ACTION);
    }

    public String getCategory() {
        return entityState.get(CATEGORY);
    }

    public Timestamp getDate() {
        return entityState.get(DATE);
    }

    public String getExtraDataJson() {
        return entityState.get(EXTRA_DATA_JSON);
    }

    /**
     * The proxy returns an Integer, which is unboxed into the int result.
     */
    public int getLessonTime() {
        return entityState.get(LESSON_TIME);
    }

    public void setAction(String value) {
        entityState.set(ACTION, value);
    }

    public void setCategory(String value) {
        entityState.set(CATEGORY, value);
    }

    public void setDate(Timestamp value) {
        entityState.set(DATE, value);
    }

    public void setExtraDataJson(String value) {
        entityState.set(EXTRA_DATA_JSON, value);
    }

    @Override
    public String toString() {
        return entityState.toString();
    }

    /**
     * Boxes the int for the proxy; the attribute's IntProperty then stores it in the primitive
     * lessonTime field.
     */
    public void setLessonTime(int value) {
        entityState.set(LESSON_TIME, value);
    }

    /**
     * Per-attribute state slots, read and written only through the setPropertyState accessors below.
     */
    private PropertyState lessonTimeState;
    private PropertyState extraDataJsonState;
    private PropertyState categoryState;
    private PropertyState actionState;
    private PropertyState dateState;

    /**
     * Assigned last in the static block, after every attribute exists; AnalyticsEventSchema
     * registers it in its model.
     */
    public static final Type<AnalyticsEvent> ENTITY_TYPE;

    // Attribute and entity type metadata for the persistence layer
    static {
        // Declared with int.class to match the primitive lessonTime field in AnalyticsEventBase.
        io.requery.meta.AttributeBuilder<AnalyticsEvent, Integer> lessonTime = new io.requery.meta.AttributeBuilder<>("lessonTime", int.class);
        // IntProperty lets the persistence layer use getInt and setInt on the primitive field
        // directly, while get and set box and unbox the same value.
        lessonTime.setProperty(new IntProperty<AnalyticsEvent>() {

            @Override
            public int getInt(AnalyticsEvent object) {
                return object.lessonTime;
            }

            @Override
            public void setInt(AnalyticsEvent object, int value) {
                object.lessonTime = value;
            }

            @Override
            public Integer get(AnalyticsEvent object) {
                return Integer.valueOf(object.lessonTime);
            }

            @Override
            public void set(AnalyticsEvent object, Integer value) {
                // Unboxes without a null check, so a null value throws NullPointerException; the
                // int field cannot hold null.
                object.lessonTime = value.intValue();
            }
        });
        // Each setPropertyName repeats the attribute name given to the constructor.
        lessonTime.setPropertyName("lessonTime");
        // Every attribute gets its own pair of state accessors; here they target lessonTimeState,
        // so this attribute's state never shares a slot with another's.
        lessonTime.setPropertyState(new Property<AnalyticsEvent, PropertyState>() {

            @Override
            public PropertyState get(AnalyticsEvent object) {
                return object.lessonTimeState;
            }

            @Override
            public void set(AnalyticsEvent object, PropertyState value) {
                object.lessonTimeState = value;
            }
        });
        // lessonTime is the only attribute with setNullable(false); the other four pass true.
        lessonTime.setGenerated(false);
        lessonTime.setReadOnly(false);
        lessonTime.setLazy(false);
        lessonTime.setNullable(false);
        lessonTime.setUnique(false);
        LESSON_TIME = lessonTime.buildNumeric();

        // The attribute name extraDataJson differs from the base field it reads, extraData; the
        // getters and setters on this class follow the attribute name.
        io.requery.meta.AttributeBuilder<AnalyticsEvent, String> extraDataJson = new io.requery.meta.AttributeBuilder<>("extraDataJson", String.class);
        extraDataJson.setProperty(new Property<AnalyticsEvent, String>() {

            @Override
            public String get(AnalyticsEvent object) {
                return object.extraData;
            }

            @Override
            public void set(AnalyticsEvent object, String value) {
                object.extraData = value;
            }
        });
        extraDataJson.setPropertyName("extraDataJson");
        extraDataJson.setPropertyState(new Property<AnalyticsEvent, PropertyState>() {

            @Override
            public PropertyState get(AnalyticsEvent object) {
                return object.extraDataJsonState;
            }

            @Override
            public void set(AnalyticsEvent object, PropertyState value) {
                object.extraDataJsonState = value;
            }
        });
        extraDataJson.setGenerated(false);
        extraDataJson.setReadOnly(false);
        extraDataJson.setLazy(false);
        // Nullable, so an event can be stored without extra data.
        extraDataJson.setNullable(true);
        extraDataJson.setUnique(false);
        EXTRA_DATA_JSON = extraDataJson.buildString();

        // Category, action and date follow the same pattern as extraDataJson, except that each
        // field name matches its attribute name.
        io.requery.meta.AttributeBuilder<AnalyticsEvent, String> category = new io.requery.meta.AttributeBuilder<>("category", String.class);
        category.setProperty(new Property<AnalyticsEvent, String>() {

            @Override
            public String get(AnalyticsEvent object) {
                return object.category;
            }

            @Override
            public void set(AnalyticsEvent object, String value) {
                object.category = value;
            }
        });
        category.setPropertyName("category");
        category.setPropertyState(new Property<AnalyticsEvent, PropertyState>() {

            @Override
            public PropertyState get(AnalyticsEvent object) {
                return object.categoryState;
            }

            @Override
            public void set(AnalyticsEvent object, PropertyState value) {
                object.categoryState = value;
            }
        });
        category.setGenerated(false);
        category.setReadOnly(false);
        category.setLazy(false);
        category.setNullable(true);
        category.setUnique(false);
        CATEGORY = category.buildString();

        io.requery.meta.AttributeBuilder<AnalyticsEvent, String> action = new io.requery.meta.AttributeBuilder<>("action", String.class);
        action.setProperty(new Property<AnalyticsEvent, String>() {

            @Override
            public String get(AnalyticsEvent object) {
                return object.action;
            }

            @Override
            public void set(AnalyticsEvent object, String value) {
                object.action = value;
            }
        });
        action.setPropertyName("action");
        action.setPropertyState(new Property<AnalyticsEvent, PropertyState>() {

            @Override
            public PropertyState get(AnalyticsEvent object) {
                return object.actionState;
            }

            @Override
            public void set(AnalyticsEvent object, PropertyState value) {
                object.actionState = value;
            }
        });
        action.setGenerated(false);
        action.setReadOnly(false);
        action.setLazy(false);
        action.setNullable(true);
        action.setUnique(false);
        ACTION = action.buildString();

        // The date value sits in the inherited date field as a java.sql.Timestamp.
        io.requery.meta.AttributeBuilder<AnalyticsEvent, Timestamp> date = new io.requery.meta.AttributeBuilder<>("date", Timestamp.class);
        date.setProperty(new Property<AnalyticsEvent, Timestamp>() {

            @Override
            public Timestamp get(AnalyticsEvent object) {
                return object.date;
            }

            @Override
            public void set(AnalyticsEvent object, Timestamp value) {
                object.date = value;
            }
        });
        date.setPropertyName("date");
        date.setPropertyState(new Property<AnalyticsEvent, PropertyState>() {

            @Override
            public PropertyState get(AnalyticsEvent object) {
                return object.dateState;
            }

            @Override
            public void set(AnalyticsEvent object, PropertyState value) {
                object.dateState = value;
            }
        });
        date.setGenerated(false);
        date.setReadOnly(false);
        date.setLazy(false);
        date.setNullable(true);
        date.setUnique(false);
        DATE = date.buildNumeric();

        // Names the type AnalyticsEvent and records AnalyticsEventBase as its base type. The flags
        // that follow mark it cacheable, mutable, writable, stateful and not a view.
        io.requery.meta.TypeBuilder<AnalyticsEvent> type = new io.requery.meta.TypeBuilder<>(AnalyticsEvent.class, "AnalyticsEvent");
        type.setBaseType(AnalyticsEventBase.class);
        type.setCacheable(true);
        type.setImmutable(false);
        type.setReadOnly(false);
        type.setStateless(false);
        type.setView(false);
        // Supplies a new empty instance whenever the persistence layer needs a fresh object to
        // fill.
        type.setFactory(new io.requery.util.function.Supplier<AnalyticsEvent>() {

            @Override
            public AnalyticsEvent get() {
                return new AnalyticsEvent();
            }
        });
        // Hands back the instance's own proxy, the same one the getters and setters use, so the
        // library and the accessors share one state.
        type.setProxyProvider(new io.requery.util.function.Function<AnalyticsEvent, EntityProxy<AnalyticsEvent>>() {

            @Override
            public EntityProxy<AnalyticsEvent> apply(AnalyticsEvent obj) {
                return obj.entityState;
            }
        });
        // All five attributes must be added before build(); if one is left out, it is missing from the
        // entity type.
        type.addAttribute(DATE);
        type.addAttribute(ACTION);
        type.addAttribute(CATEGORY);
        type.addAttribute(EXTRA_DATA_JSON);
        type.addAttribute(LESSON_TIME);
        // Built after all attributes are added; the result is the type that each new instance's
        // proxy receives.
        ENTITY_TYPE = type.build();
    }
}
