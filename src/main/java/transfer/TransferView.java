/*
 * Screen callbacks a presenter drives for loading, device-list and transfer outcomes.
 */
package transfer;

public interface TransferView {
    void showLoading(String msg);
    void onDevicesLoaded();
    void showError(String msg);
    void onTransferSuccess();
    void onTransferError(int errorCode, String msg);
}
