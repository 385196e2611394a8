/*
 * Tracks online play time in whole minutes and enforces a daily cutoff at 21:00, with all state
 * held in static fields shared by every caller. StartTimer stores the listener, the minutes
 * already played and the limit, and initTimer then schedules a one-second tick. Every 60 ticks the
 * handler asks the server for a timestamp. Before 21:00 it adds a minute and calls PlayTimeOut
 * once the limit is reached. At 21:00 or later, or by the device clock when the request fails, it
 * calls PlayLimitTime and turns TimerOn off.
 */
package com.welretia.accountHttp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MTimer {
	private static MTimerListener m_Listener;
	private static Timer timer;
	private static TimerTask mTimerTask;
	/**
	 * Seconds since the last minute report. stopTimer and onPause keep it, so a partial minute
	 * carries over; only a different token in StartTimer clears it.
	 */
	private static int count;
	private static Activity mActivity;
	private static String mAPPID;
	private static String mToken;
	/**
	 * Minutes played, seeded from StartTimer's time argument and raised by one for each
	 * server-confirmed minute before 21:00.
	 */
	private static int m_login_time;
	private static Boolean TimerOn = true;
	/**
	 * True only when onPause cancelled a running timer, so onResume restarts only a tick that was
	 * actually paused.
	 */
	private static Boolean Paused = false;
	/**
	 * Minutes allowed, 90 until StartTimer passes a limit.
	 */
	private static int mlimitTime = 90;

	public static void initTimer() {
		stopTimer(); // 先停掉仍在运行的定时器，避免重复计时
		// Once the 21:00 cutoff sets TimerOn to false, no timer is scheduled again until StartTimer is
		// called with true.
		if(TimerOn == true){
			timer = new Timer();
			mTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					count+=1;
					if(count == 60){
						count = 0;
						Message message = new Message();
						message.what = 0;
						mHandler.sendMessage(message);
						Log.d("ATLog", "Updata Timer");
					}
				}
			};
			// With delay 0 the first run is immediate, so starting from count 0 the 60th run and
			// the first report come about 59 seconds later.
			timer.schedule(mTimerTask,0,1000);
		}
	}
	
	/**
	 * Built with the no-argument Handler, so it binds to the Looper of the thread that first loads
	 * MTimer, and handleMessage runs there rather than on the Timer thread.
	 */
	private static Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				SmrzHttp.getInstance().getTimestamp(mActivity, new SmrzListener.GetTimestampListener() {
					@Override
					public void Response(JSONObject httpresult) {
						
						try {
							JSONObject data =httpresult.getJSONObject("data");
							// t is read as epoch milliseconds by CheckStampTime.
							String times = data.getString("t");

							Boolean after21 = CheckStampTime(times);
							if(after21 == false){
								Log.d("ATLog", "正常时间内");
								// 每分钟累计一次在线时长，达到当日上限时下线
								m_login_time += 1;
								// With time "88" and limit 90, the second report reaches 90 and
								// ends play. TimerOn stays true here, unlike at the cutoff.
								if(m_login_time >= mlimitTime){
									m_Listener.PlayTimeOut(httpresult);
									stopTimer();
								}
							}
							else{
								m_Listener.PlayLimitTime("");
								stopTimer();
								TimerOn = false;
								Log.d("ATLog", "超过21");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void Failure(String reason) {
						Log.d("ATLog", "请求时间戳失败"+reason);
						Boolean after21 = CheckSysTime();
						// When the server time cannot be fetched, this falls back to the device
						// clock. The TimerOn check keeps PlayLimitTime from firing a second time.
						if(after21 == true &&TimerOn == true){
							m_Listener.PlayLimitTime("");
							stopTimer();
							TimerOn = false;
							Log.d("ATLog", "系统时间超过21");
						}
					}
				});
			}
		}
		
	};
	
	/**
	 * 初始化定时器
	 */
	public static void StartTimer(Activity Activity, final String APPID, String m_token, String time,Boolean m_TimerOn,int limitTime,MTimerListener Listener) {
		m_Listener = Listener;
		mActivity = Activity;
		mAPPID = APPID;
		// time must be a decimal integer string. Otherwise parseInt throws after the listener,
		// activity and APPID are stored but before TimerOn, the limit or the timer are touched.
		m_login_time = Integer.parseInt(time);
		TimerOn = m_TimerOn;
		mlimitTime = limitTime;
		// initTimer stops any running timer first. Later calls compare String references, so only a
		// token object other than the stored one clears count.
		if(mToken!=null){
			if (mToken != m_token) {
				if (timer != null) {
			        timer.cancel();
			        timer = null;
		     	}
				if (mTimerTask != null) {
			        mTimerTask.cancel();
			        mTimerTask = null;
		     	}
				count=0;
			}
		}
		initTimer();
		mToken =m_token;
	}
	/**
	 * 暂停执行onPause()方法,停止定时器
	 */
	public static void onPause() {
		if (timer!= null) {
			// Set only when a timer exists, so pausing after a stop leaves onResume with nothing
			// to restart.
			Paused = true;
	        timer.cancel();
	        timer = null;
     	}
		if (mTimerTask!= null) {
	        mTimerTask.cancel();// 将原任务从队列中移除
	        mTimerTask = null;
     	}
	}
	/**
	 * 调用onResume()方法,启动定时器
	 */
	public static void onResume() {
		if(Paused) {
		  Paused = false;
		  initTimer();
		}
	}
	/**
	 * 停止定时器，不需要请求接口
	 */
	public static void stopTimer() {
		// Leaves count, TimerOn and Paused unchanged, so a later initTimer carries on from the
		// partial minute.
		if (timer!= null) {
	        timer.cancel();
	        timer = null;
     	}
		if (mTimerTask!= null) {
	        mTimerTask.cancel();// 将原任务从队列中移除
	        mTimerTask = null;
     	}
	}
	
	/**
	 * Parses bare HH:mm:ss text: "21:05:00" gives true, "20:59:59" gives false, and unparseable
	 * text gives false.
	 */
	private static Boolean CheckTime(String times) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Boolean after21 = false;
        try {
            Date date = sdf.parse(times);
            Calendar cl = Calendar.getInstance();
            cl.setTime(date);
            int Hour ;

            Hour    = cl.get(Calendar.HOUR_OF_DAY);
   
            if(Hour>=21){
            	after21 = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return after21;
	}
	/**
	 * Formats the device's current time as HH:mm:ss and parses it back, so only the local hour
	 * matters: 21:00 to 23:59 counts as after, and midnight to 20:59 does not.
	 */
	private static Boolean CheckSysTime() {
		SimpleDateFormat sdf = new SimpleDateFormat ("HH:mm:ss");
		String times = sdf.format(new Date(System.currentTimeMillis()));
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
		Boolean after21 = false;
        try {
            Date date = sdf1.parse(times);
            Calendar cl = Calendar.getInstance();
            cl.setTime(date);
            int Hour ;

            Hour    = cl.get(Calendar.HOUR_OF_DAY);
   
            if(Hour>=21){
            	after21 = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return after21;
	}

	/*
     * 将时间戳转换为时间，判断是否已到21点之后
     */
    private static Boolean CheckStampTime(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The millisecond value is formatted and reparsed in the device's default time zone, so
        // the hour is local: a stamp at 21:30 local gives true and one at 20:59 gives false.
        long lt = Long.parseLong(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Boolean after21 = false;
        try {
            Date date1 = sdf.parse(res);
            Calendar cl = Calendar.getInstance();
            cl.setTime(date1);
            int Hour ;

            Hour    = cl.get(Calendar.HOUR_OF_DAY);

            if (Hour >= 21) {
                after21 = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return after21;
    }
}
