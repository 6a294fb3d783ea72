package city.drill.app.analytics.storage;

import j.d.r.o_2;
import j.d.r.u;
import j.d.r.v;
import j.d.s.i_2;
import j.d.s.n_2;
import j.d.s.w;
import j.d.s.y;

import java.sql.Timestamp;

/**
 * Persistent form of an event. Every getter and setter goes through entityState, so the
 * persistence layer observes each field access.
 */
public class AnalyticsEvent extends AnalyticsEventBase {

    /**
     * The Integer attributes (LESSON_TIME and DATE) are built with y0, while the String attributes
     * are built with z0.
     */
    public static final o_2<AnalyticsEvent, Integer> LESSON_TIME;
    public static final u<AnalyticsEvent, String> EXTRA_DATA_JSON;
    public static final u<AnalyticsEvent, String> CATEGORY;
    public static final u<AnalyticsEvent, String> ACTION;
    public static final o_2<AnalyticsEvent, Timestamp> DATE;

    /**
     * Marked transient so that it is kept out of Java serialization; it is created per instance
     * with ENTITY_TYPE.
     */
    private final transient i_2<AnalyticsEvent> entityState = new i_2<>(this, ENTITY_TYPE);

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode delegate to entityState, so two instances compare equal only when
        // their entity states do.
        return obj instanceof AnalyticsEvent &&
                ((AnalyticsEvent) obj).entityState.equals(entityState);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    public String getAction() {
        return entityState.q(ACTION);
    }

    public String getCategory() {
        return entityState.q(CATEGORY);
    }

    public Timestamp getDate() {
        return entityState.q(DATE);
    }

    public String getExtraDataJson() {
        return entityState.q(EXTRA_DATA_JSON);
    }

    public int getLessonTime() {
        // Unboxed to int, so a null stored value would throw NullPointerException here.
        return entityState.q(LESSON_TIME);
    }

    public void setAction(String value) {
        entityState.F(ACTION, value);
    }

    public void setCategory(String value) {
        entityState.F(CATEGORY, value);
    }

    public void setDate(Timestamp value) {
        entityState.F(DATE, value);
    }

    public void setExtraDataJson(String value) {
        entityState.F(EXTRA_DATA_JSON, value);
    }

    @Override
    public String toString() {
        return entityState.toString();
    }

    public void setLessonTime(int value) {
        entityState.F(LESSON_TIME, value);
    }

    /**
     * Per-attribute state slots, read and written only through the O0 accessors below.
     */
    private y lessonTimeState;
    private y extraDataJsonState;
    private y categoryState;
    private y actionState;
    private y dateState;

    public static final v<AnalyticsEvent> ENTITY_TYPE;

