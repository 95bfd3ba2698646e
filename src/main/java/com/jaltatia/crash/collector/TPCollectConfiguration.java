/*
 * Holds the list of fields a crash report should contain and answers membership checks against it.
 */
package com.jaltatia.crash.collector;

import java.util.ArrayList;

import tracelog.MethodTrace;

public class TPCollectConfiguration {

    private final ArrayList<TPCollectField> fields;

    public TPCollectConfiguration(ArrayList<TPCollectField> fields) {
        MethodTrace.enter(398);
        // Kept by reference, so later changes the caller makes to the list change what gets
        // collected.
        this.fields = fields;
        MethodTrace.exit(398);
    }

    public boolean containField(TPCollectField field) {
        MethodTrace.enter(402);
        boolean containsTag = this.fields.contains(field);
        MethodTrace.exit(402);
        return containsTag;
    }
}
