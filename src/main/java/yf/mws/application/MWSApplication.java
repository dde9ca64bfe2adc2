/*
 * Keeps process-wide statics that are set once in onCreate: the application context, the instance
 * and one shared DownloadImage that the photo adapter queues every download on.
 */
package yf.mws.application;

import android.app.Application;
import android.content.Context;

import yf.mws.task.DownloadImage;

public class MWSApplication extends Application{
	private static MWSApplication instance;
	private static Context applicationContext;
	private static DownloadImage downloadImageTask;
	
	@Override
	public void onCreate(){
		super.onCreate();
		applicationContext = this;
		instance = this;
		downloadImageTask = new DownloadImage();
	}
	
	public static Context getMWSApplicationContext(){
		return applicationContext;
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static MWSApplication getInstance() {
		return instance;
	}
	
	public static DownloadImage getDownloadImageTask() {
		return downloadImageTask;
	}
}
