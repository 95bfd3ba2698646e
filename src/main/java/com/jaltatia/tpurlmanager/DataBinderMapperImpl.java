package com.jaltatia.tpurlmanager;

/**
 * The URL manager module's data-binding mapper, which the other modules' mappers name among their
 * dependencies. The module has no binding layouts, so it is the plain mapper of such a module: it
 * binds nothing and hands on to the base adapters mapper.
 */
public class DataBinderMapperImpl extends com.jaltatia.tpnetworkutil.DataBinderMapperImpl {
}
