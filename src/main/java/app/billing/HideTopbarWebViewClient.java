/*
 * Keeps navigation inside the WebView and injects the same top-bar-hiding style twice per page
 * load: once when the new page first becomes visible and again when it finishes. The script checks
 * for its style id first, so the second run adds nothing if the first one's element is still
 * there.
 */
package app.billing;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class HideTopbarWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // Returning false lets the WebView load every requested URL itself instead of handing it
        // to another app.
        return false;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        String hideTopbarScript = "\n            (function() {\n              if (document.getElementById('app-help-hide-topbar')) return;\n              var style = document.createElement('style');\n              style.id = 'app-help-hide-topbar';\n              style.textContent = '.notion-topbar,.notion-topbar-mobile,.notion-topbar-container{display:none!important;}';\n              (document.head || document.documentElement).appendChild(style);\n            })();\n        ";
        // onPageCommitVisible is called before onPageFinished, so the bar is hidden once the new
        // content is visible rather than only after loading ends.
        view.evaluateJavascript(hideTopbarScript, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        String hideTopbarScript = "\n            (function() {\n              if (document.getElementById('app-help-hide-topbar')) return;\n              var style = document.createElement('style');\n              style.id = 'app-help-hide-topbar';\n              style.textContent = '.notion-topbar,.notion-topbar-mobile,.notion-topbar-container{display:none!important;}';\n              (document.head || document.documentElement).appendChild(style);\n            })();\n        ";
        view.evaluateJavascript(hideTopbarScript, null);
    }
}
