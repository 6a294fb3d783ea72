// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2, not served here), under the minified name the app also uses; RxPermissions extends it.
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
public class b {
    private final Supplier<Context> context;

    public b(Activity activity) {
        this.context = () -> activity;
    }

    public b(androidx.fragment.app.Fragment fragment) {
        this.context = fragment::getContext;
    }

    /** isGranted(String). */
    public boolean i(String permission) {
        Context c = context.get();
        return c != null && c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** request(String...): true when every permission is granted. */
    public io.reactivex.Observable<Boolean> o(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!i(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** requestEach(String...): one result per permission, in order. */
    public io.reactivex.Observable<a> p(String... permissions) {
        return Observable.defer(() -> {
            List<a> results = new ArrayList<>();
            for (String permission : permissions) {
                results.add(new a(permission, i(permission), false));
            }
            return Observable.fromIterable(results);
        });
    }
}
