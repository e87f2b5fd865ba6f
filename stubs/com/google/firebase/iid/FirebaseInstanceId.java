/*
 * Stand-in for Firebase's FirebaseInstanceId (the Firebase SDK and its server are not served
 * here): a token made once on this device, in place of the one the server would issue.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
