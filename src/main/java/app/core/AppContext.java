package app.core;

import android.content.Context;

import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;
import com.jaltatia.slpservicejni.RouterEntity.StringValueWrapperEntity;

/**
 * Process-wide state of the router client: the application context, the one RouterComm (local
 * SLP and cloud calls) and the login state.
 */
public class AppContext {
    private static Context context;
    private static RouterComm routerComm;
    private static boolean loggedIn;
    private static final CloudResults cloudResults = new CloudResults();

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized RouterComm getRouterComm() {
        if (routerComm == null) {
            routerComm = new RouterComm();
        }
        return routerComm;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** Results of the last cloud call, read by method name and field. */
    public static CloudResults getCloudResults() {
        return cloudResults;
    }

    /** Marks (or clears) a "new" badge such as newFeedback; kept in the preferences. */
    public static void setNewFlag(boolean value, String key) {
        AppPrefs.setFlag(key, value);
    }

    public static class CloudResults {
        public IntValueWrapperEntity getIntResult(String method, String field) {
            return getRouterComm().cloudGetIntValue(method, field);
        }

        public StringValueWrapperEntity getStringResult(String method, String field) {
            return getRouterComm().cloudGetStringValue(method, field);
        }
    }
}
