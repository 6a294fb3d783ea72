// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2, not served here); the members live in b, its minified name.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

public class RxPermissions extends b {
    public RxPermissions(Activity activity) {
        super(activity);
    }

    public RxPermissions(androidx.fragment.app.Fragment fragment) {
        super(fragment);
    }
}
