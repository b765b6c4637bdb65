/*
 * Reads optional debug settings from external storage and applies them to AdLogger.
 * loadDebugConfig returns the parsed JSON config, or null when the file is absent or cannot be
 * parsed. applyDebugConfig takes that result: on debug builds it sets debug and verbose logging
 * from the JSON, and falls back to a plain flag file when the result is null. Release builds look
 * only at the flag file.
 */
package com.ralnevan.android.ad.base;

import android.os.Environment;

import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.SdkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * check if local json file exists and apply its debug log settings.
 * file path is DeviceRootPath + "/.ralnevan.debug.internal.json"
 * sample:{"DebugLogEnabled":true,"VerboseLogEnabled":false}
 *
 */
public final class DebugUtil {

  public static JSONObject loadDebugConfig() {
    JSONObject jobj = null;
    final String path = Environment.getExternalStorageDirectory()
      .getAbsolutePath() + "/.ralnevan.debug.internal.json";

    File file = new File(path);
    if (!file.exists()) {
      AdLogger.verbose("DebugUtil", "internal config file not found");
      return jobj;
    }

    BufferedReader reader = null;
    StringBuffer buf = new StringBuffer();
    try {
      reader = new BufferedReader(new FileReader(path));
      // Lines are joined without newline separators before parsing.
      while (reader.ready()) {
        buf.append(reader.readLine());
      }
    } catch (FileNotFoundException e) {
      // A read failure is only logged; whatever was read so far is still parsed below.
      AdLogger.verbose("DebugUtil", "file read error:", e);
    } catch (IOException e) {
      AdLogger.verbose("DebugUtil", "file read error:", e);
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          AdLogger.verbose("DebugUtil", "file read error:", e);
        }
      }
    }

    try {
      jobj = new JSONObject(buf.toString());
    } catch (JSONException e) {
      AdLogger.warn("DebugUtil", "json serialize error:", e);
      jobj = null;
    }

    return jobj;
  }

  /**
   * Only the file's existence matters; its contents are never read.
   */
  private static boolean hasDebugFlagFile() {
    final String path = Environment.getExternalStorageDirectory()
      .getAbsolutePath() + "/.ralnevan.debug";

    File file = new File(path);
    if (!file.exists()) {
      return false;
    } else {
      return true;
    }
  }

  public static void applyDebugConfig(JSONObject jobj) {
    if (SdkInfo.isDebugBuild()) {
      if (jobj == null) {
        // With no config, debug logging is turned on only if the flag file exists; otherwise the
        // logger settings are left as they were.
        if (hasDebugFlagFile()) {
          AdLogger.setDebugEnabled(true);
        }
      } else {
        // Missing keys default to false, so {"DebugLogEnabled":true} turns debug logging on and
        // verbose logging off.
        boolean debugEnabled = jobj.optBoolean("DebugLogEnabled", false);
        boolean verboseEnabled = jobj.optBoolean("VerboseLogEnabled", false);
        AdLogger.setDebugEnabled(debugEnabled);
        AdLogger.setVerboseEnabled(verboseEnabled);
      }
    } else {
      if (hasDebugFlagFile()) {
        AdLogger.setDebugEnabled(true);
      }
    }
  }

}
