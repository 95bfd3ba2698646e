package startup;

import android.content.Context;

import app.core.AppContext;

/**
 * Hands the application context to the router client (AppContext) as soon as the base context is
 * attached.
 */
public class ContextInstaller {
    public static void install(Context context) {
        AppContext.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
