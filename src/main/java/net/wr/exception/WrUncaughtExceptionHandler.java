/*
 * Records any uncaught exception as a text report and then ends the process, and uploads a report
 * left by an earlier crash. newInstance returns one shared handler, created lazily under a class
 * lock. init must run before any crash, because uncaughtException and writeInfoToLocal both read
 * mContext. Each crash appends device fields and the stack trace to exception.txt under the
 * external cache directory. On the next init, a background thread reads that file, passes its text
 * to the ExceptionSender, and deletes the whole exception folder only when the sender returns
 * true.
 */
package net.wr.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WrUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Handler that was installed before init, kept so a null throwable can be passed on to it.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private static WrUncaughtExceptionHandler mHandler = null;

	private static ExceptionSender mSender = null;

	/**
	 * Device and version details, filled by collectDeviceInfo and printed with HashMap's
	 * "{key=value, ...}" format.
	 */
	private Map<String, String> exceptionInfos = new HashMap<String, String>();

	public static WrUncaughtExceptionHandler newInstance() {
		if (mHandler == null) {
			synchronized (WrUncaughtExceptionHandler.class) {
				if (mHandler == null)
					mHandler = new WrUncaughtExceptionHandler();
			}
		}
		return mHandler;
	}

	public void init(Context ctx, ExceptionSender sender) {
		mContext = ctx;
		mSender = sender;
		// Saves the earlier default before this handler replaces it on the next line.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// The upload runs off the calling thread, because the sender may do network work and init
		// is called from Application.onCreate.
		new Thread() {
			@Override
			public void run() {
				String exceptionPath = mContext.getExternalCacheDir()
						+ "/exception/";
				File exceptionFile = new File(exceptionPath, "exception.txt");

				if (exceptionFile.exists()) {
					String exceptionInfo = readExceptionInfoFromLocal(exceptionFile);
					boolean sendSuccess = false;
					if (mSender != null) {
						try {
							sendSuccess = mSender
									.sendExceptionMessage(exceptionInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// If sending fails or throws, the file is kept so that the next init
						// retries it.
						if (sendSuccess) {
							deleteFiles(exceptionPath);
						}
					}
				}
			}
		}.start();
	}

	@Override
	public void uncaughtException(Thread th, Throwable ex) {
		String info = "未知错误";
		String exceptionTime = "";
		try {
			// When ex is null and no earlier handler exists, printStackTrace(null) throws
			// NullPointerException, and the last catch makes that trace the report.
			if (ex == null && mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(th, ex);
			} else {
				collectDeviceInfo(mContext);
				info = printStackTrace(ex);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			exceptionTime = sdf.format(new Date());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			info = printStackTrace(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			info = printStackTrace(e);
		}
		catch (Exception e) {
			e.printStackTrace();
			info = printStackTrace(e);
		}
		String timetag = "\n\r-------------------------------------------------"
				+ exceptionTime + "-------------------------------------------------\n\r";
		StringBuilder sb = new StringBuilder(timetag);
		sb.append("设备信息：\n\r");
		sb.append(exceptionInfos.toString()).append("\n\r");
		sb.append("异常信息：\n\r");
		sb.append(info);
		// The report is written before the process is killed, so the next launch can find it.
		writeInfoToLocal(sb.toString());
		// Kills the process instead of returning, so the app does not go on after the crash;
		// exit(1) follows in case the kill does not end it.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);// 杀死该应用进程
	}

	/**
	 * Adds the version name and code plus every static field of Build, keyed by field name. The
	 * map is never cleared.
	 */
	private void collectDeviceInfo(Context ctx)
			throws PackageManager.NameNotFoundException, IllegalAccessException {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
				PackageManager.GET_ACTIVITIES);
		if (pi != null) {
			String versionName = pi.versionName == null ? "null"
					: pi.versionName;
			String versionCode = pi.versionCode + "";
			exceptionInfos.put("versionName", versionName);
			exceptionInfos.put("versionCode", versionCode);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			// Only the static fields are read; a host may add instance fields to Build.
			if (!Modifier.isStatic(field.getModifiers()))
				continue;
			// Allows non-public static fields to be read; get(null) works only because instance
			// fields were skipped.
			field.setAccessible(true);
			exceptionInfos.put(field.getName(), String.valueOf(field.get(null)));
		}
	}

	private String printStackTrace(Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		printWriter.flush();
		return info.toString();
	}

	public String readExceptionInfoFromLocal(File exceptionFile) {
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader(exceptionFile));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				// Each line ends with "\n\r". A missing file gives an empty string, and a read
				// error returns the lines read so far.
				sb.append(line + "\n\r");
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public boolean writeInfoToLocal(String info) {
		String exceptionPath = mContext.getExternalCacheDir() + "/exception/";
		File exceptionFile = new File(exceptionPath, "exception.txt");
		if (!exceptionFile.getParentFile().exists()) {
			exceptionFile.getParentFile().mkdirs();
		}
		try {
			// Opens in append mode, so reports pile up until a send succeeds.
			FileOutputStream fos = new FileOutputStream(
					exceptionFile.getAbsolutePath(), true);
			fos.write(info.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns whether the file exists afterwards, whatever the outcome of this particular
		// write.
		if (!exceptionFile.exists()) {
			return false;
		}
		return true;
	}

	/** 递归删除文件或者文件夹 */
	public boolean deleteFiles(String path) {
		// Stays false for a path that does not exist. Only the top-level delete sets it, so a
		// failed child shows up only as a failed parent delete.
		boolean result = false;
		File file = new File(path);
		if (file.isFile()) {
			// 如果是文件,则直接删除
			result = file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files == null || files.length == 0) {
				result = file.delete();
			} else {
				// 删除文件夹下的所有文件(包括子目录)
				for (int i = 0; i < files.length; i++) {
					deleteFiles(files[i].getAbsolutePath());
				}
				// 删除文件夹
				result = file.delete();
			}
		}
		return result;
	}

}
