/*
 * Drives real-name verification and recharge-amount upload through the SmrzHttp singleton, and
 * passes itself as the listener for every request it starts. CheckmessageHttp must run first,
 * because it stores the activity, APPID, name and ID number in static fields that the later
 * callbacks read, and then submits the verification. A success (cert 2 in Response, or a found
 * user in Checksuccess) reads the saved token, uploads the user details, sends message 10 to the
 * AccountManager handler, shows a toast and runs the birthday check in checkRN. The fields are
 * static, so a second instance shares and overwrites the first one's state.
 */
package com.welretia.account;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.welretia.accountHttp.AccountDataManager;
import com.welretia.accountHttp.SmrzHttp;
import com.welretia.accountHttp.SmrzListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证接口调用
 */
public class StartSmrzHttp implements SmrzListener{
	/**
	 * Refreshed by each constructor call from the AccountManager singleton; Response and
	 * getDetails write the ID number, pi and birthday into it.
	 */
	static UserInfo mUserInfo;
	static AccountDataManager DataManager;
	static Activity m_Activity;
	static String m_APPID;
	static String m_Name;
	static String m_Idcard;

	public StartSmrzHttp() {
		mUserInfo = AccountManager.getInstance().getUserinfo();
	}

	/**
	 * SubAmount ： 上传金额
	 */
	protected void SubAmount(Activity Activity, String APPID, String Token,
			String Amount) {
		// The outcome arrives only through SubAmountResponse or SubAmountFailed; nothing here
		// waits for it.
		SmrzHttp.getInstance().SubRechargeAmount(Activity, APPID, Token,
				Amount, this);
	}

	/**
	 * CheckmessageHttp : 保存用户信息并提交实名认证
	 */
	protected void CheckmessageHttp(Activity Activity, String APPID,
			String Name, String Idcard) {
		m_Activity = Activity;
		m_APPID = APPID;
		m_Name = Name;
		m_Idcard = Idcard;
		// Stored on the shared UserInfo so Response can later derive the birthday from it.
		mUserInfo.setidCard(Idcard);
		SubmitSmrz(m_Activity, m_Name, m_Idcard);
	}

	@Override
	public void CheckFailed(String error) {
		ATLog.d("查询出错" + error);
	}

	@Override
	public void Checksuccess(JSONObject httpresult) {
		// {"user":null}
		try {
			String result = httpresult.getString("user");
			// org.json reads a JSON null back as the text "null", so {"user":null} ends up here
			// and the full verification is submitted instead.
			if (result.equals("null")) {
				ATLog.d("查询不到用户信息 调用付费接口" + httpresult.toString());
				SubmitSmrz(m_Activity, m_Name, m_Idcard);
			} else {
				DataManager = new AccountDataManager();
				// The token comes from data saved through AccountDataManager; a saved string
				// without a token key throws JSONException, which the catch below takes before the
				// upload, message and toast.
				String loadDataStr = DataManager.load(m_Activity);
				JSONObject json = new JSONObject(loadDataStr);
				String token = json.getString("token");
				SmrzHttp.getInstance().SubUsermessage(m_Activity, m_APPID,token, m_Name, m_Idcard, this);
				ATLog.d("查询到用户信息 实名认证通过");

  		         Message msg = new Message();
  		         msg.what = 10;
  		         AccountManager.getInstance().handler.sendMessage(msg);

  		         Toast.makeText(m_Activity,"实名认证通过！", Toast.LENGTH_SHORT).show();
				checkRN(m_Idcard);
			}
		} catch (JSONException e) {
			ATLog.d("出错"+e.toString());
		}

	}

	/**
	 * SubmitSmrz : 提交实名认证信息
	 */
	protected void SubmitSmrz(Activity Activity,
			String Name, String Idcard) {
		// The uid is read from the static field on UserInfo, and the APPID comes from the value
		// CheckmessageHttp stored, not from a parameter.
		String tUid = UserInfo.getUid();
		SmrzHttp.getInstance().StartSmrzHttp(Activity, m_APPID, tUid, Name,
				Idcard, this);
	}

