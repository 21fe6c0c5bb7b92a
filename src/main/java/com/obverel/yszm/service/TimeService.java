/*
 * An unbound Android service: onCreate starts a Timer that sends a broadcast right away and then
 * every minute. Each broadcast has action Constants.TIME_CHANGED_ACTION and the int extra "time"
 * set to 1. onDestroy cancels the Timer, which stops the broadcasts.
 */
package com.obverel.yszm.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.obverel.yszm.base.Constants;

import java.util.Timer;
import java.util.TimerTask;

//时间service
public class TimeService extends Service{

	private Timer timer = null;
	/**
	 * A single Intent is created once and reused for every broadcast.
	 */
	private Intent timeIntent = null;
	private int time = 0;

	public TimeService() {
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public ComponentName startService(Intent service) {
		return super.startService(service);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before schedule, because timer is null until init creates it.
		init();
		// Delay 0 and period 60000 ms (1 × 60 × 1000). The task runs on the Timer's own background
		// thread, not the main thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendTimeChangedBroadcast();
			}
		}, 0, 1 * 60 * 1000);
	}

	/**
	 * 发送时间变化广播
	 */
	private void sendTimeChangedBroadcast() {

		try {
			// The extra is the constant 1 on every tick, not a running total.
			timeIntent.putExtra("time", 1);
			timeIntent.setAction(Constants.TIME_CHANGED_ACTION);
			sendBroadcast(timeIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		timer = new Timer();
		timeIntent = new Intent();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			// cancel discards the scheduled task. Nulling the field lets the check above skip a
			// second cancel.
			timer.cancel();
			timer = null;
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
