/*
 * Holds a single int constant, inlined into every reader when compiled.
 */
package app.cloudservice;

public final class ResourceIdsK
{
    public static final int resourceId = 2131821440;
}
