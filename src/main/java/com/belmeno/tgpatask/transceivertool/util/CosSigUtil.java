/*
 * Makes a random version 4 UUID string of 36 characters with hyphens.
 */
package com.belmeno.tgpatask.transceivertool.util;

import java.util.UUID;

public class CosSigUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
