/*
 * Saves and loads bitmap images as PNG files in one cache directory. The private constructor picks
 * the directory, creates it and a .nomedia marker, and stores it in a static prefix. getInstance
 * creates the one instance on first call, so it must run before any other member uses the prefix.
 * saveImage, getPath and getImage each build the file path by joining the prefix and the name
 * directly, so a name needs a leading slash to land inside the directory.
 */
package com.nordavex.leicestertigers.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.arellomobile.android.libs.system.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public class LeicesterTigersCache implements Cache {
	
	private Logger log = Logger.getLogger(this.getClass().getName());
	
	/**
	 * Static, but set only in the constructor; it is null until getInstance first runs.
	 */
	protected static String FILE_STORAGE_PREFIX;
	private static LeicesterTigersCache instance = null;
	
	private LeicesterTigersCache() {
		// Falls back to the app's own data directory when external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			FILE_STORAGE_PREFIX = Environment.getDataDirectory().getPath()+"/data/com.nordavex.leicestertigers/cache";
		} else {
			FILE_STORAGE_PREFIX = Environment.getExternalStorageDirectory().getPath()+"/Android/data/leicestertigers/cache";
		}
		File cacheFile = new File(FILE_STORAGE_PREFIX);
		cacheFile.mkdirs();
		
		//create .nomedia file to disable media scanner
		File noMediaFile = new File(FILE_STORAGE_PREFIX+"/.nomedia");
		try {
			if (!noMediaFile.exists()) {
					noMediaFile.createNewFile();
			}
		} catch (IOException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
		}
	}
	
	public static LeicesterTigersCache getInstance() {
		if (instance == null) {
			instance = new LeicesterTigersCache(); 
		}
		return instance;
	}
	
	@Override
	public void saveImage(String name, BitmapDrawable b) {
				
		File f = new File(FILE_STORAGE_PREFIX+name);
		// Creates any subdirectories a name adds, e.g. "/img/a.png" creates prefix + "/img".
		f.getParentFile().mkdirs();
		if (f.exists()) {
			f.delete();
		}
		
		try {
			f.createNewFile();
		} catch (IOException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(f);
			// PNG is lossless, so Android ignores the quality value 80 here.
			b.getBitmap().compress(Bitmap.CompressFormat.PNG, 80, os);
			os.flush();
		} catch (IOException e) {
			log.severe(LogUtils.getErrorReport(e.getMessage(), e));
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					/* ignore */
				}
			}
		}
	}

	/**
	 * Returns a file path for the given image
	 * @param name Cache name of the image, appended to the storage prefix
	 * @return Absolute path as {@link String} of the Image File
	 */
	public String getPath(String name) {
		File f = new File(FILE_STORAGE_PREFIX+name);
		return f.getAbsolutePath();
	}
	
	@Override
	public BitmapDrawable getImage(String name) {
		File f = new File(FILE_STORAGE_PREFIX+name);
		if (!f.exists()) {
			return null;
		}
		BitmapDrawable b = null;
		InputStream is = null;
		try {
			is = new FileInputStream(f);
			b = new BitmapDrawable(is);
		} catch (IOException e) {
			log.warning(e.getMessage());
			return null;
		} catch (Throwable e) {
			log.warning(e.getMessage());
			System.gc();
			b = new BitmapDrawable();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					/* ignore */
				}
			}
		}
		return b;
	}

}
