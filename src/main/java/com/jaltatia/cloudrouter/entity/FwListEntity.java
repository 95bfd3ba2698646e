/*
 * Holds a list of firmware entries under fwList.
 */
package com.jaltatia.cloudrouter.entity;

import java.util.List;

public class FwListEntity {

    public List<Firmware> fwList;
}
