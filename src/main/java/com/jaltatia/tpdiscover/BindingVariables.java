package com.jaltatia.tpdiscover;

/**
 * The case bindings name the binding variable ids of {@link BR} under this name.
 */
public final class BindingVariables extends BR {
    private BindingVariables() {
    }
}
