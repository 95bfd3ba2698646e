package app.core.base.validator;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import app.core.AppContext;

/**
 * A DHCP pool's start or end address (configName pool_start/pool_end of dhcpd.udhcpd): 0 when
 * it may be set, 1 when it is no host address or the router's rule for that property refuses it,
 * 3 when it is the router's own LAN address (the screen shows RouterComm.getIpConflictTip()).
 */
public class IpPoolValidator {
    public static final int OK = 0;
    public static final int INVALID = 1;
    public static final int CONFLICT = 3;

    public int validate(String text, boolean allowEmpty, String configName) {
        if (text == null || text.isEmpty()) return allowEmpty ? OK : INVALID;
        if (!new IpValidator().validate(text, false)) return INVALID;
        RouterComm comm = AppContext.getRouterComm();
        int rule = comm.checkValue("dhcpd", "udhcpd", configName, text);
        if (rule < 0 && rule != RouterComm.CHECK_UNKNOWN) return INVALID;
        IntValueWrapperEntity lan = comm.slpGetIntValue("network", "lan", "ipaddr");
        if (lan != null && lan.getErrorCode() == 0 && lan.getIntValue() == AppUtil.ipToInt(text)) return CONFLICT;
        return OK;
    }
}
