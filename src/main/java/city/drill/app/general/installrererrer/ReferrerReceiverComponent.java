/*
 * Activity-scoped component interface for InstallReferrerReceiver, whose nested Factory creates an
 * instance without arguments.
 */
package city.drill.app.general.installrererrer;

import city.drill.app.di.qualifiers.ActivityScope;

import g.b;

@ActivityScope
public interface ReferrerReceiverComponent extends b<InstallReferrerReceiver> {
    interface Factory {
        ReferrerReceiverComponent create();
    }
}
