/*
 * Holds the current module spec and a new module spec.
 */
package com.jaltatia.cloudrouter.entity;

public class FunctionEntity {

    public ModuleSpecEntity module_spec;
    public ModuleSpecEntity new_module_spec;
}
