package push.channel;

/**
 * Push channel interface for different push service providers
 */
public interface PushChannel {
    
    /**
     * Connect to the push service
     */
    void connect();
    
    /**
     * Disconnect from the push service
     */
    void disconnect();
}
