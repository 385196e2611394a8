/*
 * Holds the logged-in user's profile, verification data and play-time settings, mostly as plain
 * getters and setters. Two methods carry logic: setLastAmount adds up recharge amounts for each
 * user, and getlimitTime picks a time limit by guest status. Uid is static, so every instance
 * reads and writes the same value.
 */
package com.welretia.account;

import com.welretia.sdk.WelretiaSDK;

public class UserInfo {
	/**
	 * ------保存用户的信息---------------------------------------
	 */
	private int Amount;
	private Boolean AutoLogin;
	private String Dev = null;
	private  static String  Uid;
	private String Pi = null;
	private String mphone = null;
	private String m_idCard = null;
	private String m_name = null;
	private String m_sex = null;
	private String m_area = null;
	private String m_birthday = null;

	private String m_birthday_year = null;
	private String m_birthday_month = null;

	private int Yp_Level = 0;

	private int LastAmount = 0;
	private String m_user_id = "";
	
	/**
	 * Both limits start at 61 minutes; getlimitTime can put limitTime back to 61.
	 */
	private int limitTime =61;
	private int Guest_limitTime =61;
	
    /**
     * Reads NoLimitMode from the SDK parameters on every call, with no caching here.
     */
    public  Boolean getlimitMode(){
    	return WelretiaSDK.getInstance().getSDKParams().getBoolean("NoLimitMode");

    }
	
	public void  setDev(String m_Dev){
		Dev = m_Dev;
	}
	
	public String  getDev(){
		return Dev;
	}
	
	public void  setUid(String m_uid){
		Uid = m_uid;
	}
	
	public static String  getUid(){
		return Uid;
	}
	
	public void  setPi(String m_pi){
		Pi = m_pi;
	}
	
	public String  getPi(){
		return Pi;
	}
	
	public void  setPhone(String m_phone){
		mphone = m_phone;
	}
	public String  getPhone(){
		return mphone;
	}
	public void  setidCard(String m_id){
		m_idCard = m_id;
	}
	public String  getidCard(){
		return m_idCard ;
	}
	public void  setname(String m_nm){
		m_name = m_nm;
	}
	public String  getname(){
		return m_name;
	}
	public void  setSex(String m_sx){
		m_sex = m_sx;
	}
	public String  getSex(){
		return m_sex;
	}
	public void  setarea(String m_ar){
		m_area = m_ar;
	}
	public String  getarea(){
		return m_area;
	}
	public void  setbirthday(String m_bb){
		m_birthday = m_bb;
	}
	public String  getbirthday(){
		return m_birthday;
	}
	
	public void  setbirthday_year(String m_bb){
		m_birthday_year = m_bb;
	}
	public String  getbirthday_year(){
		return m_birthday_year;
	}
	public void  setbirthday_month(String m_bb){
		m_birthday_month = m_bb;
	}
	public String  getbirthday_month(){
		return m_birthday_month;
	}
	
	public void  setYp_Level(int m_bb){
		Yp_Level = m_bb;
		
	}
	public int  getYp_Level(){
		return Yp_Level;
	}
	
	public void  setAmount(int m_amount){
		Amount = m_amount;
	}	
	/**
	 * Returns the int as text, so the default 0 becomes "0".
	 */
	public String  getAmount(){
		return Amount+"";
	}

	/**
	 * Amounts add up while user_id stays the same: ("6","a") then ("30","a") gives 36, and
	 * ("12","b") then restarts at 12. m_user_id is assigned before parseInt, so a non-numeric
	 * amount throws NumberFormatException after any switch of user and any reset have already
	 * taken effect.
	 */
	public void  setLastAmount(String m_amount,String user_id){
		// 用户变化时重新累计
		if(user_id == null ? m_user_id != null : !user_id.equals(m_user_id)){
			LastAmount = 0;
		}
		m_user_id = user_id;
		LastAmount = LastAmount +Integer.parseInt(m_amount);
	}
	public int  getLastAmount(){
		return LastAmount;
	}
	
	/**
	 * Guests get Guest_limitTime. For other users play_time 1 resets limitTime to 61, and any
	 * other value returns it unchanged. isGuest is unboxed, so null throws NullPointerException.
	 */
	public int  getlimitTime(int play_time,Boolean isGuest){
			if(!isGuest){
		  		if(play_time == 1){
		  			 limitTime = 61;
		  		}

		       return limitTime;
		  	}
		  	else{
		  		return Guest_limitTime;
		  	} 
	}
	public int  getTime(){
		return limitTime;
	}
	public void  setAutoLogin(Boolean m_autologin){
		AutoLogin = m_autologin;
	}	
	
	/**
	 * Returns null until setAutoLogin is called, because the field has no initial value.
	 */
	public Boolean  getAutoLogin(){
		return AutoLogin;
	}
}
