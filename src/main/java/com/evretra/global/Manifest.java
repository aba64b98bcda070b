/*
 * Holds one constant permission name string for the app's push service.
 */
package com.evretra.global;

public final class Manifest {
    public final static class permission {
        public static final String global = "getui.permission.GetuiService.com.evretra.global";
    }
}
