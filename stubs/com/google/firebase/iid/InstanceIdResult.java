/* Stand-in for Firebase instance ID (firebase-iid, a push-service SDK that is not served and whose service class was removed from Firebase): the members the app calls. There is no FCM server here, so the token is made on this device. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
