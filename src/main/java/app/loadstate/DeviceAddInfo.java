/*
 * Adds no members and behaves exactly like `LoadingStateHelper`.
 */
package app.loadstate;

public class DeviceAddInfo extends LoadingStateHelper {

}