    // Attribute and entity type metadata for the persistence layer
    static {
        j.d.r.b<AnalyticsEvent, Integer> lessonTime = new j.d.r.b<>("lessonTime", int.class);
        // The primitive accessor avoids boxing; the boxed path below unboxes, so passing a null
        // Integer there would throw.
        lessonTime.M0(new n_2<AnalyticsEvent>() {

            @Override
            public int j(AnalyticsEvent object) {
                return object.lessonTime;
            }

            @Override
            public void c(AnalyticsEvent object, int value) {
                object.lessonTime = value;
            }

            @Override
            public Integer get(AnalyticsEvent object) {
                return Integer.valueOf(object.lessonTime);
            }

            @Override
            public void l(AnalyticsEvent object, Integer value) {
                object.lessonTime = value.intValue();
            }
        });
        // Each N0 repeats the attribute name given to the constructor.
        lessonTime.N0("lessonTime");
        lessonTime.O0(new w<AnalyticsEvent, y>() {

            @Override
            public y get(AnalyticsEvent object) {
                return object.lessonTimeState;
            }

            @Override
            public void l(AnalyticsEvent object, y value) {
                object.lessonTimeState = value;
            }
        });
        // lessonTime is the only attribute with L0(false); the other four pass true.
        lessonTime.E0(false);
        lessonTime.P0(false);
        lessonTime.J0(false);
        lessonTime.L0(false);
        lessonTime.S0(false);
        LESSON_TIME = lessonTime.y0();

        j.d.r.b<AnalyticsEvent, String> extraDataJson = new j.d.r.b<>("extraDataJson", String.class);
        // The attribute is named extraDataJson but is backed by the extraData field.
        extraDataJson.M0(new w<AnalyticsEvent, String>() {

            @Override
            public String get(AnalyticsEvent object) {
                return object.extraData;
            }

            @Override
            public void l(AnalyticsEvent object, String value) {
                object.extraData = value;
            }
        });
        extraDataJson.N0("extraDataJson");
        extraDataJson.O0(new w<AnalyticsEvent, y>() {

            @Override
            public y get(AnalyticsEvent object) {
                return object.extraDataJsonState;
            }

            @Override
            public void l(AnalyticsEvent object, y value) {
                object.extraDataJsonState = value;
            }
        });
        extraDataJson.E0(false);
        extraDataJson.P0(false);
        extraDataJson.J0(false);
        extraDataJson.L0(true);
        extraDataJson.S0(false);
        EXTRA_DATA_JSON = extraDataJson.z0();

        j.d.r.b<AnalyticsEvent, String> category = new j.d.r.b<>("category", String.class);
        category.M0(new w<AnalyticsEvent, String>() {

            @Override
            public String get(AnalyticsEvent object) {
                return object.category;
            }

            @Override
            public void l(AnalyticsEvent object, String value) {
                object.category = value;
            }
        });
        category.N0("category");
        category.O0(new w<AnalyticsEvent, y>() {

            @Override
            public y get(AnalyticsEvent object) {
                return object.categoryState;
            }

            @Override
            public void l(AnalyticsEvent object, y value) {
                object.categoryState = value;
            }
        });
        category.E0(false);
        category.P0(false);
        category.J0(false);
        category.L0(true);
        category.S0(false);
        CATEGORY = category.z0();

        j.d.r.b<AnalyticsEvent, String> action = new j.d.r.b<>("action", String.class);
        action.M0(new w<AnalyticsEvent, String>() {

            @Override
            public String get(AnalyticsEvent object) {
                return object.action;
            }

            @Override
            public void l(AnalyticsEvent object, String value) {
                object.action = value;
            }
        });
        action.N0("action");
        action.O0(new w<AnalyticsEvent, y>() {

            @Override
            public y get(AnalyticsEvent object) {
                return object.actionState;
            }

            @Override
            public void l(AnalyticsEvent object, y value) {
                object.actionState = value;
            }
        });
        action.E0(false);
        action.P0(false);
        action.J0(false);
        action.L0(true);
        action.S0(false);
        ACTION = action.z0();

        j.d.r.b<AnalyticsEvent, Timestamp> date = new j.d.r.b<>("date", Timestamp.class);
        date.M0(new w<AnalyticsEvent, Timestamp>() {

            @Override
            public Timestamp get(AnalyticsEvent object) {
                return object.date;
            }

            @Override
            public void l(AnalyticsEvent object, Timestamp value) {
                object.date = value;
            }
        });
        date.N0("date");
        date.O0(new w<AnalyticsEvent, y>() {

            @Override
            public y get(AnalyticsEvent object) {
                return object.dateState;
            }

            @Override
            public void l(AnalyticsEvent object, y value) {
                object.dateState = value;
            }
        });
        date.E0(false);
        date.P0(false);
        date.J0(false);
        date.L0(true);
        date.S0(false);
        DATE = date.y0();

        j.d.r.w<AnalyticsEvent> type = new j.d.r.w<>(AnalyticsEvent.class, "AnalyticsEvent");
        type.h(AnalyticsEventBase.class);
        type.i(true);
        type.k(false);
        type.o(false);
        type.p(false);
        type.r(false);
        // Factory the persistence layer uses to create empty instances; every new instance gets
        // its own entityState.
        type.j(new j.d.x.l.c<AnalyticsEvent>() {

            @Override
            public AnalyticsEvent get() {
                return new AnalyticsEvent();
            }
        });
        // Gives the persistence layer the per-instance entityState for each object.
        type.n(new j.d.x.l.a<AnalyticsEvent, i_2<AnalyticsEvent>>() {

            @Override
            public i_2<AnalyticsEvent> b(AnalyticsEvent obj) {
                return obj.entityState;
            }
        });
        // All five attributes must be added before g(); if one is left out, it is missing from the
        // entity type.
        type.a(DATE);
        type.a(ACTION);
        type.a(CATEGORY);
        type.a(EXTRA_DATA_JSON);
        type.a(LESSON_TIME);
        // Later statics in this block must not read ENTITY_TYPE before this assignment, because
        // instances need it in their field initializer.
        ENTITY_TYPE = type.g();
    }
}
