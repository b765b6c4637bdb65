/*
 * Wraps java.io and Android file APIs for directories, .nomedia markers, bitmap saving, string
 * files and serialized objects. Most methods catch their failures and report them only through a
 * boolean, a null result or a log line, so callers have to check return values. saveBitmap first
 * secures its folder through ensureDirectory, which adds a .nomedia marker only to a folder it has
 * just created. Serialized objects go to the app's private files area through MyApp's instance,
 * while the other methods take plain paths.
 */
package com.obtarel.moonshot.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtarel.moonshot.app.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtil {
    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");
    private static final Locale LOCALE = Locale.JAPAN;

    /**
     * ディレクトリを確保する
     *
     * @param path
     * @return ディレクトリのfile
     */
    public static File ensureDirectory(String path)
    {
        File dir = new File(path);
        // The .nomedia marker is added only when this call creates the folder, and an existing
        // folder is only logged. If mkdirs fails, the File is still returned, so the result alone
        // does not show whether the folder exists.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // create できなかった
                LogUtil.logError("" + dir.toString());
            } else {
                createNoMediaFile(dir.toString());
            }
        } else {
            LogUtil.logWarning("already: " + dir.toString());
        }

        return dir;
    }


    public static void createNoMediaFile(String dirPath)
    {
        // Only paths that contain a hidden segment get a marker. For "/sdcard/app/.cache" the file
        // is created, and for "/sdcard/app/cache" the method returns here.
        int indexDot = dirPath.indexOf("/.");
        if(indexDot == -1) {
            LogUtil.logWarning("not create nomedia");
            return;
        }

        File nomediaFile = new File(dirPath + File.separator + ".nomedia");
        try {
            // createNewFile returns false when the file already exists, so an existing marker
            // reaches the error branch.
            if(nomediaFile.createNewFile()) {
                LogUtil.logWarning("create .nomedia file: " + nomediaFile.getPath());
            } else {
                LogUtil.logError("failed to create .nomedia file: " + nomediaFile.getPath());
            }
        } catch(IOException e) {
            LogUtil.logError("failed to create .nomedia file");
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        File item = new File(path);
        if (item.exists()) {
            // The result of delete is not checked, so a failed delete goes unreported to the
            // caller.
            item.delete();
        }
    }

    public static void deleteFilesWithSuffix(String parentDir, String extension) {
        File parent = new File(parentDir);
        // Any entry whose name ends with extension matches, folders included. Passing ".png"
        // rather than "png" makes the dot part of the match.
        File[] items = parent.listFiles(createSuffixFilter(extension));
        // A folder that does not exist, or cannot be listed, gives null: there is nothing to delete.
        if (items == null) {
            return;
        }
        for (File item: items) {
            deleteFile(item.getPath());
        }
    }

    public static FilenameFilter createSuffixFilter(final String suffix) {
        return new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // s is the bare entry name, and file is the folder being listed.
                return s.endsWith(suffix);
            }
        };
    }

    /**
     * ビットマップをファイルに保存する
     *
     * @param bitmap
     * @param format
     * @param saveDir
     * @param fileName
     * @return
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String saveDir, String fileName)
    {
        // 名前をつけて保存
        OutputStream out = null;
        // 保存するディレクトリ確保
        File dirFile = ensureDirectory(saveDir);

        // 保存先ファイル確保
        File file = new File(dirFile, fileName);
        try {
            out = new FileOutputStream(file);

            // Quality 50 is a mid setting for JPEG and WEBP, while PNG is lossless and ignores the
            // quality value.
            bitmap.compress(format, 50, out);

            out.flush();
            out.close();
            out = null;

            return true;

        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return false;
    }

    /**
     * 文字列をファイルに書き出す
     * @param str
     * @param file
     * @return
     */
    public static boolean writeStringToFile(String str, File file) {

        // The buffer size only changes how many chunks the copy loop takes, not what ends up in
        // the file.
        return writeStringToFile(str, file, 256);
    }

    public static boolean writeStringToFile(String str, File file, int BUF_SIZE) {

        Reader input = null;
        Writer output = null;
        try {
            input = new StringReader(str);
            // FileWriter replaces any existing content and encodes with the platform default
            // charset.
            output = new FileWriter(file);
            char[] buf = new char[BUF_SIZE];
            int n;
            while (true) {
                // Copies chunk by chunk until read returns -1. A 600-character string with a
                // 256-character buffer is written as 256, 256 and then 88 characters.
                n = input.read(buf);
                if ( n == -1 ) break;
                output.write(buf, 0, n);
            }

            return true;

        } catch (IOException e) {
            // 書き出しに失敗した場合は false を返す
        } finally {
            try {
                // Closing also flushes the writer and runs before the return value reaches the
                // caller. An IOException from close is swallowed here.
                if ( output != null ) output.close();
            } catch (IOException e){
            }
        }

        return false;
    }

    public static String readFileToString(String path) {
        String str = null;

        try {
            // A missing or unreadable file gives null after its message is logged.
            str = readFile(new File(path), 256);
        } catch (IOException e) {
            LogUtil.logVerbose("file to String: IOException: " + e.getMessage());
        }

        return str;
    }

    /**
     * ファイルを文字列として読み込む
     * @param file
     * @return 取得した文字列。file が null の場合は null。
     * @throws IOException
     */
    public static String readFile(File file, int BUF_SIZE) throws IOException {
        // A null file gives null, while an empty file gives an empty string, so the two cases can
        // be told apart.
        String str = null;

        if(file != null){
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                StringWriter strWriter = new StringWriter();
                char[] buf = new char[BUF_SIZE];
                int n;
                while (true) {
                    n = bufferedReader.read(buf);
                    if ( n == -1 ) break;
                    strWriter.write(buf, 0, n);
                }
                str = strWriter.toString();
            } finally {
                try {
                    if(bufferedReader != null){
                        bufferedReader.close();
                    }
                } catch (IOException e){
                }
            }
        }

        return str;
    }