	@Override
	public void Failure(String reason) {
		ATLog.d("认证失败：" + reason);

	}

	@Override
	public void Response(String jsonString) {

		try {
			JSONObject json = new JSONObject(jsonString);

			// Runs before cert is checked, so the birth year and month are stored even when
			// verification fails.
			getDetails(mUserInfo.getidCard());

			// 认证结果为2时提交接口
			if ((json.getInt("cert")) == 2) {

				ATLog.d("认证成功,提交至数据库：" + jsonString);
				// On success pi is required; without it JSONException skips the upload, the
				// handler message and the toast.
				String m_Pi = json.getString("pi");
				mUserInfo.setPi(m_Pi);

				DataManager = new AccountDataManager();
				String loadDataStr = DataManager.load(m_Activity);
				JSONObject json1 = new JSONObject(loadDataStr);
				String token = json1.getString("token");
				SmrzHttp.getInstance().SubUsermessage(m_Activity, m_APPID,token, m_Name, m_Idcard, this);

				// Checksuccess sends the same what = 10 on its success path; the handling of this
				// message sits in AccountManager's handler.
				Message msg = new Message();
  		         msg.what = 10;
  		         AccountManager.getInstance().handler.sendMessage(msg);
				checkRN(m_Idcard);
				
				Toast.makeText(m_Activity,"实名认证通过！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(m_Activity,"认证失败 请重试！", Toast.LENGTH_SHORT).show();
				ATLog.d("付费接口认证失败,请重试");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SubFailed(String reason) {
		ATLog.d("提交用户信息错误");

	}

	@Override
	public void Subsuccess(JSONObject httpresult) {
		ATLog.d("提交用户信息成功" + httpresult.toString());

	}

	@Override
	public void SubAmountFailed(String error) {
		ATLog.d("上传金额错误");

	}

	@Override
	public void SubAmountResponse(JSONObject httpresult) {
		try {
			// result is compared as text, so both a JSON true and the string "true" count as
			// success.
			String result = httpresult.getString("result");

			if(result.equals("true")){
				ATLog.d("上传金额成功");
			}else{
				ATLog.d("上传金额失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads characters 6 to 13 of the ID number as yyyyMMdd; for digits 19900315 there it builds
	 * "1990-03-15" and stores year "1990" and month "2", since Calendar months start at 0. An ID
	 * shorter than 14 characters throws StringIndexOutOfBoundsException, which the ParseException
	 * catch does not cover.
	 */
	private void getDetails(String idCard) {
		// 根据身份证号，获取出生年月
			String birthday = "";
			String year = "";
			String month = "";
			String day = "";
			Date birthdate = null;
			Calendar calendar = null;
			try {
				year = idCard.substring(6, 10);
				month = idCard.substring(10, 12);

				day = idCard.substring(12, 14);
				birthday = year.concat("-").concat(month).concat("-").concat(day);
				// 转换字符串为日期格式
				SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");
				birthdate = birthdayFormat.parse(birthday);
				// 转换为日历对象
				calendar = Calendar.getInstance();
				calendar.setTime(birthdate);
				
				int year_use = calendar.get(Calendar.YEAR);
				int month_use = calendar.get(Calendar.MONTH); // 月份从0开始
				
				mUserInfo.setbirthday_year(""+year_use);
				mUserInfo.setbirthday_month(""+month_use);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
	}

	
	/**
	 * Builds the same yyyy-MM-dd text as getDetails without parsing it, passes it with false to
	 * StartHttpLink.CheckYP, and hands that Boolean straight to LoginCheck on the same instance.
	 */
	private void checkRN(String idCard){
		String birthday = "";
    	String year = "";
    	String month = "";
    	String day = "";
		
		year = idCard.substring(6, 10);
		month = idCard.substring(10, 12);
		day = idCard.substring(12, 14);
		birthday = year.concat("-").concat(month).concat("-").concat(day);
		ATLog.d("获取的出生年月为" + birthday);

		StartHttpLink StartHttp = new StartHttpLink();
		Boolean result = StartHttp.CheckYP(birthday, false);
		StartHttp.LoginCheck(result);
	}
	
}
