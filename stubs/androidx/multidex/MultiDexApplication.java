// Stand-in for androidx.multidex.MultiDexApplication: one dex here, so a plain Application.
package androidx.multidex;

import android.app.Application;

/** An Application (no secondary dex files to install). */
public class MultiDexApplication extends Application {
}
