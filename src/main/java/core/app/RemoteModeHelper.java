package core.app;

import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.core.AppContext;

/**
 * The router client's context (application context, router library, devices, sign-in state) under
 * the name the remote-mode screens import; it is app.core.AppContext.
 */
public class RemoteModeHelper extends AppContext {
    public static RouterComm getConfig() {
        return getRouterComm();
    }
}
