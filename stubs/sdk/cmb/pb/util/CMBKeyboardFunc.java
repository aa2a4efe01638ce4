// Stand-in for the China Merchants Bank secure keyboard (bank billing): it handles no URL, so no payment is ever completed.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** False for every URL: the bank's keyboard is not here, the web view loads the page itself. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
