/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.jaltatia.cloudrouter.entity;

public class BaseModuleSpecEntity {
}
