// Stand-in for one fish-eye dewarp parameter block that JNIDewarpParameterList hands to the native
// renderer (libTPPlayer); no caller reads or sets its values on the Java side.
package com.jaltatia.media.common;

public class DewarpParameter {
}
