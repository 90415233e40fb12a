/*
 * Hides a help page's top bar by injecting a style element through JavaScript each time the
 * WebView reports loading progress.
 */
package app.billing;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class HideTopbarChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Injects a style once that hides the page's top bar.
        String hideTopbarScript = "\n            (function() {\n              if (document.getElementById('app-help-hide-topbar')) return;\n              var style = document.createElement('style');\n              style.id = 'app-help-hide-topbar';\n              style.textContent = '.notion-topbar,.notion-topbar-mobile,.notion-topbar-container{display:none!important;}';\n              (document.head || document.documentElement).appendChild(style);\n            })();\n        ";
        // Runs on every progress update. The id check in the script means repeated runs add at
        // most one style element, and the null callback discards the result.
        view.evaluateJavascript(hideTopbarScript, null);
    }
}
