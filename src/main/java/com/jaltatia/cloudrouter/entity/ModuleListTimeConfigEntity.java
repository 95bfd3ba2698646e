package com.jaltatia.cloudrouter.entity;

import java.util.ArrayList;

/**
 * A non-null instance in ModuleListEntity marks this module as present; depends holds strings.
 */
public class ModuleListTimeConfigEntity {
    public ArrayList<String> depends;
}
