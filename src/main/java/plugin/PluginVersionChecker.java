/*
 * Asks the plugin server which of the given plugins have updates and writes the answer back into
 * the same version entries. checkVersion builds a getAppResource request with buildRequestParams
 * and sends it through postRequest as an HTTPS POST with two-second timeouts. It maps the reply
 * onto the list by position, filling download url, md5, size and the server's plugin metadata for
 * each entry that has an update. Along the way it reports start, update, no-update and error
 * events to StatsReporter, and returns 0 on success or a negative code for a failed request, a
 * server error or unparsable JSON.
 */
package plugin;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.BundleUtils;
import app.log.DebugLog;
import tracelog.MethodTrace;

import com.jaltatia.log.TPLog;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginVersionInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */

public class PluginVersionChecker {
    public static final String tag;

    static {
        MethodTrace.enter(10141);
        tag = PluginVersionChecker.class.getSimpleName();
        MethodTrace.exit(10141);
    }

    /**
     * 检查插件版本(网络请求)
     * @param versionInfo 插件信息
     * @return 错误码
     */
    public static int checkVersion(ArrayList<TPPluginVersionInfo> versionInfo) {
        MethodTrace.enter(10053);
        // Every handled path assigns it: 0 when the server reports success, -8 for an empty
        // response, -9 for a JSON parse error and -10 for a nonzero server code.
        int errorCode;

        // 埋点
        long startTime = System.currentTimeMillis();
        // startTime is sent as the para of HF.START and is also the base for the elapsed times
        // reported per plugin below.
        StatsReporter.reportStart(versionInfo, startTime);
        try {
            // send http request
            JSONObject jsonData = new JSONObject();
            jsonData.put("method","getAppResource");
            // true selects the current request format: user and terminal ids when set, a
            // releaseVersion per plugin and the currentResources list.
            buildRequestParams(jsonData, versionInfo,true);
            String response = postRequest(jsonData, versionInfo);
            TPLog.d(tag,"#### checkPluginsVersion response: " + response);
            // handle data
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonResult = new JSONObject(response);
                // optInt yields 0 when error_code is missing, so a reply without it is handled as
                // success.
                errorCode = jsonResult.optInt("error_code");
                if (errorCode == 0) {
                    // result
                    JSONObject result = jsonResult.optJSONObject("result");
                    JSONArray resources = result.optJSONArray("resources");


                    // Resource i is written into versionInfo entry i, so the server must return
                    // the resources in request order and no more of them than were sent.
                    for (int i = 0; i < resources.length(); i++) {
                            JSONObject resource = resources.optJSONObject(i);
                            versionInfo.get(i).releaseVersion = resource.optInt("releaseVersion");
                            versionInfo.get(i).cloudJson = resource.toString();
                        // 更新埋点
                            versionInfo.get(i).hasUpgrade = !resource.optString("size").isEmpty();
                            if (versionInfo.get(i).hasUpgrade) {
                                long eventTime = System.currentTimeMillis();
                                // Two events: HF.HAVEUPDATE_END with the absolute time, sent raw,
                                // and HF.HAVEUPDATE with the elapsed milliseconds as seconds, so
                                // 1250 ms becomes 1.25.
                                StatsReporter.reportUpdateAvailable(versionInfo.get(i).pluginInfo.id, eventTime, "_END");
                                StatsReporter.reportUpdateAvailable(versionInfo.get(i).pluginInfo.id, eventTime - startTime, "");
                                // download
                                versionInfo.get(i).md5 = resource.optString("md5");
                                versionInfo.get(i).url = resource.optString("url");
                                versionInfo.get(i).size = Integer.parseInt(resource.optString("size"));
                                // attachments
                                JSONObject attachments = resource.optJSONObject("attachments");
                                // Attachment values overwrite the entry's plugin info, including
                                // id, version code and version name, so later download file naming
                                // and duplicate checks use the server's values.
                                versionInfo.get(i).upgradeLevel = attachments.optInt("upgradeLevel");
                                versionInfo.get(i).pluginInfo.id = attachments.optString("id");
                                versionInfo.get(i).pluginInfo.versionCode = attachments.optInt("versionCode");
                                versionInfo.get(i).pluginInfo.versionName = attachments.optString("versionName");
                                versionInfo.get(i).pluginInfo.name = attachments.optString("name");
                                versionInfo.get(i).pluginInfo.versionLog = attachments.optString("versionLog");
                                versionInfo.get(i).pluginInfo.minSdkVersion = attachments.optString("minSdkVersion");
                                versionInfo.get(i).pluginInfo.maxSdkVersion = attachments.optString("maxSdkVersion");
                                versionInfo.get(i).pluginInfo.functionType = attachments.optString("functionType");
                                versionInfo.get(i).pluginInfo.status = 0;
                                // functionTag
                                JSONArray functionTag = attachments.optJSONArray("functionTag");
                                if (functionTag != null) {
                                    for (int j = 0; j < functionTag.length(); j++) {
                                        // This local tag shadows the class tag only inside the
                                        // loop; the debug log after the branch uses the class tag
                                        // again.
                                        String tag = functionTag.getString(j);
                                        versionInfo.get(i).pluginInfo.functionTag.add(tag);
                                    }
                                }
                                versionInfo.get(i).pluginInfo.extendSrcUrl = attachments.optString("extendSrcUrl");
                            } else {
                                // An entry without an update reports only the time elapsed since
                                // startTime, converted to seconds.
                                StatsReporter.reportNoUpdate(versionInfo.get(i).pluginInfo.id, System.currentTimeMillis() - startTime);
                            }

                        DebugLog.logDebug(tag, "#### checkPluginsVersion: " + versionInfo.get(i).toString());
                    }
                } else {
                    // The server's own nonzero code is dropped; callers see only -10.
                    errorCode = -10;
                    // 埋点 上报检测失败
                    StatsReporter.reportPluginError(versionInfo, -10);
                }
            } else {
                // postRequest has already reported its own HF.ERROR with the HTTP status or stack
                // trace, so nothing more is reported here.
                errorCode = -8;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = -9;
            // 埋点 上报解析失败错误
            StatsReporter.reportPluginError(versionInfo, -9);
        }
        MethodTrace.exit(10053);
        return errorCode;
    }


