/*
 * Exposes one permission name as a compile-time string constant in a nested class.
 */
package com.Company.ProductName;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.activision.callofduty.shooter.permission.C2D_MESSAGE";
    }
}
