package util.cache;

import android.text.TextUtils;
import app.matrix.Errors;
import tracelog.MethodTrace;

/**
 * Provides access to a string value through a replaceable supplier
 */
public final class ValueProvider {

    /**
     * Interface for value providers
     */
    public interface Supplier {
        String get();
    }

    // Current supplier; the default one fails while its value is empty
    public static Supplier provider;

    static {
        MethodTrace.enter(13806);
        provider = new Supplier() {
            // Nothing in the shown code assigns this field, so until it is set by reflection,
            // get() always fails.
            public String value;

            public String get() {
                MethodTrace.enter(12800);

                if (TextUtils.isEmpty(value)) {
                    Errors.fail();
                    // Errors.fail() may return normally, so this throw ends the call anyway;
                    // throwing null raises a NullPointerException.
                    throw null;
                }

                String result = value;
                MethodTrace.exit(12800);
                return result;
            }
        };
        MethodTrace.exit(13806);
    }

    /**
     * Get the value of the current supplier
     */
    public static String resolve() {
        MethodTrace.enter(13413);
        // Callers get whatever the replacement supplier returns, since provider is public and may
        // be swapped at any time.
        String value = provider.get();
        MethodTrace.exit(13413);
        return value;
    }
}
