package com.jaltatia.cloudrouter.entity;

/**
 * Has no fields; supportFeature only tests whether an instance exists.
 */
public class ModuleListHyfiEntity {
}
