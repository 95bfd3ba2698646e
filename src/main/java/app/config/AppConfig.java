/*
 * Process-wide settings held in public static mutable fields, which any code can read or overwrite
 * directly without synchronization.
 */
package app.config;

public class AppConfig {
    public static boolean enabled = true;
    public static String version = "2.17.7";
    public static String deviceId = "";
    public static String deviceToken = "";
    public static String userId = "";
    public static String baseUrl = "https://n-wap.service.example/";
}
