/*
 * Holds one int constant, copied into callers at compile time.
 */
package app.cloudservice;

public final class ResourceIdsH
{
    public static final int resourceId = 2131361814;
}
