package com.ralnevan.android.ad.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Utility for retrieving persistent UUID of the device.
 */
public final class DeviceUuid {
    /**
     * Loaded on the first call and returned unchanged afterwards.
     */
    private UUID uuid;

    private DeviceUuid() {
    }

    private static DeviceUuid instance = new DeviceUuid();

    /**
     * A single shared instance, created when the class loads.
     */
    public static DeviceUuid getInstance() {
        return instance;
    }

    public final UUID getUuid(final Context context) {
        if (uuid == null) {
            final SharedPreferences shared = context.getSharedPreferences("com.ralnevan.shared", 0);
            String str = "";
            try {
                // A non-string value stored under this key throws ClassCastException. str then
                // stays empty, so a new UUID is generated and stored.
                str = shared.getString("com.ralnevan.shared.uuid", "");
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            if (str.length() == 0) {
                // generates random UUID if non existing
                uuid = UUID.randomUUID();
                shared.edit().putString("com.ralnevan.shared.uuid", uuid.toString()).commit();
            } else {
                // try to restore
                try {
                    uuid = UUID.fromString(str);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    // An unparsable stored value is replaced by a new UUID, which is stored in its
                    // place.
                    if (uuid == null) {
                        // failed to restore from string, generate new one
                        uuid = UUID.randomUUID();
                        shared.edit().putString("com.ralnevan.shared.uuid", uuid.toString()).commit();
                    }
                }
            }
        }
        // else already loaded
        return uuid;
    }
}
