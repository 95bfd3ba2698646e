/*
 * Checks a remote index for newer brand MAC lists, downloads each brand file that changed in the
 * latest update and hands it to BrandMacHelper, all on a DelayExecutor thread. The index's
 * updateTime is compared with the time saved in AppPrefs, and it is saved only once every changed
 * brand has been stored. That way, a partly failed run is repeated on the next start. The service
 * stops itself when the work ends, whether it succeeded or not.
 */
package com.jaltatia.cloudrouter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaltatia.cloudrouter.entity.CloudMacBand;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.BrandMacHelper;
import com.jaltatia.cloudrouter.util.LogUtil;
import app.core.AppContext;
import app.core.main.exec.DelayExecutor;
import app.core.main.json.parse.JsonParser;

import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MacUpdateService extends Service {
    /**
     * Created in onCreate and used only from the background task that onStart queues.
     */
    private BrandMacHelper macBandStore;
    private String brandUrl = "http://download.vendorcloud.example/brand_mac/";

    @Override
    public void onCreate() {
        super.onCreate();
        this.macBandStore = new BrandMacHelper(AppContext.getContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.i("--- MacUpdateService Start");
        DelayExecutor.getInstance().execute(new Runnable() {
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpGet httpget = new HttpGet(MacUpdateService.this.brandUrl + "index.json");
                    HttpResponse response = httpclient.execute(httpget);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        CloudMacBand band = JsonParser.fromJson(EntityUtils.toString(response.getEntity()), CloudMacBand.class);
                        // A run proceeds only when the index is strictly newer than the last fully
                        // applied update, so an equal time skips all downloads.
                        if (band.updateTime.getTime() > AppPrefs.getMacUpdateTime()) {
                            Iterator<String> keyIterator = band.brands.keySet().iterator();
                            boolean allUpdated = true;
                            while (keyIterator.hasNext()) {
                                String key = keyIterator.next();
                                // Only brands whose own time equals the index updateTime changed
                                // in this update; brands with older times are left as they are.
                                if (band.brands.get(key).getTime() == band.updateTime.getTime()) {
                                    boolean updateFlag = true;
                                    // Up to three tries; a 200 response clears updateFlag and ends
                                    // the loop early, while a non-200 status or a swallowed
                                    // exception moves on to the next try.
                                    for (int i = 0; i < 3 && updateFlag; i++) {
                                        try {
                                            response = httpclient.execute(new HttpGet(MacUpdateService.this.brandUrl + key + ".json"));
                                            if (response.getStatusLine().getStatusCode() == 200) {
                                                // The value is cut from two characters past the
                                                // first colon to two before the end, so a body of
                                                // {"a":"xyz"} yields xyz.
                                                String macString = EntityUtils.toString(response.getEntity());
                                                // Keep only the value part of the single-entry JSON object.
                                                MacUpdateService.this.macBandStore.saveBrandMacs(key, macString.substring(macString.indexOf(":") + 2, macString.length() - 2));
                                                updateFlag = false;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (updateFlag) {
                                        allUpdated = false;
                                    }
                                }
                            }
                            // If any brand failed, the saved time stays old, so the next run
                            // downloads every changed brand again.
                            if (allUpdated) {
                                AppPrefs.setMacUpdateTime(band.updateTime.getTime());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, after HTTP or parse errors, and after an early skip, so
                    // the connections are always released and the service always stops.
                    httpclient.getConnectionManager().shutdown();
                    MacUpdateService.this.stopSelf();
                    LogUtil.i("--- MacUpdateService End");
                }
            }
        });
    }
}
