/*
 * Opens SearchActivity with an explicit intent from the given context, rejecting a null context
 * before starting anything.
 */
package app.ui.search;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchLauncher {
    public static void launch(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, SearchActivity.class));
    }
}
