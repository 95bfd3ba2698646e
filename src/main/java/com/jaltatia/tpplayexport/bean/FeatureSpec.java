/*
 * Pairs two mutable flags, enable and checked, which stay false unless a constructor sets them.
 */
package com.jaltatia.tpplayexport.bean;

public class FeatureSpec {

    public boolean enable = false;

    public boolean checked = false;

    public FeatureSpec(){}

    public FeatureSpec(boolean enable){
        this.enable = enable;
    }

    public FeatureSpec(boolean enable, boolean checked){
        this.enable = enable;
        this.checked = checked;
    }

}
