/*
 * Keeps two preferences for each AppPart: one holds the part's current id and the other its
 * current learning unit. register and registerAll add these pairs, and the getters read them under
 * one shared lock. currentPartId combines this with ActivePartStack to name the part in front, and
 * disposeAll deletes the stored values of every pair.
 */
package city.drill.app.part;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.StringUtils;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AppPartRegistry {
    private static final Map<AppPart, Registration> registrations = new HashMap<>();

    public static <LEARNING_UNIT extends LearningUnit> LEARNING_UNIT getUnit(AppPart key) {
        synchronized (registrations) {
            // The cast is unchecked, so asking for the wrong LearningUnit subtype fails only where
            // the caller uses the result.
            return (LEARNING_UNIT) getUnitSource(key).get();
        }
    }

    public static String getId(AppPart key) {
        synchronized (registrations) {
            return getRegistration(key).idSource.get();
        }
    }

    public static String currentPartId() {
        AppPart part = ActivePartStack.peek();
        // Gives "NO_ID" when no part is active or its id is empty; a top part that was never
        // registered makes getId throw instead.
        String partId = part == null ? "NO_ID" : getId(part);
        return StringUtils.isEmpty(partId) ? "NO_ID" : partId;
    }

    public static Preference<String> getIdSource(AppPart key) {
        synchronized (registrations) {
            return getRegistration(key).idSource;
        }
    }

    /**
     * This method takes no lock itself; the public callers in this class call it while holding the
     * registrations lock.
     */
    static <LEARNING_UNIT extends LearningUnit> Registration<LEARNING_UNIT> getRegistration(AppPart key) {
        Registration<LEARNING_UNIT> registration = registrations.get(key);
        if (registration == null) {
            throw new IllegalArgumentException("Application part is not registered " + key);
        }
        return registration;
    }

    public static <LEARNING_UNIT extends LearningUnit> Preference<LEARNING_UNIT> getUnitSource(AppPart key) {
        synchronized (registrations) {
            return AppPartRegistry.<LEARNING_UNIT>getRegistration(key).unitSource;
        }

    }

    public static void disposeAll() {
        synchronized (registrations) {
            // Only the stored values are deleted; the registrations stay in the map, so
            // registering the same part again still throws.
            for (Registration registration : registrations.values()) {
                registration.dispose();
            }
        }
    }

    public static void register(AppPart key, Preference<String> idSource, Preference<? extends LearningUnit> unitSource) {
        synchronized (registrations) {
            if (registrations.containsKey(key)) {
                throw new IllegalStateException("Application part is already registered: " + key);
            }
            registrations.put(key, new Registration(idSource, unitSource));
        }
    }

    public static void registerAll(Collection<Descriptor> descriptors) {
        // Descriptors are registered one by one, so a duplicate part throws after the earlier ones
        // are already in.
        for (Descriptor descriptor : descriptors) {
            register(descriptor.part, descriptor.idSource, descriptor.unitSource);
        }
    }

    static class Registration<LEARNING_UNIT extends LearningUnit> {
        final Preference<String> idSource;
        final Preference<LEARNING_UNIT> unitSource;

        public Registration(Preference<String> idSource, Preference<LEARNING_UNIT> unitSource) {
            this.idSource = idSource;
            this.unitSource = unitSource;
        }

        public void dispose() {
            idSource.delete();
            unitSource.delete();
        }
    }

    /**
     * Bundles a part with its two preferences for registerAll.
     */
    public static class Descriptor {
        final AppPart part;
        final Preference<String> idSource;
        final Preference<? extends LearningUnit> unitSource;

        public Descriptor(AppPart part, Preference<String> idSource, Preference<? extends LearningUnit> unitSource) {
            this.part = part;
            this.idSource = idSource;
            this.unitSource = unitSource;
        }
    }
}
