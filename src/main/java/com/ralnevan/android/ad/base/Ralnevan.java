/*
 * Holds the SDK's region and server-mode enumerations.
 */
package com.ralnevan.android.ad.base;

import com.ralnevan.android.ad.log.AdLogger;

public final class Ralnevan {

  public enum Region {
    US,
    JP,
    CN,
    KR;

    /**
     * Matches case-sensitively against the toString names. An unknown name is logged and falls
     * back to JP, so "us" yields JP.
     */
    public static Region fromString(String region) {
      for (Region x : values()) {
        if (region.equals(x.toString())) {
          return x;
        }
      }
      AdLogger.error("Ralnevan", "unknown region:" + region);
      return JP;
    }

    @Override
    public final String toString() {
      String result;
      switch(this) {
        case US:
          result = "US";
          break;
        case JP:
          result = "JP";
          break;
        case CN:
          result = "CN";
          break;
        case KR:
          result = "KR";
          break;
        default:
          AdLogger.error("Ralnevan", "unknown region:" + this);
          result = "JP";
      }
      return result;
    }

    /**
     * Maps by declaration order, so 0 is US and 3 is KR. Any other number is logged and yields JP,
     * and reordering the constants would change which number maps to which region.
     */
    public static Region fromInt(int region) {
      for(Region x : values()) {
        if(region == x.ordinal()) {
          return x;
        }
      }
      AdLogger.error("Ralnevan", "unknown region:" + region);
      return JP;
    }
  }

  public enum ServerMode {
    PRODUCTION_SERVICE,
    PRODUCTION_SANDBOX,
    PRODUCTION_SERVICE_NO_SSL,
    TESTING_SERVICE,
    TESTING_SANDBOX,
    STAGING_SERVICE,
    STAGING_SANDBOX,
    DEVELOPMENT_SERVICE,
    DEVELOPMENT_SANDBOX,
    INVALID
  }
}
