/*
 * Runs the account login flow. It restores a cached credential, replays the matching login request
 * through LoginHttp and, when the server replies, applies age and time-of-day limits before
 * telling the UI what to show. All state is static, so every instance shares one session, and
 * InitDataManager must run before anything else. Results go to the ATLoginListener given to
 * setListener and, as Messages with different what codes, to AccountManager's handler.
 * CheckPayAmount and SubAmount gate and report top-ups using the level worked out during login.
 */
package com.welretia.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.welretia.accountHttp.AccountDataManager;
import com.welretia.accountHttp.AccountListener;
import com.welretia.accountHttp.ForgetPwListener;
import com.welretia.accountHttp.LoginHttp;
import com.welretia.accountHttp.MTimer;
import com.welretia.accountHttp.MTimerListener;
import com.welretia.accountHttp.SmrzHttp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartHttpLink implements AccountListener, MTimerListener, ForgetPwListener {
    static String TAG = "HttpLink";
    static AccountDataManager DataManager;
    static Activity m_Activity;
    static String mAPPID;
    /**
     * Records which request is in flight: 0 FastLoginHttp, 1 commonLoginHttp, 2
     * registerAndLoginHttp, 3 PhLoginHttp. Each request method sets it before sending, so Failure
     * and Response can branch on it.
     */
    static int Login_Mode;
    static ATLoginListener mListener;
    static String AutoLogin_account;
    static String AutoLogin_password;
    /**
     * Holds the result of CheckLoginMessage. Failure combines it with the user's auto-login flag
     * to tell a failed cached replay from a manual attempt.
     */
    static Boolean AutoLogin = true;
    static UserInfo m_userinfo;
    /**
     * Holds the JSON of the saved credential without the password. It is set in Response's delayed
     * task and handed to Login_Success by TitleScreen.
     */
    static String CallBackMessage;
    /**
     * These server counters are kept as strings. A JSON null arrives as the text "null", and
     * Response rewrites it to "0" so Integer.parseInt works.
     */
    static String login_time;
    static String login_time_15;
    static String Cumulative_Amount;
    static String AutoLogin_phone;
    static String token;
    static String user_id;
    static String phone;
    static String pi;
    static String account;
    /**
     * Year, 1-based month, hour and day of week of the server's last_login, filled in by GetTime.
     * CheckYP and the guest hour check read them, so GetTime must run first.
     */
    static private int TD_year;
    static private int TD_month;
    static private int TD_hour;
    static private int TD_day;
    /**
     * Set to 1 when the server reports a holiday. It feeds getlimitTime and the minors' play
     * window in CheckYP.
     */
    static private int Holiday;
    /**
     * Copied from UserInfo at init. When true, guests skip the 60 and hour checks, and
     * LoginSuccess starts no MTimer and shows no remaining time.
     */
    static Boolean NoLimitMode;
    /**
     * 从本地获取数据
     */
    protected void InitDataManager(Activity activity, String APPID) {
        // Must be called first: every other method reads m_Activity, DataManager and m_userinfo,
        // which stay null until this runs.
        mAPPID = APPID;
        m_Activity = activity;
        DataManager = new AccountDataManager();
        m_userinfo =AccountManager.getInstance().getUserinfo();
        NoLimitMode = m_userinfo.getlimitMode();
    }

    /**
     * 检查缓存文件
     */
    protected Boolean CheckLoginMessage(){
        //检查有无缓存文件
        String str = DataManager.load(m_Activity);
        //标准日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The cache is one JSON object written by Response, with LoginTime stored as a yyyyMMdd
        // int and parsed back with the same pattern. Missing or malformed data falls into the
        // catch and turns auto-login off.
        try {
            JSONObject jsonObject = new JSONObject(str);
            //存在登录凭证 且登陆凭证没过期(按相隔天数)	缓存文件格式为对象
            long days = (System.currentTimeMillis() - sdf.parse(jsonObject.getString("LoginTime")).getTime()) / DateUtils.DAY_IN_MILLIS;
            // Whole days come from truncating division, counted from midnight of the saved day. A
            // credential saved seven days and some hours earlier counts as 7 and passes; eight
            // days gives 8 and expires.
            if(days > 7){
                Toast.makeText(m_Activity,"登陆凭证已过期，请重新登陆",Toast.LENGTH_SHORT).show();
                AutoLogin=false;
            }else {
                Login_Mode= Integer.parseInt(jsonObject.getString("Login_Mode"));
                AutoLogin_account=jsonObject.getString("account");
                AutoLogin_password=jsonObject.getString("password");
                AutoLogin_phone=jsonObject.getString("phone");
                AutoLogin = true;
            }
        }catch (JSONException | ParseException e){
            //没有任何缓存文件
            AutoLogin = false;
            ATLog.d("没有本地数据");
        }
        return  AutoLogin;
    }

    /**
     * 加载缓存文件 判断为自动登录模式
     */
    protected void AutoLogin(){
        // Modes 1 and 2 both replay commonLoginHttp, so a cached registration is retried as a
        // plain login and Login_Mode becomes 1. Any other value sends nothing.
        switch (Login_Mode){
            case 0:
                FastLoginHttp(m_Activity,mAPPID);
                break;
            case 1:
                commonLoginHttp(m_Activity,mAPPID,AutoLogin_account,AutoLogin_password);
                break;
            case 2:
                commonLoginHttp(m_Activity,mAPPID,AutoLogin_account,AutoLogin_password);
                break;
            case 3:
                PhLoginHttp(m_Activity,mAPPID,AutoLogin_phone);
                break;
        }
    }
    protected void setListener(ATLoginListener listener){
        mListener = listener;
    }

    protected void PhLoginHttp(Activity activity,String APPID,String phone){
        Login_Mode = 3;
        LoginHttp.getInstance().PhLoginHttp(activity,APPID,phone,this);
    }

    /**
     * 普通账号登陆或注册
     */
    protected void registerAndLoginHttp(Activity activity, String APPID, String account, String password) {
        Login_Mode = 2;
        // The password is kept so Response can cache it for a later automatic replay.
        AutoLogin_password = password;
        LoginHttp.getInstance().registerAndLoginHttp(activity, APPID, account, password, this);
    }

    /**
     * 快速登陆
     * 根据APPID来获取
     */
    protected void FastLoginHttp(Activity activity, String APPID){
        Login_Mode=0;
        LoginHttp.getInstance().FastLoginHttp(activity,APPID,this);
    }

    /** 普通登陆
     */
    protected void commonLoginHttp(Activity activity,String APPID,String account,String password){
        Login_Mode = 1;
        AutoLogin_password = password;
        LoginHttp.getInstance().commonLoginHttp(activity, APPID, account, password, this);
    }

    protected void BindPhoneHttp(Activity activity,String APPID, String phone){

        // Uses the user_id from the last successful Response, so a login must have succeeded
        // first.
        LoginHttp.getInstance().BindPhoneNumber(activity,APPID,user_id,phone,this);
    }

    protected void CheckHaveBind(Activity activity,String APPID,String phone){
        LoginHttp.getInstance().CheckHaveBind(activity,APPID,phone,this);
    }

    protected void UpdatePw(Activity activity,String APPID,String phone,String password){
        LoginHttp.getInstance().UpdatePw(activity,APPID,phone,password,this);
    }

    /**
     * 本地凭证登陆失败
     * 进入登陆模块选择模式
     */
    @Override
    public void Failure(String error) {
        // A failed cached replay is reported only once. Auto-login is switched off in UserInfo,
        // the handler gets what 5, and the per-mode message below is skipped.
        if(AutoLogin && m_userinfo.getAutoLogin()) {
            ATLog.d("自动登陆失败");
            m_userinfo.setAutoLogin(false);
            Message message = new Message();
            message.what= 5;
            AccountManager.getInstance().handler.sendMessage(message);
            mListener.Login_Failure("Login fail");
            String str = "登陆失败 请重试";
            // In mode 2 the failure is shown as the account already existing.
            if(Login_Mode==2){
                str = "此账号已存在，请重试";
            }
            Toast.makeText(m_Activity,str,Toast.LENGTH_SHORT).show();
            return;
        }
        // A manual failure posts what equal to Login_Mode (0–3), so the handler learns which mode
        // failed. The four branches differ only in their log text.
        switch (Login_Mode){
            case 0:
                //快速登陆失败
                ATLog.d("快速登陆失败");
                Message message0 = new Message();
                message0.what= Login_Mode;
                AccountManager.getInstance().handler.sendMessage(message0);
                break;
            case 1:
                //普通登陆失败
                ATLog.d("账号登陆失败");
                Message message1 = new Message();
                message1.what= Login_Mode;
                AccountManager.getInstance().handler.sendMessage(message1);
                break;
            case 2:
                //账号注册失败
                ATLog.d("账号注册并登陆失败");
                Message message2 = new Message();
                message2.what= Login_Mode;
                AccountManager.getInstance().handler.sendMessage(message2);
                break;
            case 3:
                ATLog.d("手机号登陆失败");
                Message message3 = new Message();
                message3.what= Login_Mode;
                AccountManager.getInstance().handler.sendMessage(message3);
                break;

        }
        mListener.Login_Failure("Login fail");
        String str = "登陆失败 请重试";
        if(Login_Mode==2){
            str = "此账号已存在，请重试";
        }
        Toast.makeText(m_Activity,str,Toast.LENGTH_SHORT).show();
    }

    /**
     * 登陆成功
     * @param jsonObject
     *   			last_login--目前登录日期               holiday--是否为节假日  1为节假日 0不是
     *      		token--登陆凭证
     *   			user中: login_time--目前累计时长        monthly_accumulated_amount--目前累计充值金额
     *      		login_time_15--游客时长                last_login_15--最后登录日期
     *      		user_id--用户唯一识别码                 account--登陆账号
     *   			phone--登陆手机号                       pi
     *      		id_number--身份证号                    id_name--身份证姓名
     *
     */
    @Override
    public void Response(JSONObject jsonObject) {
        try {
            //声明本地数据
            String last_login;
            //声明登录返回数据
            String last_login_15,id_number,id_name;
            //声明
            ATLog.d("收到的参数是:" + jsonObject.names());
            ATLog.d("登陆成功 模式:" + Login_Mode);
            //取出HTTP返回的值
            Map<String,Object> map = new HashMap<>();
            //格式化当前时间
            int NowDate = GetNowDate();
            // Each getString throws JSONException when its key is missing, and the catch passes
            // that to Failure, so a partial reply is treated as a failed login.
            token = jsonObject.getString("token");
            last_login = jsonObject.getString("last_login");
            Holiday = Integer.parseInt(jsonObject.getString("holiday"));
            login_time = jsonObject.getJSONObject("user").getString("login_time");
            if (login_time.equals("null")){
                login_time = "0";
            }
            Cumulative_Amount = jsonObject.getJSONObject("user").getString("monthly_accumulated_amount");
            if (Cumulative_Amount.equals("null")){
                Cumulative_Amount = "0";
            }
            //每次登录重新累计 LastAmount 只记本次登录后的充值 之前的已在Cumulative_Amount中
            m_userinfo.setLastAmount("0", null);
            login_time_15 = jsonObject.getJSONObject("user").getString("login_time_15");
            if (login_time_15.equals("null")){
                login_time_15 = "0";
            }
            last_login_15 = jsonObject.getJSONObject("user").getString("last_login_15");
            user_id = jsonObject.getJSONObject("user").getString("user_id");
            m_userinfo.setUid(user_id);
            account = jsonObject.getJSONObject("user").getString("account");
            phone = jsonObject.getJSONObject("user").getString("phone");
            pi = jsonObject.getJSONObject("user").getString("pi");
            m_userinfo.setPi(pi);
            id_number = jsonObject.getJSONObject("user").getString("id_number");
            id_name = jsonObject.getJSONObject("user").getString("id_name");
            //检查缓存数据
            ATLog.d("目前时间=="+last_login+"目前累计时长="+login_time+"目前累计充值金额="+Cumulative_Amount
            +"游客时长："+login_time_15+"最后登录日期:"+last_login_15);
        //++++++++++++格式化当前时间
            GetTime(last_login);
        //++++++++++++保存凭证到本地
            map.put("user_id",user_id);
            // The cached object stores whatever password the static field holds, plus today's
            // yyyyMMdd as LoginTime, which CheckLoginMessage reads back for the seven-day check.
            map.put("token",token);
            map.put("account",account);
            map.put("password",AutoLogin_password);
            map.put("phone",phone);
            map.put("LoginTime",NowDate);
            map.put("Login_Mode",Login_Mode);
            JSONObject mdata = new JSONObject(map);

            // The checks run after this delay, which is longer in Test_Mode. Setting
            // MTag.Interrupt during the delay cancels the rest of the login.
            long sTime = 1500;
            if(AccountManager.Test_Mode==true){
                sTime = 3500;
            }

            // The credential is saved before the delay, so it stays cached even if the login is
            // then interrupted or refused by the limits.
            DataManager.save(m_Activity,mdata.toString());
            //延迟后若没有被中断 就进行登陆操作
            new Handler().postDelayed(new Runnable() {
                // new Handler() binds to the Looper of the thread running Response, so Response
                // must be called on a thread that has one.
                @Override
                public void run() {
                    if(MTag.Interrupt){
                        return;
                    }
                    // The password is removed only from the callback copy; the saved file already
                    // holds it.
                    mdata.remove("password");
                    CallBackMessage = mdata.toString();

                    //普通游客登陆检验
                    if(Login_Mode==0){
                        // Guests get level 22 and are refused once login_time_15 reaches 60, or
                        // outside server hours 8 to 21. NoLimitMode skips both checks. Example: at
                        // hour 22 with login_time_15 of 10, the result is TimeOut(3).
                        m_userinfo.setYp_Level(22);
                        if(Integer.parseInt(login_time_15)>=60 && NoLimitMode==false) {
                            TimeOut(2);
                            return;
                        }
                            if((TD_hour >= 8 && TD_hour < 22 )|| NoLimitMode==true){
                                LoginSuccess(true,2,true);
                            }else{
                                TimeOut(3);
                            }
                    }else {
                        //检查认证状态
                        if(id_name.equals("null")){
                            // A missing name arrives as "null". Such users get level 21 and the
                            // real-name screen instead of the age checks.
                            m_userinfo.setYp_Level(21);
                            ATLog.d("设置为未实名用户");
                            RNScreen();
                            return;
                        }
                        //检查防沉迷条件
                        if(CheckYP(id_number,false)){
                            //如果是成年人 直接进入游戏
                            if(m_userinfo.getYp_Level()==20) {
                                // Adults (level 20, set by CheckYP) go on with isLimit false and
                                // screen mode 0.
                                LoginSuccess(false,0,false);
                                return;
                            }
                            //检验登录时长
                            if (Integer.parseInt(login_time)<m_userinfo.getlimitTime(Holiday,false)){
                                LoginSuccess(true,1,false);
                            }else {
                                TimeOut(1);
                            }
                        }else {
                            // Minors outside the window get what 7.
                            LimitTime();//限制开放时间
                        }
                    }
                }
            },sTime);
        } catch (JSONException e) {
            e.printStackTrace();
            Failure(e.toString());
        }
    }

    /**
     * Makes the same decision as the end of Response, for a caller that already has CheckYP's
     * result. login_time must have been set by a Response first.
     */
    protected void LoginCheck(Boolean Limit){
        if (Limit==true){
            if(m_userinfo.getYp_Level()==20) {
                LoginSuccess(false,0,false);
            }else {
                //检验登录时长
                if(Integer.parseInt(login_time)<m_userinfo.getlimitTime(Holiday,false)){
                    LoginSuccess(true,1,false);
                }else {
                    TimeOut(1);
                }
            }
        }else {
            LimitTime();//限制开放时间
        }
    }

    /**
     * Stores the amount for SubAmount, then allows it only for adults or for minors within their
     * caps. Levels 17, 21 and 22 are always refused with their own pay screen, and any other level
     * returns false with no screen. Cumulative_Amount must come from an earlier Response, or
     * parseInt fails.
     */
    protected Boolean CheckPayAmount(int Amount){
        //保存充值金额
        m_userinfo.setAmount(Amount);
        Boolean SuccessTag = false;
        int yp_level = m_userinfo.getYp_Level();
        ATLog.d("当前认证等级"+yp_level);
        switch (yp_level){
            case 17 :
                //不允许充值
                YPPayScreen(0);
                break;
            case 20 :
                //成年检验为真
                SuccessTag =true;
                break;
            //提示金额限制
            case 18:
                int LastAmount = m_userinfo.getLastAmount();
                // The total adds the server amount, top-ups since login and this request, and it
                // is checked before the single cap. Example: server 150, since login 30, request
                // 30 gives 210 > 200, so screen 5. With server 0 and request 60, the total passes
                // but 60 > 50 gives screen 1.
                int Max_Amount = Integer.parseInt(Cumulative_Amount)+LastAmount+Amount;
                if(Max_Amount<= 200){
                    if(Amount<= 50){
                        SuccessTag=true;
                        break;
                    }else {
                        //孩子 单次充值超过50的提示
                        YPPayScreen(1);
                        break;
                    }
                }else {
                    //孩子 充值超限提示
                    YPPayScreen(5);
                    break;
                }
            case 19:
                int LastAmount_2 = m_userinfo.getLastAmount();
                // Same rule with caps of 400 in total and 100 per top-up, and screens 6 and 2.
                int Max_Amount_2 = Integer.parseInt(Cumulative_Amount)+LastAmount_2+Amount;
                if(Max_Amount_2<= 400){
                    if(Amount<= 100){
                        SuccessTag=true;
                        break;
                    }else {
                        //孩子 单次充值超过100的提示
                        YPPayScreen(2);
                        break;
                    }
                }else {
                    //孩子 充值超限提示
                    YPPayScreen(6);
                    break;
                }
            case 21:
                //未实名用户充值提示
                YPPayScreen(3);
                break;
            case 22 :
                //游客充值提示
                YPPayScreen(4);
                break;
        }
        return  SuccessTag;
    }

    /**
     * Sends the amount kept by CheckPayAmount with the session token, after passing it to
     * setLastAmount with user_id for the next cap check. Without an earlier CheckPayAmount,
     * getAmount is null and nothing is sent.
     */
    protected void SubAmount(Activity activity){
        String Amount =m_userinfo.getAmount();
        if(Amount!=null){
            m_userinfo.setLastAmount(Amount,user_id);
            //充值接口的调用
       //参数是APPID 登陆凭证 支付金额
            StartSmrzHttp smrzHttp = new StartSmrzHttp();
            smrzHttp.SubAmount(activity,mAPPID,token, Amount);
        }else {
            ATLog.d("上传金额为空 检查有无调用CheckPayMentAmount方法");
        }
    }

    /**
     * The date and hour come from the server's last_login, not the device clock. If parsing fails,
     * the TD fields keep their previous values, which are zero before any success.
     */
    private void GetTime(String str){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            TD_year = calendar.get(Calendar.YEAR);
            TD_month=calendar.get(Calendar.MONTH)+1;
            TD_hour = calendar.get(Calendar.HOUR_OF_DAY);
            TD_day = calendar.get(Calendar.DAY_OF_WEEK);  //当前1是星期天，2是星期一，3是星期二,
            // 4是星期三，5是星期四，6是星期五
            // ，7是星期六
            ATLog.d("当前年="+TD_year+"当前小时="+TD_hour+"当前月"+TD_month+"星期"+TD_day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out age from a yyyy-MM-dd birth date against the server date, using year and month
     * only. It sets the level in UserInfo and returns whether play is allowed now. GetTime must
     * have run first. With isActionjudge true, each minor level also calls TitleScreen(1).
     */
    protected Boolean CheckYP(String str,Boolean isActionjudge){
        //先检查是否是防沉迷的时间段
        Boolean Protect_Time = true;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year =calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH)+1;
            int Dis_Year = TD_year-year;
            ATLog.d("Dis_Year="+Dis_Year);
            int Dis_month = TD_month-month;
            ATLog.d("Dis_month="+Dis_month);
            //检查是否是成年人
            if((Dis_Year>18)||(Dis_Year==18&&Dis_month>=0)){
                // A user counts as an adult at 18 or more years apart including the birth month
                // itself; the day of the month is ignored.
                m_userinfo.setYp_Level(20);
                ATLog.d("设置MAN");
            }else {
                //未成年人仅在节假日20.00-21.00可以登陆
                if(TD_hour<20 || TD_hour>=21 || Holiday!=1) {
                    // Minors may play only while the server hour is 20 and Holiday is 1. Adults
                    // always keep true.
                    Protect_Time = false;
                }
            }
            //检查防沉迷等级 按周岁计
            if(Dis_month<0){
                // Converts to whole years of age. For example, Dis_Year 16 with Dis_month -1
                // becomes 15, giving level 18 rather than 19. An adult never drops below 18 here,
                // so level 20 survives the checks below.
                Dis_Year-=1;
            }
            if(Dis_Year<18 && Dis_Year>=16){
                m_userinfo.setYp_Level(19);
                if(isActionjudge){
                    TitleScreen(1);
                }
                ATLog.d("设置YP3");
            }
            if(Dis_Year<16 && Dis_Year>=8){
                m_userinfo.setYp_Level(18);
                if(isActionjudge){
                    TitleScreen(1);
                }
                ATLog.d("设置YP2");
            }
            if(Dis_Year<8){
                m_userinfo.setYp_Level(17);
                if(isActionjudge){
                    TitleScreen(1);
                }
                ATLog.d("设置YP1");
            }
            ATLog.d("生日年="+year+"月"+month);
        } catch (ParseException e) {
            // An unparsable birth date leaves the level unchanged and returns true.
            e.printStackTrace();
        }
        return Protect_Time;
    }

    /**
     *  获取当前正确格式的时间
     */
    private  int GetNowDate(){
        //先格式化当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        //获取手机当前时间
        Date date = new Date(System.currentTimeMillis());
        // Returns eight digits in yyyyMMdd order as an int, the same pattern CheckLoginMessage
        // parses.
        int NowDate = Integer.parseInt(sdf.format(date));
        return NowDate;
    }

    /**
     * Guests are reported with an empty pi. After a manual account login (mode 1 or 2) where the
     * server has no phone, the bind-phone screen replaces the title screen. With auto-login on,
     * the title screen is always shown.
     */
    private void LoginSuccess(Boolean isLimit,int mMode,Boolean isGuest){
        if(isGuest){
            SmrzHttp.getInstance().SubUserBehavior(m_Activity,mAPPID,1,user_id,"");
        }else {
            SmrzHttp.getInstance().SubUserBehavior(m_Activity,mAPPID,1,user_id,m_userinfo.getPi());
        }

        //判断自动登录模式
        ATLog.d("自动登录模式"+m_userinfo.getAutoLogin());
        if(m_userinfo.getAutoLogin()==false){
            //判断是否为账号登陆模式
            if (!((Login_Mode==1 || Login_Mode==2)&&phone.equals("null"))){
                TitleScreen(mMode);
            }else {
                BindPhoneScreen(mMode);
            }
        }else {
            TitleScreen(mMode);
        }
        String time=login_time;
        if (isGuest){
            time=login_time_15;
        }
        if(NoLimitMode==false) {
            // Guests are timed against login_time_15 and the guest limit, everyone else against
            // login_time. This class is passed as the timer's listener.
            MTimer.StartTimer(m_Activity, mAPPID, token, time, isLimit, m_userinfo.getlimitTime(Holiday,isGuest), this);
        }

        String Warning = "无限制";
        if (Login_Mode==0){
            int mTime = m_userinfo.getlimitTime(Holiday,true);
            // Remaining time is the limit minus the time already used; a limit of 60 with 45 used
            // shows 15.
            mTime -=Integer.parseInt(login_time_15);
            Toast.makeText(m_Activity,"欢迎你 用户:游客,目前剩余时间："+(NoLimitMode==false?mTime:Warning),Toast.LENGTH_SHORT).show();
            return;
        }
        //提示用户名 手机号登陆时显示手机号
        String login_mode = account;
        // Phone logins greet the user by phone number, and all others by account.
        if (login_mode!=null&&Login_Mode==3){
            login_mode = phone;
        }
        String str = "欢迎你 用户:"+login_mode;
        //检验防沉迷状态
        if(m_userinfo.getYp_Level()!=20){
            int plus = m_userinfo.getlimitTime(Holiday,false);
            plus-=Integer.parseInt(login_time);
            str=str+" ,目前剩余时长:"+(NoLimitMode==false?plus:Warning);
        }
        Toast.makeText(m_Activity,str,Toast.LENGTH_SHORT).show();
    }

    /**
     * The listener is called first, then the handler gets what 4 with the screen mode in arg2.
     * CallBackMessage is whatever the last Response stored.
     */
    protected void TitleScreen(int Mode){
        mListener.Login_Success(CallBackMessage);
        Message message = new Message();
        message.arg2 = Mode;
        message.what= 4;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    private void LimitTime(){
        Message message = new Message();
        message.what= 7;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    /**
     * arg1 tells the handler which limit was hit: 0 from PlayLimitTime, 1 minor time used up, 2
     * guest time used up, 3 guest outside hours.
     */
    private void TimeOut(int Mode){
        Message message = new Message();
        message.arg1 = Mode;
        message.what= 8;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    private void RNScreen(){
        Message message = new Message();
        message.what= 6;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    /**
     * arg1 selects the refusal from CheckPayAmount: 0 level 17, 1 and 2 single caps, 3 unverified,
     * 4 guest, 5 and 6 total caps.
     */
    private void YPPayScreen(int Mode){
        Message message = new Message();
        message.what= 9;
        message.arg1 = Mode;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    private void BindPhoneScreen(int Mode){
        Message message = new Message();
        message.what= 11;
        message.arg1 = Mode;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    /**
     * 游戏在线超时回应
     */
    @Override
    public void PlayTimeOut(JSONObject jsonObject) {
        // Guests get TimeOut(2) and minors TimeOut(1); adults are ignored.
        if(m_userinfo.getYp_Level()==22){
            TimeOut(2);
            return;
        }
        if(m_userinfo.getYp_Level()!=20){
            TimeOut(1);
        }
    }

    @Override
    public void PlayLimitTime(String str) {
        TimeOut(0);
    }

    @Override
    public void BindSuccess(String str) {
        ATLog.d(str);
        Message message = new Message();
        message.what= 12;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    @Override
    public void BindFailed(String str) {
        ATLog.d(str);
        Message message = new Message();
        message.what= 13;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    @Override
    public void HaveBindPhone(String BindPhone) {
        Message message = new Message();
        message.what= 14;
        // The bound phone reaches the handler in obj with what 14.
        message.obj=BindPhone;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    @Override
    public void NotBindPhone(String str) {
        // This callback and UpdatePwFailed only show a Toast; nothing reaches the handler.
        ATLog.d(str);
        Toast.makeText(m_Activity,"此账号没有绑定手机号，无法重置密码",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void UpdatePwSuccess(String str) {
        ATLog.d(str);
        Message message = new Message();
        message.what= 15;
        AccountManager.getInstance().handler.sendMessage(message);
    }

    @Override
    public void UpdatePwFailed(String str) {
        ATLog.d(str);
        Toast.makeText(m_Activity,"重置密码失败，请检查网络状况",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void CheckFailed(String str) {
    }

    @Override
    public void SubTimeFailed(String str) {
    }

}
