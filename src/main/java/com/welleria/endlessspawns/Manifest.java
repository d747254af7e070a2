/*
 * Holds the name string of the app's JPush message permission as a constant.
 */
package com.welleria.endlessspawns;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.welleria.endlessspawns.permission.JPUSH_MESSAGE";
    }
}
