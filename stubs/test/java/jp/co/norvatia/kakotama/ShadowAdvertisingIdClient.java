/*
 * Advertising-id service stand-in. The ad-id service of Google Play services is a device service
 * and is not rebuilt: this Robolectric shadow of the real AdvertisingIdClient answers
 * getAdvertisingIdInfo with a random id made once per process, ad tracking not limited, and like
 * the real client refuses to run on the main thread.
 */
package jp.co.norvatia.kakotama;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    public static final String ID = UUID.randomUUID().toString();

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        // Context is ignored, and no IOException or Play-services-unavailable exception is thrown,
        // as the real client can throw.
        return new AdvertisingIdClient.Info(ID, false);
    }
}
