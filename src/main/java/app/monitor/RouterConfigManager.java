/*
 * Lazily created singleton that holds router beans parsed from JSON objects keyed by property
 * name, plus tracking parameters and ids per key. init must run first: it creates the four maps
 * and copies the feature switch into enabled. Before that the maps are null and enabled is false,
 * so the async loaders do nothing and both getters return null. loadRouterConfigAsync fills
 * routerMap from an asset and loadCachedConfigAsync fills cachedRouterMap from a file. Both run on
 * a TPThreadUtils worker and copy each map key into its bean. saveTrackInfo and removeTrackInfo
 * keep the tracking maps keyed by bean key.
 */
package app.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.bean.RouterBean;
import settings.FeatureConfig;
import tracelog.MethodTrace;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterConfigManager {

    public static final String TAG;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile RouterConfigManager instance;
    /**
     * Replaced wholesale by init and by a successful asset load, never merged.
     */
    public Map<String, RouterBean> routerMap;
    /**
     * Same contract as routerMap, but filled by the file-based loader.
     */
    public Map<String, RouterBean> cachedRouterMap;
    /**
     * Created lazily by saveTrackInfo if init has not run yet.
     */
    public Map<String, Map<String, String>> trackInjectParams;
    public Map<String, List<String>> trackInjectIds;
    /**
     * Read once in init. While it is false, loading is skipped and both getters return null.
     */
    public boolean enabled;

    static {
        MethodTrace.enter(72783);
        TAG = RouterConfigManager.class.getSimpleName();
        instance = null;
        MethodTrace.exit(72783);
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two racing threads from each constructing one.
     */
    public static RouterConfigManager getInstance() {
        MethodTrace.enter(72673);
        if (instance == null) {
            synchronized (RouterConfigManager.class) {
                if (instance == null) {
                    instance =
                            new RouterConfigManager();
                }
            }
        }
        RouterConfigManager manager = instance;
        MethodTrace.exit(72673);
        return manager;
    }

    /**
     * Empties the maps in place instead of replacing them, so read-only views already handed out
     * by the getters also become empty. Maps that are still null before init are skipped.
     */
    public void clearAll() {
        MethodTrace.enter(72688);
        Map<String, RouterBean> routers = this.routerMap;
        if (routers != null) {
            routers.clear();
        }
        Map<String, RouterBean> cachedRouters = this.cachedRouterMap;
        if (cachedRouters != null) {
            cachedRouters.clear();
        }
        Map<String, Map<String, String>> injectParams = this.trackInjectParams;
        if (injectParams != null) {
            injectParams.clear();
        }
        Map<String, List<String>> injectIds = this.trackInjectIds;
        if (injectIds != null) {
            injectIds.clear();
        }
        MethodTrace.exit(72688);
    }

    public Map<String, RouterBean> getRouterMap() {
        MethodTrace.enter(72692);
        Map<String, RouterBean> map = this.routerMap;
        // A live read-only view, not a copy. A clearAll on this map shows through it, but a later
        // load that swaps in a new map does not.
        Map<String, RouterBean> unmodifiableMap = (map == null || !this.enabled) ? null : Collections.unmodifiableMap(map);
        MethodTrace.exit(72692);
        return unmodifiableMap;
    }

    public Map<String, RouterBean> getCachedRouterMap() {
        MethodTrace.enter(72697);
        Map<String, RouterBean> map = this.cachedRouterMap;
        Map<String, RouterBean> unmodifiableMap = (map == null || !this.enabled) ? null : Collections.unmodifiableMap(map);
        MethodTrace.exit(72697);
        return unmodifiableMap;
    }

    /**
     * Calling it again discards every loaded route and tracking entry and re-reads the feature
     * switch.
     */
    public void init() {
        MethodTrace.enter(72682);
        this.routerMap = new HashMap<>();
        this.cachedRouterMap = new HashMap<>();
        this.trackInjectParams = new HashMap<>();
        this.trackInjectIds = new HashMap<>();
        this.enabled = FeatureConfig.getInstance().isRouterConfigEnabled();
        MethodTrace.exit(72682);
    }

    /**
     * The parse runs on a worker thread, so routerMap is not yet filled when this returns.
     */
    public void loadRouterConfigAsync(final Context context) {
        MethodTrace.enter(72722);
        if (this.enabled) {
            TPThreadUtils.INSTANCE.execute(() -> loadRouterConfigFromAssets(context));
        }
        MethodTrace.exit(72722);
    }

    public void loadCachedConfigAsync() {
        MethodTrace.enter(72726);
        if (this.enabled) {
            TPThreadUtils.INSTANCE.execute(() -> loadRouterConfigFromFile());
        }
        MethodTrace.exit(72726);
    }

    /**
     * Reads router/router_config.json from the app assets. Null or empty text leaves routerMap as
     * it was. Any exception is logged and also leaves routerMap unchanged.
     */
    private void loadRouterConfigFromAssets(Context context) {
        MethodTrace.enter(72782);
        File routerConfigJson = new File("router" + File.separator + "router_config.json");
        String json = StringUtils.getAssetsToString(context, routerConfigJson.toString());
        if (!TextUtils.isEmpty(json)) {
            try {
                Map<String, RouterBean> tmpRouterMap = parseRouterMap(json);
                if (tmpRouterMap != null) {
                    for (Map.Entry<String, RouterBean> entry : tmpRouterMap.entrySet()) {
                        // Copies each JSON property name into its bean, because saveTrackInfo
                        // files tracking data under getKey(). For {"home": {...}} the bean's key
                        // becomes "home".
                        entry.getValue().setKey(entry.getKey());
                    }
                    // Assigned only after every bean has its key and only when parsing produced a
                    // non-null map.
                    routerMap = tmpRouterMap;
                }
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
            }
        }
        MethodTrace.exit(72782);
    }

    /**
     * Parses the text the same way as the asset loader but fills cachedRouterMap. On any exception
     * the handler asks TPFileUtils to delete a file and logs nothing, leaving cachedRouterMap
     * unchanged.
     */
    private void loadRouterConfigFromFile() {
        Map<String, RouterBean> tmpRouterMap;
        MethodTrace.enter(72768);
        String fileData = StringUtils.getFileToString("");
        if (!TextUtils.isEmpty(fileData)) {
            try {
                tmpRouterMap = parseRouterMap(fileData);
                if (tmpRouterMap != null) {
                    for (Map.Entry<String, RouterBean> entry : tmpRouterMap.entrySet()) {
                        entry.getValue().setKey(entry.getKey());
                    }
                    cachedRouterMap = tmpRouterMap;
                }
            } catch (Exception e) {
                TPFileUtils.INSTANCE.deleteFile(new File(""));
            }
        }
        MethodTrace.exit(72768);
    }

    /**
     * The anonymous TypeToken subclass keeps Map<String, RouterBean> available at runtime, so Gson
     * builds RouterBean values instead of plain maps. Malformed JSON throws JsonSyntaxException,
     * and the JSON literal null yields null, which both loaders check for.
     */
    public final Map<String, RouterBean> parseRouterMap(String json) throws JsonSyntaxException {
        MethodTrace.enter(72754);
        Type mapType = new TypeToken<Map<String, RouterBean>>() {
        }.getType();
        Map<String, RouterBean> map = new GsonBuilder().create().fromJson(json, mapType);
        MethodTrace.exit(72754);
        return map;
    }

    /**
     * Stores the bean's params and ids under its key, each only when non-null and non-empty. A
     * non-empty part overwrites the entry for that key. An empty part leaves any earlier entry in
     * place. The map and list are stored by reference.
     */
    public void saveTrackInfo(RouterBean routerBean) {
        MethodTrace.enter(72739);
        if (this.trackInjectParams == null) {
            this.trackInjectParams = new HashMap<>();
        }
        if (this.trackInjectIds == null) {
            this.trackInjectIds = new HashMap<>();
        }
        if (!(routerBean.getTrackInjectParams() == null || routerBean.getTrackInjectParams().isEmpty())) {
            this.trackInjectParams.put(routerBean.getKey(), routerBean.getTrackInjectParams());
        }
        if (!(routerBean.getTrackInjectIDs() == null || routerBean.getTrackInjectIDs().isEmpty())) {
            this.trackInjectIds.put(routerBean.getKey(), routerBean.getTrackInjectIDs());
        }
        MethodTrace.exit(72739);
    }

    /**
     * Drops both tracking entries for key. An absent key, or maps not yet created, makes this a
     * no-op.
     */
    public void removeTrackInfo(String key) {
        MethodTrace.enter(72742);
        Map<String, Map<String, String>> injectParams = this.trackInjectParams;
        if (injectParams != null) {
            injectParams.remove(key);
        }
        Map<String, List<String>> injectIds = this.trackInjectIds;
        if (injectIds != null) {
            injectIds.remove(key);
        }
        MethodTrace.exit(72742);
    }
}
