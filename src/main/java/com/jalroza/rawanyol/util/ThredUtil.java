package com.jalroza.rawanyol.util;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class ThredUtil {
	/**
	 * 在指定delay时长后，在主线程执行指定的runnable
	 */
	public static void delayOnUiTread(final Activity activity, final Runnable runnable, long delay) {
		// Each call creates its own Timer thread. The runnable then runs on the activity's UI
		// thread after delay ms.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				activity.runOnUiThread(runnable);
			}
		};
		timer.schedule(task, delay);
	}
}
