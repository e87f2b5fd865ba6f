/*
 * Holds a single permission name string as a compile-time constant.
 */
package com.helpshift.unity;

public final class Manifest
{

    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.activision.callofduty.shooter.permission.C2D_MESSAGE";
    }
}
