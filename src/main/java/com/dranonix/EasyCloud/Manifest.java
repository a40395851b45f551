/*
 * Declares the app's custom message permission name as a string constant.
 */
package com.dranonix.EasyCloud;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dranonix.EasyCloud.permission.JPUSH_MESSAGE";
    }
}
