/* Stand-in for Firebase instance ID (firebase-iid, a push-service SDK that is not served and whose service class was removed from Firebase): the members the app calls. There is no FCM server here, so the token is made on this device; it is the install's one push token, the one FirebaseMessaging gives. */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    /** As FirebaseMessaging, needs the FirebaseApp that Firebase starts with the app's process. */
    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getId() {
        return getToken().replace("-", "");
    }

    public String getToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        final String id = getId();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
