/*
 * Stores and removes app-private files under the context's files directory. readList and
 * saveObject build each path by joining getFilesDirPath with a file name and use Java
 * serialization, so a list written by saveObject can be read back by readList. deleteRecursively
 * walks a directory tree depth first, clearDirectory uses it to empty a folder while keeping the
 * folder, and clearImageCache applies that to the image cache folder. Failures are logged through
 * Logger rather than thrown.
 */
package com.mivaro.goldcloud.utils;

import com.mivaro.goldcloud.entrance.GCEngine;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class FileHelper {

	/**
	 * 返回data/data/包名/files目录的路径
	 */
	public static String getFilesDirPath() {
		return GCEngine.getContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 获取list对象
	 * 
	 * @param fileName
	 *            文件名
	 * @return 读取失败时返回null
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> List<T> readList(String fileName, T obj) {
		// Declared outside the try so the finally block can close it; it stays null if opening the
		// file fails.
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(new FileInputStream(getFilesDirPath() + File.separator + fileName));
			// The cast is unchecked, so a file holding another serialized type only fails later
			// when elements are used; obj only fixes T for the caller.
			return (List<T>) is.readObject();
		} catch (Exception e) {
			// Any failure, such as a missing file or a class that no longer matches the stored
			// data, ends here and yields null.
			Logger.logException(e);
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * @Description 保存, 覆盖
	 */
	public static void saveObject(Object object, String fileName) {
		ObjectOutputStream os = null;
		try {
			// FileOutputStream truncates an existing file, so each save replaces the previous
			// content.
			os = new ObjectOutputStream(new FileOutputStream(getFilesDirPath() + File.separator + fileName));
			os.writeObject(object);
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 保存list, 同saveObject
	 */
	public static void saveList(List<?> list, String fileName) {
		saveObject(list, fileName);
	}

	/**
	 * 读取list, 同readList
	 */
	public static <T> List<T> getList(String fileName, T obj) {
		return readList(fileName, obj);
	}

	/**
	 * 删除文件
	 *
	 * @return 仅当删除的是目录且目录删除成功时返回true
	 */
	public static boolean deleteRecursively(File dir) {
		boolean flag = false;
		if (dir != null && dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
			} else if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				// Children go first because File.delete fails on a non-empty directory.
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				// Only a directory's deletion result is returned; a plain file's result is
				// dropped, so deleting a file returns false.
				flag = dir.delete();
			}
		} else {
			Logger.logError("该文件不存在，path:" + (dir == null?"null":dir.getAbsolutePath()));
		}
		return flag;
	}

	/**
	 * 获取图片缓存的路径
	 */
	public static String getImageCachePath() {
		// The trailing separator lets callers append a file name directly.
		return FileHelper.getFilesDirPath() + File.separator + "gold_img_cache" + File.separator;
	}

	/**
	 * 删除文件夹内所有文件
	 */
	public static void clearDirectory(File dir) {
		if (dir != null && dir.exists()) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				// Each entry is removed recursively, but dir itself is left in place.
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
		} else {
			Logger.logError("该文件不存在，path:" + (dir == null?"null":dir.getAbsolutePath()));
		}
	}

	/**
	 * 删除图片缓存
	 */
	public static void clearImageCache() {
		FileHelper.clearDirectory(new File(getImageCachePath()));
	}

	/**
	 * 关闭流，忽略null和关闭时的异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
