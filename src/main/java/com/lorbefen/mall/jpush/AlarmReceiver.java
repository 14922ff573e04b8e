/*
 * Broadcast receiver that only logs the current time on each alarm, choosing the log tag by the
 * intent action; it also keeps a time string shared by every instance.
 */
package com.lorbefen.mall.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
	public static final int MILLISECONDS = 10;
	public static final int SECONDS = 60;
	public static final int MINUTES = 60 * 60;
    
    private static String time;
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		// Writes the static field, so a value set through one receiver is seen by all of them.
		AlarmReceiver.time = time;
	}
	private static long last = 0;
	private static long mtmp = 0;
	private static long mtmp2 = 0;
	private static long first = 0;
	private static long twice = 0;
	private static long third = 0;
	private static long forth = 0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The literal goes first so a null action does not throw; any action other than short,
		// null included, is logged as repeating.
		if ("short".equals(intent.getAction())) {
			Log.e("short alarm", new Date().toString());
		} else { 
			Log.e("repeating alarm", new Date().toString());
		} 
	}
}
