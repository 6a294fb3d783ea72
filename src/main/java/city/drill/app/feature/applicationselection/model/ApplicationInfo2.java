/*
 * Holds one application entry for the selection list as an immutable value. Instances come only
 * from the nested builder, whose setters fill a mutable draft that build() copies into final
 * fields. launcherIntent is the one field the constructor checks. equals treats two entries as the
 * same when prompts, part and icon match by identity and the intents compare equal through
 * ObjectUtils.
 */
package city.drill.app.feature.applicationselection.model;

import android.content.Intent;

import city.drill.app.part.AppPart;
import city.drill.app.actions.PromptId;
import city.drill.app.util.ObjectUtils;

public class ApplicationInfo2 {
    public final PromptId name;
    public final PromptId description;
    public final AppPart applicationPart;
    public final int iconId;
    public final Intent launcherIntent;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Requires the exact class, so an instance of a subclass is never equal to this one.
        if (o == null || ApplicationInfo2.class != o.getClass()) return false;

        ApplicationInfo2 that = (ApplicationInfo2) o;

        // Prompt ids and part use != (reference identity), so two distinct but equivalent objects
        // count as different, while the intents are compared by value through
        // ObjectUtils.areEqual.
        return !(name != that.name
                || description != that.description
                || applicationPart != that.applicationPart
                || iconId != that.iconId
                || !ObjectUtils.areEqual(launcherIntent, that.launcherIntent));
    }

    @Override
    public String toString() {
        return "ApplicationInfo{" +
                "name=" + name +
                ", description=" + description +
                ", applicationPart=" + applicationPart +
                ", iconId=" + iconId +
                ", launcherIntent=" + launcherIntent +
                '}';
    }

    /**
     * Private, so build() is the only way in. Fields never set on the builder arrive as null, or
     * as 0 for iconId, and pass through unchecked.
     */
    private ApplicationInfo2(ApplicationInfoBuilder applicationInfoBuilder) {
        this.name = applicationInfoBuilder.name;
        this.description = applicationInfoBuilder.description;
        this.applicationPart = applicationInfoBuilder.applicationPart;
        this.iconId = applicationInfoBuilder.iconId;
        Intent launcherIntent = applicationInfoBuilder.launcherIntent;
        // Checked before the field is assigned; it is the only builder value the constructor
        // inspects.
        ObjectUtils.requireNonNull(launcherIntent);
        this.launcherIntent = launcherIntent;
    }

    /**
     * The builder can be reused: each build() call creates a new entry sharing whatever references
     * the builder holds at that moment.
     */
    public static final class ApplicationInfoBuilder {
        private PromptId name;
        private PromptId description;
        private AppPart applicationPart;
        private int iconId;
        private Intent launcherIntent;

        public ApplicationInfoBuilder setApplicationPart(AppPart applicationPart) {
            this.applicationPart = applicationPart;
            return this;
        }

        public ApplicationInfo2 build() {
            return new ApplicationInfo2(this);
        }

        public ApplicationInfoBuilder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public ApplicationInfoBuilder setLauncherIntent(Intent launcherIntent) {
            this.launcherIntent = launcherIntent;
            return this;
        }

        public ApplicationInfoBuilder setName(PromptId name) {
            this.name = name;
            return this;
        }
    }
}
