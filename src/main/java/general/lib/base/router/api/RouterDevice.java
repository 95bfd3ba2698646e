package general.lib.base.router.api;

/**
 * A router the client can list: found on the LAN or bound to the cloud account. Two entries are
 * the same router when their MACs match.
 */
public interface RouterDevice {
    String getMac();
}
