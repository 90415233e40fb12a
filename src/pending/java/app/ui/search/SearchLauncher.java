package app.ui.search;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.search.SearchActivity;

import runtime.Checks;

public final class SearchLauncher {
    /**
     * Opens SearchActivity through an explicit intent with no extra flags. The context must be
     * non-null.
     */
    public static void launch(Context context) {
        Checks.checkParameterNotNull(context, "context");
        context.startActivity(new Intent(context, SearchActivity.class));
    }
}
