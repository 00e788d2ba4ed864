package com.allenex.lib.base_module.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A device id for the common parameters.
 */
public class UUIDUtil {

    /**
     * A UUID derived from the device (ANDROID_ID and the build's board, brand, device and model),
     * so the same device gives the same id; a random one when the device tells nothing.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Then every call gives a new random id, so it differs each time.
        if (androidId == null || androidId.isEmpty()) {
            return UUID.randomUUID().toString();
        }
        String seed = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL;
        // A name-based UUID (MD5): the same seed always gives the same id.
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