    /**
     * Adds a params object to jsonData with device and SDK fields and, per plugin, its id, version
     * code as a string and upgradeMode total. With isNewMethod true the list goes under
     * currentResources with each releaseVersion floored at 0, so -1 is sent as 0; with false it
     * goes under installedResource without releaseVersion. A JSONException is only printed, and
     * jsonData then gets no params.
     */
    public static void buildRequestParams(JSONObject jsonData, ArrayList<TPPluginVersionInfo> versionInfo,boolean isNewMethod) {
        MethodTrace.enter(10091);
        try {
            JSONObject params = new JSONObject();
            params.put("packageName", AppConfig.deviceId);
            params.put("sdkVersion", AppConfig.version);
            params.put("os", "ANDROID");

            if(isNewMethod) {
                if (!TextUtils.isEmpty(AppConfig.userId)) {
                    params.put("cloudUserName", AppConfig.userId);
                }
                if (!TextUtils.isEmpty(AppConfig.deviceToken)) {
                    params.put("termId", AppConfig.deviceToken);
                }
            }
            // 添加插件类型
            params.put("resourceType", "plugin");

            JSONArray resources = new JSONArray();
            for (int i = 0; i < versionInfo.size(); i++) {
                JSONObject resource = new JSONObject();
                resource.put("Id", versionInfo.get(i).pluginInfo.id);
                resource.put("version", String.valueOf(versionInfo.get(i).pluginInfo.versionCode));
                // 升级类型
                resource.put("upgradeMode", "total");
                if (isNewMethod) {
                    resource.put("releaseVersion", Math.max(versionInfo.get(i).releaseVersion,0));
                }
                resources.put(resource);
            }
            if (isNewMethod) {
                params.put("currentResources", resources);
            } else {
                params.put("installedResource", resources);
            }
            jsonData.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MethodTrace.exit(10091);
    }


    /**
     * Uses the platform's default key and trust managers; on failure it logs and returns null,
     * which setSSLSocketFactory rejects with an IllegalArgumentException that postRequest's catch
     * turns into an empty response.
     */
    public static SSLSocketFactory createSslSocketFactory(){
        MethodTrace.enter(10139);
        SSLSocketFactory socketFactory = null;
    try {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        sslContext.init(null, null, null);
        socketFactory = sslContext.getSocketFactory();
    } catch (Exception e) {
        DebugLog.logError(tag," ---> SSLContext" + e.getMessage());
    }
        MethodTrace.exit(10139);
        return socketFactory;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Posts jsonData as UTF-8 JSON to AppConfig.baseUrl and returns the trimmed body on HTTP 200,
     * or an empty string on any other status or exception after reporting HF.ERROR with -8. The
     * cast needs baseUrl to be an https URL; otherwise the ClassCastException is handled like any
     * other failure.
     */
    public static String postRequest(JSONObject jsonData, ArrayList<TPPluginVersionInfo> versionInfo) {
        MethodTrace.enter(10129);
        HttpsURLConnection httpsURLConnection = null;
        try {
            URL url = new URL(AppConfig.baseUrl);
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            // Both limits are 2000 ms; a slower server raises an exception, so the caller gets an
            // empty result.
            httpsURLConnection.setConnectTimeout(2000);
            httpsURLConnection.setReadTimeout(2000);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestProperty("Charset", "UTF-8");
            httpsURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            httpsURLConnection.setSSLSocketFactory(createSslSocketFactory());
            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    MethodTrace.enter(9961);
                    // The platform check must confirm that the certificate names the host, and
                    // only this exact host name passes.
                    boolean verified = hostname.equals("plugin-update.example")
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    MethodTrace.exit(9961);
                    return verified;
                }  });
            String data = String.valueOf(jsonData);

            TPLog.d(tag,"#### checkPluginsVersion http content: " + data);

            // getOutputStream opens the connection itself, so the body is sent first and the later
            // connect() call has no further effect.
            DataOutputStream outputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
            // The JSON is encoded as UTF-8 to match the declared charset.
            outputStream.write(data.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            outputStream.close();

            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            // Any status other than 200, including other 2xx codes, takes the error path and
            // reports the status code as the message.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpsURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                        StandardCharsets.UTF_8));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one line before
                // trimming.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                String response = stringBuilder.toString().trim();
                MethodTrace.exit(10129);
                return response;
            } else {
                // 埋点 上报检测失败
                StatsReporter.reportPluginErrorMsg(versionInfo, -8, String.valueOf(responseCode));
                TPLog.d(tag,"#### checkPluginsVersion http error: " + responseCode);
                MethodTrace.exit(10129);
                return "";
            }
        } catch (Exception e) {
            // Exceptions report the full stack trace text as the message, still under code -8.
            e.printStackTrace();
            // 上报错误信息
            StatsReporter.reportPluginErrorMsg(versionInfo, -8, BundleUtils.stackTraceToString(e));
            TPLog.d(tag,"#### checkPluginsVersion http exception: " + e.getMessage());
            MethodTrace.exit(10129);
            return "";
        } finally {
            // Runs on every return path, so the connection is released after both the success and
            // the error returns.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }
}
