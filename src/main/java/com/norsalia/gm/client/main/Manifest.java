/*
 * Exposes the app's JPUSH_MESSAGE permission name as a string constant nested under
 * Manifest.permission.
 */
package com.norsalia.gm.client.main;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE
                            = "com.norsalia.gm.client.main.permission.JPUSH_MESSAGE";
    }
}
