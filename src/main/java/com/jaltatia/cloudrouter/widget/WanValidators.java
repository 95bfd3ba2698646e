package com.jaltatia.cloudrouter.widget;

import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.ipc.R;

import app.core.AppContext;
import app.core.base.validator.IpValidator;
import app.core.base.validator.NetmaskValidator;

/**
 * The checks of the WAN set-up fields (static address and PPPoE account) that the WAN mode
 * screens name: addresses by the IP and mask rules, the PPPoE account by the router's own rule
 * for its protocol.pppoe properties. Each gives null when the text passes.
 */
public final class WanValidators {

    public static final InputValidator staticAddrValidator = address(R.string.edit_error_ip_net_error, false);
    public static final InputValidator staticIpValidator = staticAddrValidator;
    public static final InputValidator staticGatewayValidator = address(R.string.edit_error_gateway_error, false);
    public static final InputValidator staticDnsFirstValidator = address(R.string.edit_error_primary_dns_error, false);
    /** The second DNS server may stay empty. */
    public static final InputValidator staticDnsSecondValidator = address(R.string.edit_error_primary_dns_error, true);
    public static final InputValidator staticMaskValidator = new InputValidator() {
        @Override
        public ValidationResult validate(TPCommonEditText editText, String input) {
            return new NetmaskValidator().validate(input, false) ? null
                    : new ValidationResult(-1, StringUtil.getString(R.string.edit_error_netmask_error));
        }
    };
    public static final InputValidator pppoeAccountValidator = routerRule("username");
    public static final InputValidator pppoePasswordValidator = routerRule("password");

    private WanValidators() {
    }

    private static InputValidator address(final int messageRes, final boolean allowEmpty) {
        return new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String input) {
                return new IpValidator().validate(input, allowEmpty) ? null
                        : new ValidationResult(-1, StringUtil.getString(messageRes));
            }
        };
    }

    private static InputValidator routerRule(final String property) {
        return new InputValidator() {
            @Override
            public ValidationResult validate(TPCommonEditText editText, String input) {
                int result = AppContext.getRouterComm().checkValue("protocol", "pppoe", property, input);
                return result < 0 ? new ValidationResult(result, AppContext.getRouterComm().getErrorMessage()) : null;
            }
        };
    }
}