//  BEGIN|ファイル存在確認
    /**
     * 指定されたファイルが存在するか否か
     * @param path ファイルフルパス
     * @return 存在すればtrue
     */
    public static boolean fileExists(String path) {
        File file = new File(path);

        return file.exists();
    }
//  END|ファイル存在確認

    /**
     * 各ファイルを保存するディレクトリなどを作成
     * @return 成功すればtrue
     */
    public static boolean tryCreateDirectory(String dir) {
        // mkdir creates only the last folder, so the parent must already exist. Its result is
        // ignored, so true means only that no exception was thrown.
        boolean ret = false;

        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdir();
            }
            ret = true;
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * mediaローダーがファイルを読み込まないようにする
     * @return 成功すればtrue
     */
    public static boolean tryCreateNoMediaFile(String dir) {
        boolean ret = false;

        try {
            // The name is appended directly to dir, so dir needs a trailing separator: "/data/x/"
            // gives "/data/x/.nomedia", but "/data/x" gives "/data/x.nomedia".
            File file = new File(dir + ".nomedia");
            if (!file.exists()) {
                file.createNewFile();
            }
            ret = true;
        } catch (Exception e) {
        }

        return ret;
    }

    public static  boolean saveObject (Serializable object, String filename) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        boolean ret = false;

        // A null object returns false without opening or touching any file.
        if(null != object) {
            try {
                // MODE_PRIVATE overwrites any earlier file of the same name in the app's private
                // storage.
                fileOutputStream = MyApp.getInstance().openFileOutput(filename + "", Context.MODE_PRIVATE);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(object);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The object stream is closed first so its buffered data reaches the file
                    // stream before that stream closes. A failure here turns the result back to
                    // false.
                    if(objectOutputStream != null) objectOutputStream.close();
                    if(fileOutputStream != null) fileOutputStream.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    ret = false;
                }
            }
        }

        return ret;
    }


    public static Object loadObject (String filename) {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        Object object = null;

        try {
            fileInputStream = MyApp.getInstance().openFileInput(filename + "");
            objectInputStream = new ObjectInputStream(fileInputStream);
            // Failures include a missing file, unreadable data, and a class that no longer matches
            // the stored form; each one leaves object as null.
            object = objectInputStream.readObject();

        } catch (Exception e) {
            // 読み込めなかった場合は null を返す
        }
        finally {
            try {
                if (null != objectInputStream) objectInputStream.close();
                if (null != fileInputStream) fileInputStream.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
        }

        return object;
    }

}
