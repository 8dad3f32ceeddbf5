/*
 * Stand-in for Firebase (com.google.firebase), Google's push service. The served firebase-messaging AAR
 * needs about twenty more Firebase and transport AARs and gets its token from Google's servers through
 * Play services, neither of which is reachable here, so this plain stand-in lets the app's code run.
 * initializeApp reads the app's Firebase id from its resources (google_app_id), as the real one does.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    private final String applicationId;

    private FirebaseApp(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
    }

    /** Returns null when the app has no google_app_id resource. One app process has one instance. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            int id = app.getResources().getIdentifier("google_app_id", "string", app.getPackageName());
            if (id == 0) {
                return null;
            }
            instance = new FirebaseApp(app, app.getString(id));
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
