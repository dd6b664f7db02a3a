/*
 * File helpers for log upload built on java.io.File: recursive delete and size, a directory
 * listing ordered by age, and UTF-8 writes that create parent directories first. Failures are
 * reported through return values (false, "", an empty list or -1) rather than exceptions, so
 * callers must check them.
 */
package com.mivaro.statistics.util;

import android.content.Context;

import com.mivaro.statistics.tools.StatisticsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日志上传用到的文件操作
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件或整个目录，删净返回 true
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete fails on a non-empty directory; a
                    // child that cannot be removed keeps the directory in place, and the final
                    // delete then returns false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 应用私有目录下的子目录，不存在时创建
     */
    public static File getOrCreateDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The directory is returned even when creation failed, so callers may get a path that does
        // not exist.
        if (!dir.exists() && !dir.mkdirs()) {
            StatisticsLog.logError("创建目录失败：" + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * 把一行内容追加到文件末尾（目录不存在时创建），成功返回文件路径，失败返回空串
     */
    public static String writeToFile(String content, String path) {
        // Append mode plus the added newline keeps one entry per line, e.g. writing "a" then "b"
        // leaves "a" and "b" on separate lines.
        return write(content + "\n", new File(path), true);
    }

    /**
     * 把内容写成目录下的一个文件（覆盖），成功返回文件路径，失败返回空串
     */
    public static String buildFilePath(String content, String dirPath, String fileName) {
        return write(content, new File(dirPath, fileName), false);
    }

    /**
     * 目录下的文件，按修改时间从早到晚排列
     */
    public static List<File> listFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read; both cases
        // give an empty list.
        if (files == null) {
            return new ArrayList<File>();
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending modification time puts the oldest file first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return list;
    }

    /**
     * 目录（含子目录）下全部文件的大小
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0L;
        }
        if (dir.isFile()) {
            // A plain file passed in returns its own length.
            return dir.length();
        }
        long size = 0L;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 目录下全部文件的大小；超过 maxSize 字节或 maxCount 个文件时返回 -1
     */
    public static long dirSize(File dir, long maxSize, int maxCount) {
        long[] sizeAndCount = new long[2];
        // measure stops at the first limit crossed, e.g. with maxCount 2 the third file found
        // returns -1 without visiting the rest.
        if (!measure(dir, sizeAndCount, maxSize, maxCount)) {
            return -1L;
        }
        return sizeAndCount[0];
    }

    /**
     * sizeAndCount is shared across the recursion: index 0 holds bytes and index 1 the files seen
     * so far; directories add nothing themselves.
     */
    private static boolean measure(File file, long[] sizeAndCount, long maxSize, int maxCount) {
        if (file.isFile()) {
            sizeAndCount[0] += file.length();
            sizeAndCount[1]++;
            return sizeAndCount[0] <= maxSize && sizeAndCount[1] <= maxCount;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!measure(child, sizeAndCount, maxSize, maxCount)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String write(String content, File file, boolean append) {
        File parent = file.getParentFile();
        // A missing parent that cannot be created returns "" before any stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return "";
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            // Null content writes an empty file or, when appending, adds nothing.
            writer.write(content == null ? "" : content);
            // The absolute path is the success value that both public writers pass through to
            // their callers.
            return file.getAbsolutePath();
        } catch (IOException e) {
            StatisticsLog.logErrorStackTrace(e);
            return "";
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
