/*
 * Callback that receives a result code together with an Intent of result data.
 */
package city.drill.app.ui.fragment.common;

import android.content.Intent;

public interface ResultCallback {
    void onResult(int resultCode, Intent data);
}
