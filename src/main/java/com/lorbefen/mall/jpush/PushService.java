/*
 * Starts JPush and binds a push alias, retrying on timeout. init must run first: it stores the
 * context that setPushAlias reads, and starts the SDK. setPushAlias sends its result to
 * mAliasCallback; on code 6002 the callback posts a delayed message to mHandler, whose handler
 * calls setPushAlias again, so timeouts repeat until another code comes back.
 */
package com.lorbefen.mall.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushService {
	/**
	 * Set only by init; setPushAlias throws NullPointerException if it runs before init.
	 */
	private static Context context;
	private static String TAG = "PushService";
	
	private static final int MSG_SET_ALIAS = 1001;

	public static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	    @Override
	    public void gotResult(int code, String alias, Set<String> tags) {
	        String logs ;
	        switch (code) {
	        case 0:
	            logs = "Set tag and alias success";
	            Log.i(TAG, logs);
	            break;
                
	        case 6002:
	            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
	            Log.i(TAG, logs);
	            // Waits 60,000 ms (1000 * 60); the alias put in the message is not read, since
	            // setPushAlias always sends its fixed value.
	            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	            break;
	        
	        default:
	            logs = "Failed with errorCode = " + code;
	            Log.e(TAG, logs);
	        }

	    }
	};

	/**
	 * Built when the class loads, so it posts to the Looper of the thread that first touches
	 * PushService.
	 */
	public static final Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	        case MSG_SET_ALIAS:
	            setPushAlias();
	            break;
	        default:
	            Log.i(TAG, "Unhandled msg - " + msg.what);
	        }
	    }
	};

	public static void setPushAlias() {
	    JPushInterface.setAlias(context.getApplicationContext(), "1000", mAliasCallback);
	}

	public static void init(Context context) {
		 PushService.context = context;
		 JPushInterface.setDebugMode(true);
		 JPushInterface.init(context);
	}
}
