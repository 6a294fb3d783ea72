// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2, not served here).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Answers from Context.checkSelfPermission: a permission is granted when the system says so;
 * nothing is asked of the user (no dialog), so a missing permission is reported denied.
 */
public class RxPermissions {
    private final Supplier<Context> context;

    public RxPermissions(Activity activity) {
        this.context = () -> activity;
    }

    public RxPermissions(androidx.fragment.app.Fragment fragment) {
        this.context = fragment::getContext;
    }

    public boolean isGranted(String permission) {
        Context c = context.get();
        return c != null && c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every permission is granted. */
    public io.reactivex.Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One result per permission, in order. */
    public io.reactivex.Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Permission> results = new ArrayList<>();
            for (String permission : permissions) {
                results.add(new Permission(permission, isGranted(permission), false));
            }
            return Observable.fromIterable(results);
        });
    }
}
