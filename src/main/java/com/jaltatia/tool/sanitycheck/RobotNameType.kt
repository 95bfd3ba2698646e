/*
 * Two kinds of robot name: a map's or an area's.
 */
package com.jaltatia.tool.sanitycheck

enum class RobotNameType {
    MAP,
    AREA
}
