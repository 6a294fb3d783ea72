/*
 * An action request answered with a WebResult of T. It carries a URL, whether to open it
 * externally, whether authentication is required, and an Android activity orientation. The
 * three-argument constructor leaves the orientation unspecified.
 */
package city.drill.app.k0.e.a.a.request;

import android.content.pm.ActivityInfo;

import city.drill.app.bus.ActionRequest;
import city.drill.app.webresult.WebResult;

public class ShowWebPageRequest<T>
        extends ActionRequest<WebResult<T>> {

    public final String url;
    public final boolean externally;
    public final boolean authenticationRequired;
    /**
     * An ActivityInfo screen-orientation constant.
     */
    public final int activityOrientation;

    public ShowWebPageRequest(String url, boolean externally, boolean authenticationRequired) {
        // SCREEN_ORIENTATION_UNSPECIFIED is the default when the caller names no orientation.
        this(url, externally, authenticationRequired, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public String toString() {
        return "ShowWebPageRequest{" +
               "url='" + url + '\'' +
               ", externally=" + externally +
               ", authenticationRequired=" + authenticationRequired +
               ", activityOrientation=" + activityOrientation +
               '}';
    }

    public ShowWebPageRequest(String url, boolean externally, boolean authenticationRequired, int activityOrientation) {
        this.url = url;
        this.externally = externally;
        this.authenticationRequired = authenticationRequired;
        this.activityOrientation = activityOrientation;
    }
}
