package com.mivaro.goldcloud.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * calculate the sample size
	 *
	 * @param options   picture info
	 * @param reqWidth  required width
	 * @param reqHeight required height
	 * @return sample size, the smaller rounded ratio, or 1 if no scaling is needed
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height & width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height & width to requested sizes
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smaller of the height & width ratios
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

    /**
     * decode picture.
     *
     * @param filePath filepath of picture
     * @return a bitmap decoded
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        // decode file
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Compress a bitmap decoded from srcPath.
     *
     * @param srcPath filepath of the picture to compress
     * @return filepath of compressed picture, or srcPath if compressing failed
     */
    public static String compressImageToFile(String srcPath) {
        File srcFile = new File(srcPath);
        String dstPath = null;
        String saveDir = FileHelper.getImageCachePath();
        dstPath = saveDir + File.separator + srcFile.getName();
        int quality = 52; // quality of jpeg, the first compression uses 50
        long kb8 = 8 * 1024 * 1024;

        Bitmap bitmap = decodeSampledBitmap(srcPath);

        boolean done = true;
        // compress file until it is no larger than 8 MB or the quality of jpeg reaches 0.
        FileOutputStream out = null;
        File targetFile = new File(dstPath);
        try {

            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
            } else {
                targetFile.delete();
            }
            out = new FileOutputStream(targetFile);

            while (done) {
                quality -= 2;
                if (quality <= 0)
                    return targetFile.getPath();
                if (out == null)
                    out = new FileOutputStream(targetFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out != null) {
                    try {
                        out.close();
                        out = null;
                    } catch (IOException ex) {
                        Logger.log(ex);
                    }
                }

                if (targetFile.length() <= kb8) {
                    done = false;
                }
            }

            done = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException ex) {
                }
            }
        }

        return done ? srcPath : targetFile.getPath();
    }

}
