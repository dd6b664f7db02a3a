/*
 * Packs a file or directory tree into a zip archive, deleting any archive already at the target
 * path. zipLogFile opens the output and calls addToZip on the root with a null base path. For a
 * directory root, addToZip recurses, naming each entry by its path below the root and writing an
 * explicit entry for each empty directory.
 */
package com.mivaro.statistics.util;

import com.mivaro.statistics.tools.StatisticsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogZipper {
	private static void addToZip(File src, String basePath,
			ZipOutputStream zipOut) throws IOException {
		if (!src.exists()) {
			return;
		} else if (src.isDirectory()) {
			String pathName;
			// the root directory itself gets no entry prefix
			if (basePath == null) {
				pathName = "";
			} else {
				// Example: root logs holding directory a with file x.txt gives entry a/x.txt,
				// since the root adds no prefix and a adds "a/".
				pathName = basePath + src.getName() + File.separator;
			}
			File[] children = src.listFiles();
			if (0 == children.length) {
				try {
					zipOut.putNextEntry(new ZipEntry(pathName));
				} catch (IOException e) {
					StatisticsLog
							.logErrorWithStackTrace("\u521b\u5efaZIP\u6587\u4ef6\u5931\u8d25", e);
				}
			} else {
				int count = children.length;

				for (int index = 0; index < count; ++index) {
					File file = children[index];
					addToZip(file, pathName, zipOut);
				}
			}
		} else {
			FileInputStream in = null;

			try {
				in = new FileInputStream(src);
				zipOut.putNextEntry(new ZipEntry(basePath + src.getName()));

				byte[] buffer = new byte[1024];

				int count;
				// Copies in 1024-byte chunks until read returns -1 at end of file.
				while ((count = in.read(buffer)) != -1) {
					zipOut.write(buffer, 0, count);
					zipOut.flush();
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}

		}
	}

	public static void zipLogFile(String needUploadPath, String zipFilePath)
			throws IOException {
		File file = null;
		ZipOutputStream zipOut = null;
		try {
			file = new File(zipFilePath);
			if (file.exists()) {
				StatisticsLog.debugLog("UploadLogFile:压缩文件已存在，删除压缩文件");
				file.delete();
			}
			zipOut = new ZipOutputStream(new FileOutputStream(zipFilePath));
			addToZip(new File(needUploadPath), null, zipOut);

		} finally {

			if (zipOut != null) {
				// finish writes the remaining entry data and the zip's central directory before
				// the stream is closed.
				zipOut.finish();
				zipOut.close();
			}

		}
	}
}
