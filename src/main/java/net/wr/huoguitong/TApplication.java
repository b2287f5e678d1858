/*
 * Application subclass that stores itself in instance, sets up the shared image loader and
 * installs the crash handler with a mail sender. Its static fields hold state shared across
 * screens: the current user, the network type, the chosen region ids and lists of open activities.
 * exit finishes every activity in list and ends the process.
 */
package net.wr.huoguitong;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

import net.wr.exception.WrUncaughtExceptionHandler;
import net.wr.exception.impl.EmailExceptionSender;
import net.wr.huoguitong.entity.CurrentUserEntity;
import net.wr.huoguitong.utils.ExceptionUtil;

public class TApplication extends Application {
	public static CurrentUserEntity currentUserEntity;
	public static int network_type;
	public static final int NETWORK_TYPE_NONE = 1;
	public static final int NETWORK_TYPE_WIFI = 2;
	public static final int NETWORK_TYPE_MOBILE = 3;

	/**
	 * exit finishes the activities held here, so screens must add themselves to it to be closed.
	 */
	public static ArrayList<FragmentActivity> list = new ArrayList<FragmentActivity>();
	public static ArrayList<FragmentActivity> listAddress = new ArrayList<FragmentActivity>();
	
	// 城市ID
	public static int cityId;
	// 省的ID
	public static int provinceId;
	// 区ID
	public static int districtId;
	// 镇ID
	public static int townId;
	// 是否是正式环境
	public static boolean isRelease = false;

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	public static TApplication instance;

	public static TApplication getInstance() {
		return instance;
	}

	public static String fourthAddress = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			// Both memory caches are 2 * 1024 * 1024 = 2,097,152 bytes. The disc cache in the
			// app's internal cache dir allows 50 * 1024 * 1024 = 52,428,800 bytes and 100 files.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
					.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
					.threadPoolSize(3) // default
					.threadPriority(Thread.NORM_PRIORITY - 1) // default
					.tasksProcessingOrder(QueueProcessingType.FIFO) // default
					.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
					.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13) // default
					.discCache(new UnlimitedDiscCache(getCacheDir())) // default
					.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // default
					.imageDownloader(new BaseImageDownloader(this)) // default
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // default
					.writeDebugLogs().build();
			// The image loader singleton must be initialised before any image display call uses
			// it.
			ImageLoader.getInstance().init(config);
			// 注册全局未捕获异常处理器
			WrUncaughtExceptionHandler handler = WrUncaughtExceptionHandler.newInstance();
			// Gets the application context, not the activity, because the handler keeps it for the
			// process's lifetime. Since this call is in the same try, an exception from image
			// loader setup leaves the crash handler unregistered.
			handler.init(getApplicationContext(), new EmailExceptionSender());
			
			
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}
	}

	/** 退出程序方法 */
	public void exit() {
		for (FragmentActivity activity : list) {
			// Each finish is guarded on its own, so one failure does not stop the rest from
			// closing before exit(0).
			try {
				activity.finish();
			}catch (Exception e) {
				ExceptionUtil.handleException(e);
			}
		}
		System.exit(0);
	}

}
