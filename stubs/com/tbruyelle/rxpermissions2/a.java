// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions 2, not served here), under a minified name; the app reads its fields a, b.
package com.tbruyelle.rxpermissions2;

public class a {
    /** name. */
    public final String a;
    /** granted. */
    public final boolean b;
    /** shouldShowRequestPermissionRationale. */
    public final boolean c;

    public a(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + a + "', granted=" + b + ", shouldShowRequestPermissionRationale=" + c + "}";
    }
}
