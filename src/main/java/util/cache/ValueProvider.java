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
        MethodTrace.v(13806);
        provider = new Supplier() {
            // Nothing in the shown code assigns this field, so until it is set by reflection,
            // get() always fails.
            public String value;

            public String get() {
                MethodTrace.v(12800);

                if (TextUtils.isEmpty(value)) {
                    Errors.fail();
                    // Errors.fail() may return normally, so this throw ends the call anyway;
                    // throwing null raises a NullPointerException.
                    throw null;
                }

                String result = value;
                MethodTrace.y(12800);
                return result;
            }
        };
        MethodTrace.y(13806);
    }

    /**
     * Get the value of the current supplier
     */
    public static String resolve() {
        MethodTrace.v(13413);
        // Callers get whatever the replacement supplier returns, since provider is public and may
        // be swapped at any time.
        String value = provider.get();
        MethodTrace.y(13413);
        return value;
    }
}
