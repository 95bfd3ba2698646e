package com.jaltatia.cloudrouter.entity;

/**
 * Declares a class with no fields or methods.
 */
public class NewModuleSpecEntity {
}
