package decode;

/**
 * Told when a picked image has been searched for a QR code: the text it holds, or no success.
 */
public interface ImageDecodeListener {
    void onImageDecoded(boolean success, String result);
}
