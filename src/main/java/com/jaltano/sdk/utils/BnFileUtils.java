package com.jaltano.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files the platform reads: META-INF entries of the installed APK and JSON files on the SD card.
 */
public class BnFileUtils {

	/**
	 * The text of META-INF/name in the APK; "" when there is none or no context.
	 */
	public static String getMetaInfFile(Context context, String name) {
		try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
			ZipEntry entry = apk.getEntry("META-INF/" + name);
			if (entry == null) {
				return "";
			}
			try (InputStream is = apk.getInputStream(entry)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8").trim();
			}
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getSDCardPath(String dirName) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
	}

	/**
	 * The file's text; "" when it cannot be read.
	 */
	public static String getJsonFormFile(String dir, String fileName) {
		try {
			return new String(Files.readAllBytes(new File(dir, fileName).toPath()), StandardCharsets.UTF_8);
		} catch (Throwable e) {
			return "";
		}
	}

	public static boolean saveJsonToFile(String dir, String fileName, String content) {
		File folder = new File(dir);
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
}
