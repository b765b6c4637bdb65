/*
 * Manages the app's folder on external storage: a main directory and a hidden ".tmp" folder inside
 * it, both paths fixed at class load. prepareStorage checks the mount state and creates whichever
 * directory is missing. It also drops a .nomedia marker in the temp folder. When storage is not
 * mounted writable, it returns false without touching the disk. clearTmpDirectory hands the temp
 * folder to FileUtil for deletion.
 */
package com.obtarel.moonshot.common.util;

import android.os.Environment;

import java.io.File;

public final class StorageUtil {

  /**
   * Both paths end with a separator, so a file name can be appended directly, as in tmpDirectory +
   * ".nomedia".
   */
  public static final String appDirectory = Environment.getExternalStorageDirectory()
      + File.separator
      + "hackadool"
      + File.separator;

  public static final String tmpDirectory = appDirectory + ".tmp" + File.separator;

  /**
   * 외부 저장소 사용이 가능한지 확인한다.
   * <p/>
   * <pre>
   * <ul>
   * <li><code>MEDIA_MOUNTED</code> : SDCard가 있고 사용 가능</li>
   * <li><code>MEDIA_MOUNTED_READ_ONLY</code> : SDCard가 있지만 Read Only</li>
   * <li><code>MEDIA_REMOVED</code> : SDCard 없음</li>
   * <li><code>MEDIA_SHARED</code> : SDCard가 USB Mass Storage로 PC와 연결됨</li>
   * </ul>
   * </pre>
   */
  public static boolean isExternalStorageAvailable() {
    boolean isAvailable = false;
    // Only MEDIA_MOUNTED yields true; read-only, removed, shared, no-filesystem and every other
    // state yield false and differ only in the logged text.
    final String externalStorageState = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
      isAvailable = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
      LogUtil.logError("SDCard is not Avalilable:MEDIA_MOUNTED_READ_ONLY");
    } else if (Environment.MEDIA_REMOVED.equals(externalStorageState)) {
      LogUtil.logError("SDCard is not Avalilable:MEDIA_REMOVED");
    } else if (Environment.MEDIA_SHARED.equals(externalStorageState)) {
      LogUtil.logError("SDCard is not Avalilable:MEDIA_REMOVED");
    } else if (Environment.MEDIA_NOFS.equals(externalStorageState)) {
      LogUtil.logError("SDCard is not Avalilable:MEDIA_REMOVED");
    } else {
      LogUtil.logError("SDCard is not Avalilable:MEDIA_UNMOUNT");
    }
    return isAvailable;
  }

  public static boolean prepareStorage() {
    if (StorageUtil.isExternalStorageAvailable()) {

      // 앱의 Main Directory
      if (!FileUtil.fileExists(StorageUtil.appDirectory)) {
        FileUtil.tryCreateDirectory(StorageUtil.appDirectory);
      }

      // 앱의 Temp Directory
      if (!FileUtil.fileExists(StorageUtil.tmpDirectory)) {
        FileUtil.tryCreateDirectory(StorageUtil.tmpDirectory);
      }

      // A .nomedia file is the Android marker that tells the media scanner to skip this folder's
      // files.
      final String fileName = StorageUtil.tmpDirectory + ".nomedia";
      if (!FileUtil.fileExists(fileName)) {
        FileUtil.tryCreateNoMediaFile(StorageUtil.tmpDirectory);
      }

      // Once storage is mounted, true is returned whatever the FileUtil calls above did, since
      // their results are not checked.
      return true;
    }
    LogUtil.logError("Error. Storage UnAvailable.");

    return false;
  }

  public static void clearTmpDirectory() {
    FileUtil.deleteFilesWithSuffix(StorageUtil.tmpDirectory, "");
  }
}
