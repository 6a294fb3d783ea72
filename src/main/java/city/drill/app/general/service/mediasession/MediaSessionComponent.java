/*
 * Declares an activity-scoped component over MediaSessionManagementService, with a nested Builder
 * whose build returns it.
 */
package city.drill.app.general.service.mediasession;

import city.drill.app.di.qualifiers.ActivityScope;

import g.b;

@ActivityScope
public interface MediaSessionComponent extends b<MediaSessionManagementService> {
    interface Builder {
        MediaSessionComponent build();
    }
}
