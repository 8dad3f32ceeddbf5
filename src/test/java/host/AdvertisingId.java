package host;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Play services advertising id (Robolectric has no Play services). Use with
 * instrumentedPackages = "com.google.android.gms.ads.identifier"; a null id fails as a device
 * without one does.
 */
@Implements(AdvertisingIdClient.class)
public class AdvertisingId {
    public static String id;

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws IOException {
        if (id == null) {
            throw new IOException("no advertising id");
        }
        return new AdvertisingIdClient.Info(id, false);
    }
}
