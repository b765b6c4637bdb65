// Stand-in for jp.co.dimage.android.AdvertisingInfo, a class of an outside measurement SDK that no
// registry serves. Only that SDK knows the advertising id and its tracking state; here neither is
// known, so both are null and the report writes empty fields for them.
package jp.co.dimage.android;

public final class AdvertisingInfo {

    private AdvertisingInfo() {}

    public static String getId() {
        return null;
    }

    public static String getTrackingState() {
        return null;
    }
}
