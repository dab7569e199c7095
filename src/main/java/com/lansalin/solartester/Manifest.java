/*
 * Holds one permission-name string constant, nested under a permission class so it is reachable by
 * name.
 */
package com.lansalin.solartester;

public final class Manifest {

    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = 
            "com.lansalin.solartester.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
