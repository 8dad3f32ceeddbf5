package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Gives the Robolectric host Google Play services as a device has them: the Play services and Play
 * Store packages, signed with the certificate that the Play services library trusts, and the
 * advertising id service that AdvertisingIdClient binds to, answering with the given id.
 */
public final class PlayServices {
    private PlayServices() {}

    public static void install(String advertisingId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The certificate the library checks Play services against, as the library holds it.
        java.lang.reflect.Field field = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza");
        field.setAccessible(true);
        Object certs = field.get(null);
        Object cert = Array.get(certs, 0);
        Method bytes = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature signature = new Signature((byte[]) bytes.invoke(cert));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 234413000;
            info.signatures = new Signature[] {signature};
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                new AdIdService(advertisingId));
    }

    /** The advertising id service: 1 gives the id, 2 and 6 say that tracking is not limited. */
    static final class AdIdService extends Binder {
        final String id;

        AdIdService(String id) {
            this.id = id;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            reply.writeNoException();
            if (code == 1) {
                reply.writeString(id);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }
}
