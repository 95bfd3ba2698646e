package com.jaltatia.cloudrouter.entity;

import java.util.ArrayList;

/**
 * A non-null instance in ModuleListEntity marks this module as present; depends holds strings.
 */
public class ModuleListMacConfigEntity {
    public ArrayList<String> depends;
}
