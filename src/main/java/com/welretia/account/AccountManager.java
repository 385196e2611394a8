/*
 * Runs an Android login and account flow as a single shared instance. InitALSDK stores the
 * activity, reads configuration flags and builds the HTTP helpers. login then either auto-logs in
 * behind a loading dialog or shows a login-choice dialog. Every dialog is inflated by openDialog,
 * which overwrites the shared m_View, so each init*View method must run right after its openDialog
 * call to bind that dialog's widgets. Taps from all dialogs go to one onClick, which dispatches on
 * the Integer tag each init method sets. Replies from the network and SMS side come back as
 * Message.what codes on handler, which opens the next dialog.
 */
package com.welretia.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretia.accountHttp.AccountDataManager;
import com.welretia.accountHttp.LogManager;
import com.welretia.accountHttp.MTimer;
import com.welretia.accountHttp.SmrzHttp;
import com.welretia.sdk.WelretiaSDK;

import java.util.List;

/**
 * All fields are static, so every caller of getInstance, and the handler, shares one set of
 * dialogs, widgets and flow state.
 */
public class AccountManager implements View.OnClickListener {

    /**
     * Set each time circularLoop starts a loading dialog, and dismissed when circularLoop stops
     * it.
     */
    static AlertDialog fastLogin_Screen;  //加载弹窗
    static AlertDialog selection_Screen;  //选择登录弹窗
    static AlertDialog accountLogin_Screen; //账号登录
    static AlertDialog setAccount_Screen; //账号注册
    static AlertDialog phoneLogin_Screen; //手机登录
    static AlertDialog reminder_Screen; //登录提醒
    static AlertDialog forget_Screen; // 忘记密码
    static AlertDialog resetpw_Screen; // 重置密码
    static AlertDialog smrz_Screen; //实名认证弹窗
    static AlertDialog stoplogin_Screen; //防沉迷弹窗
    static AlertDialog tips_Screen; //充值弹窗

    /**
     * Root view of the most recently inflated dialog. openDialog replaces it, and every init*View
     * method looks up its widgets from it.
     */
    static View m_View;
    /**
     * Stored first in InitALSDK. getId, getStyle and openDialog all need it, so no dialog can be
     * built before InitALSDK has run.
     */
    static Activity m_Activity;
    static StartHttpLink M_Http;
    static StartSmrzHttp m_SmrzHttp;
    static ImageView m_exitbutton; //退出按钮
    static Button m_sendsms; //发送验证码
    static Button m_register;
    static Button m_update;
    static Button m_nextstep; //下一步
    static Button m_stoploginbutton;
    static Button m_paymentcheckbutton; //查看充值
    static Button m_tipbutton;
    static EditText m_phonenum; //电话号码
    static EditText m_smscode; //验证码
    static EditText m_name; //姓名
    static EditText m_idcard; //身份证
    static ImageView m_loginexitbt; //顶部退出按钮
    static TextView m_loginregister; //顶部注册按钮
    static EditText m_setusername;
    static EditText m_setpassword;
    private static String m_APPID;
    static EditText m_username; //用户名
    static EditText m_password; //密码
    static ImageView setAccount_exitbutton; //注册账号弹窗顶部退出按钮
    static Button m_loginbtn; //登录
    static Button m_switchaccount; //切换账号
    static RotateLoading rotateLoading; //加载ui
    /**
     * Created lazily by getUserinfo. InitALSDK calls getUserinfo, so login, onClick and
     * CheckPayMentAmount may use it without a null check after init.
     */
    static UserInfo mInfo = null;
    private static Boolean mAutoLogin;
    static String forget_Ph;
    static String forget_Id;
    /**
     * Verification code received with handler message 99. Cases 5 and 23 compare the typed code
     * with m_code + "", so a code of 123456 must be typed as "123456".
     */
    static int m_code;
    /**
     * Phone dialog mode set by initPhoneView: 0 is phone login, 1 is phone binding, 2 is phone
     * check before a password reset. onClick cases 3 and 5 branch on it.
     */
    static int m_phoneMode;
    /**
     * Taken from arg1 of handler message 11. It is passed back to M_Http.TitleScreen when binding
     * succeeds or the bind dialog is closed.
     */
    static int m_Yp;
    static EditText m_forgetaccount;
    static Button m_forgetnextbt;
    static ImageView m_forgetexitbt;
    static TextView resetPw;
    static TextView resetPw2;
    static Button m_resetbt;
    static ImageView m_resetexitbt;
    /**
     * Guards the send-code button. Case 4 sends only while this is true and clears it at once, so
     * further taps send nothing until it is set true again.
     */
    static Boolean Send_Yet = true;
    static Boolean Test_Mode = false;
    static Boolean OpenuserAgreement = false;
    static TextView mtext;
    static TextView mtext2;
    static ImageView m_cadpa1;
    static ImageView m_cadpa2;
    static ImageView m_cadpa3;
    static TextView m_userAgreement;
    static CheckBox mCheckBox;
    static TextView fast_login;
    static TextView account_login;
    static TextView phone_login;
    static TextView forgetPw;
    /**
     * Parsed from the "Cadpa_Level" config string. In initCadpaView, values 1 to 3 pick which of
     * three images is shown, and any other value shows none.
     */
    static int Cadpa_Level;
    static String Cadpa_Url;
    /**
     * Two accepted clicks must be at least this many milliseconds apart; see isNotFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Allowed characters for the phone and code fields, enforced through DigitsKeyListener in
     * initPhoneView.
     */
    private static String digits = "0123456789";
    /**
     * Allows auto-login only once while this static lives. The first auto-login clears it, and
     * every later login call shows the choice dialog.
     */
    protected static Boolean firstAutoLogin = true;
    /**
     * Starts at 0, so the first click always counts as slow enough.
     */
    private static long lastClickTime;


    /**
     * The instance is built once, by class initialization of AccountHolder on the first call. That
     * first call also creates handler, so it must run on a thread that has a Looper.
     */
    public static AccountManager getInstance() {
        return AccountHolder.sInstance;
    }

    /**
     * All setup is posted to the UI thread. The activity is stored first because later steps and
     * every dialog depend on it, and mInfo is created before login can use it.
     */
    public void InitALSDK(final Activity activity, final String APPID) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                m_Activity = activity;

                getUserinfo();

                InitSms(activity);
                InitLoginSDK(activity, APPID);
                // Logging stays on if the config read below fails before reaching "OpenLog".
                Boolean openLog = true;
                // Keys are read in order. The first missing or bad key throws, so the flags after
                // it keep their old values. For example, if "UserAgreement" fails, TestMode and
                // OpenLog are already set but the Cadpa values are not.
                try {
                    AccountManager.Test_Mode = WelretiaSDK.getInstance().getSDKParams().getBoolean("TestMode");
                    openLog = WelretiaSDK.getInstance().getSDKParams().getBoolean("OpenLog");
                    AccountManager.OpenuserAgreement = WelretiaSDK.getInstance().getSDKParams().getBoolean("UserAgreement");
                    // A non-numeric string throws NumberFormatException. The catch below handles
                    // it, and Cadpa_Url is then left unread.
                    AccountManager.Cadpa_Level = Integer.parseInt(WelretiaSDK.getInstance().getSDKParams().getString("Cadpa_Level"));
                    AccountManager.Cadpa_Url = WelretiaSDK.getInstance().getSDKParams().getString("Cadpa_Url");
                } catch (Exception e) {
                    ATLog.d("没有获取到测试参数");
                }
                // Runs after the try, so logging is switched either way, using whatever value
                // openLog ended with.
                OpenATLog(openLog);
                ATLog.d("初始化ATLoginSDK,获取生命周期");
            }
        });
    }

    /**
     * Creates the shared UserInfo on first use and returns the same object on every later call.
     */
    public UserInfo getUserinfo() {
        if (mInfo == null)
            mInfo = new UserInfo();
        return mInfo;
    }

    /**
     * When the user info reports limit mode, the amount is allowed without asking M_Http.
     * Otherwise M_Http.CheckPayAmount decides. Needs InitALSDK to have set mInfo and M_Http.
     */
    public Boolean CheckPayMentAmount(int amount) {
        if (mInfo.getlimitMode() == true) {
            return true;
        }
        Boolean allowed = M_Http.CheckPayAmount(amount);
        ATLog.d("充值返回" + allowed);
        return allowed;
    }

    /**
     * Forwards to the HTTP helper and needs InitLoginSDK to have created it.
     */
    public void SubAmount(Activity activity) {
        M_Http.SubAmount(activity);
    }

    /**
     * Turns this package's logger and the HTTP package's logger on or off together.
     */
    public void OpenATLog(Boolean open) {
        ATLog.OpenLog(open);
        LogManager.OpenLog(open);
    }

    /**
     * Sets up the SMS sender that case 4 of onClick later uses.
     */
    private void InitSms(Activity activity) {
        SendSMS.getInstance().InitSMS(activity);
        ATLog.d("实例化短信接口");
    }

    /**
     * Builds fresh HTTP helpers on every call and keeps APPID for all later requests. login and
     * onClick need M_Http to exist.
     */
    private void InitLoginSDK(Activity activity, final String APPID) {
        m_APPID = APPID;
        M_Http = new StartHttpLink();
        m_SmrzHttp = new StartSmrzHttp();
        M_Http.InitDataManager(activity, APPID);
    }

    /**
     * Any choice dialog already open is dismissed first. The listener is set before
     * CheckLoginMessage so auto-login results can reach the caller.
     */
    public void login(final Activity activity, ATLoginListener listener) {
        if (selection_Screen != null)
            selection_Screen.dismiss();
        ATLog.d("登陆");

        M_Http.setListener(listener);
        mAutoLogin = M_Http.CheckLoginMessage();

        // Both branches make the same choice between auto-login and the choice dialog. Test mode
        // only puts a tips dialog first and makes the choice when its button is tapped.
        if (Test_Mode == false) {
            // Auto-login needs stored login data from CheckLoginMessage and this to be the first
            // attempt. The loading dialog is shown before the request starts.
            if (mAutoLogin && firstAutoLogin) {
                firstAutoLogin = false;
                mInfo.setAutoLogin(true);
                circularLoop(activity, true);
                M_Http.AutoLogin();
            } else {
                selection_Screen = openDialog("dialog_openlogin");
                mInfo.setAutoLogin(false);
                initSelectionView();
            }
        } else {
            reminder_Screen = openDialog("dialog_tips");
            // m_View now holds the tips layout just inflated, so the button is looked up in that
            // dialog.
            int tips_bt = getId("tips_bt");
            ((Button) m_View.findViewById(tips_bt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reminder_Screen != null)
                        reminder_Screen.dismiss();
                    if (mAutoLogin && firstAutoLogin) {
                        firstAutoLogin = false;
                        mInfo.setAutoLogin(true);
                        circularLoop(activity, true);
                        M_Http.AutoLogin();
                    } else {
                        selection_Screen = openDialog("dialog_openlogin");
                        mInfo.setAutoLogin(false);
                        initSelectionView();
                    }
                }
            });
        }
    }

    /**
     * Every view given this listener must carry an Integer tag set by an init method. Clicks less
     * than MIN_CLICK_DELAY_TIME apart are dropped before dispatch.
     */
    public void onClick(View view) {
        if (isNotFastClick()) {
            switch ((Integer) view.getTag()) {
                // Back button of account login: closes it and shows the choice dialog again.
                case 1:
                    accountLogin_Screen.dismiss();
                    openScreen(selection_Screen);
                    break;
                case 2:
                    accountLogin_Screen.dismiss();
                    setAccount_Screen = openDialog("dialog_setaccount");
                    initSetAccountView();
                    break;
                // Close button of the phone dialog. In bind mode the stored m_Yp is reported
                // through TitleScreen. In login or reset mode the choice dialog comes back.
                case 3:
                    if (phoneLogin_Screen != null)
                        phoneLogin_Screen.dismiss();

                    if (m_phoneMode != 1)
                        openScreen(selection_Screen);
                    else {
                        M_Http.TitleScreen(m_Yp);
                    }
                    break;
                // The number is saved in mInfo at send time so cases 5 and 23 can check that the
                // user has not edited the number since.
                case 4:
                    if (Send_Yet) {
                        Send_Yet = false;
                        String str = m_phonenum.getText().toString();
                        mInfo.setPhone(str);
                        ATLog.d("电话号码是" + str);
                        SendSMS.getInstance().Send(m_Activity, str);
                    }
                    break;
                // Checks run in order: empty fields, a code that differs from m_code or is not 6
                // digits, then a number that differs from the one the code went to. Example: code
                // sent to number A, field then changed to B, gives the third toast.
                case 5:
                    if (isNullOrEmpty(m_smscode.getText().toString()) || isNullOrEmpty(m_phonenum.getText().toString())) {
                        Toast.makeText(m_Activity, "验证码或手机号为空，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (!m_smscode.getText().toString().equals(m_code + "") || m_smscode.length() != 6) {
                        Toast.makeText(m_Activity, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (!m_phonenum.getText().toString().equals(mInfo.getPhone())) {
                        Toast.makeText(m_Activity, "输入的手机号和发送验证码的手机不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (m_phoneMode) {
                            case 0:
                                // Login mode hides the phone dialog and shows loading before the
                                // request. Interrupt is cleared here and set by case 12 when the
                                // user switches account during loading.
                                phoneLogin_Screen.dismiss();
                                circularLoop(m_Activity, true);
                                M_Http.PhLoginHttp(m_Activity, m_APPID, m_phonenum.getText().toString());
                                MTag.Interrupt = false;
                                break;
                            case 1:
                                // Bind mode keeps the dialog open and disables submit. Handler
                                // message 12 or 13 makes it clickable again.
                                M_Http.BindPhoneHttp(m_Activity, m_APPID, m_phonenum.getText().toString());
                                m_register.setClickable(false);
                                break;

                        }

                    }
                    break;
                // Registration: both fields must be non-empty and at least 8 characters, since a
                // length of 7 or less is rejected. The 16-character cap comes from the
                // LengthFilter in initSetAccountView.
                case 6:
                    if (isNullOrEmpty(m_setusername.getText().toString()) || isNullOrEmpty(m_setpassword.getText().toString()))
                        Toast.makeText(m_Activity, "账号或密码为空，请重新输入", Toast.LENGTH_SHORT).show();
                    else if (m_setusername.getText().length() <= 7)
                        Toast.makeText(m_Activity, "账号至少8位，请重新输入", Toast.LENGTH_SHORT).show();
                    else if (m_setpassword.getText().length() <= 7)
                        Toast.makeText(m_Activity, "密码至少8位，请重新输入", Toast.LENGTH_SHORT).show();
                    else {
                        setAccount_Screen.dismiss();
                        circularLoop(m_Activity, true);
                        M_Http.registerAndLoginHttp(m_Activity, m_APPID, m_setusername.getText().toString(), m_setpassword.getText().toString());
                        MTag.Interrupt = false;
                    }
                    break;
                // Back button of registration returns to the account login dialog that case 2 only
                // dismissed.
                case 7:
                    setAccount_Screen.dismiss();
                    openScreen(accountLogin_Screen);
                    break;
                // Account login uses the same empty and 8-character rules as registration before
                // showing loading and sending the request.
                case 8:
                    if (isNullOrEmpty(m_username.getText().toString()) || isNullOrEmpty(m_password.getText().toString()))
                        Toast.makeText(m_Activity, "账号或密码为空，请重新输入", Toast.LENGTH_SHORT).show();
                    else if (m_username.getText().length() <= 7)
                        Toast.makeText(m_Activity, "账号至少8位，请重新输入", Toast.LENGTH_SHORT).show();
                    else if (m_password.getText().length() <= 7)
                        Toast.makeText(m_Activity, "密码至少8位，请重新输入", Toast.LENGTH_SHORT).show();
                    else {
                        accountLogin_Screen.dismiss();
                        circularLoop(m_Activity, true);
                        M_Http.commonLoginHttp(m_Activity, m_APPID, m_username.getText().toString(), m_password.getText().toString());
                        MTag.Interrupt = false;
                    }
                    break;
                // Cases 9 to 11 only demand the agreement checkbox when OpenuserAgreement is true.
                // When it is false, initSelectionView hides the checkbox.
                case 9:
                    ATLog.d("点击了快速登陆");
                    if (OpenuserAgreement && !mCheckBox.isChecked()) {
                        Toast.makeText(m_Activity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        MTag.Interrupt = false;
                        selection_Screen.dismiss();
                        circularLoop(m_Activity, true);
                        M_Http.FastLoginHttp(m_Activity, m_APPID);
                    }

                    break;
                case 10:
                    ATLog.d("点击了账号登陆");
                    if (OpenuserAgreement && !mCheckBox.isChecked()) {
                        Toast.makeText(m_Activity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // The new dialog is opened before initAccountLoginView so m_View points at
                        // the login layout when its widgets are bound.
                        accountLogin_Screen = openDialog("dialog_login");
                        selection_Screen.dismiss();
                        initAccountLoginView();
                    }


                    break;
                case 11:
                    ATLog.d("点击了手机登陆");
                    if (OpenuserAgreement && !mCheckBox.isChecked()) {
                        Toast.makeText(m_Activity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        phoneLogin_Screen = openDialog("dialog_register");
                        if (selection_Screen != null)
                            selection_Screen.dismiss();
                        initPhoneView(0);
                    }
                    break;
                // Switch-account button on the loading dialog: marks the request as interrupted,
                // turns off auto-login, stops loading and rebuilds a fresh choice dialog.
                case 12:
                    MTag.Interrupt = true;
                    mInfo.setAutoLogin(false);
                    circularLoop(m_Activity, false);
                    if (selection_Screen != null)
                        selection_Screen.dismiss();
                    selection_Screen = openDialog("dialog_openlogin");
                    initSelectionView();
                    break;
                // Closing real-name entry dismisses it and shows the minor play-time notice (mode
                // 0).
                case 13: //关闭
                    ATLog.d("点击实名认证关闭窗口");
                    if (smrz_Screen != null)
                        smrz_Screen.dismiss();
                    tips_Screen = openDialog("dialog_ypeoplepay");
                    initLoginTipsView(0);
                    break;
                // Only checks that both fields are filled and the ID has exactly 18 characters.
                // Any further checking is left to CheckmessageHttp.
                case 14: //提交
                    if (isNullOrEmpty(m_name.getText().toString()) || isNullOrEmpty(m_idcard.getText().toString())) {
                        Toast.makeText(m_Activity, "姓名或身份证号为空，请重新输入", Toast.LENGTH_SHORT).show();
                        ATLog.d("姓名或身份证号为空");
                    } else {
                        if (m_idcard.getText().length() != 18)
                            Toast.makeText(m_Activity, "身份证位数不正确，请重新输入", Toast.LENGTH_SHORT).show();
                        else {

                            m_SmrzHttp.CheckmessageHttp(m_Activity, m_APPID, m_name.getText().toString(), m_idcard.getText().toString());
                        }
                        ATLog.d("点击实名认证提交窗口");
                    }
                    break;

                // The app's tasks are finished only if the block dialog exists.
                case 15:
                    ATLog.d("禁用时间段内不能使用或已达累计时长");
                    if (stoplogin_Screen != null) {
                        stoplogin_Screen.dismiss();
                        exitGame(m_Activity);
                    }
                    break;
                case 16:
                    ATLog.d("充值限制");
                    if (tips_Screen != null)
                        tips_Screen.dismiss();
                    break;
                case 17:
                    ATLog.d("未成年登录提示");
                    if (tips_Screen != null)
                        tips_Screen.dismiss();
                    break;
                // Forgot-password link on account login: replaces that dialog with the account
                // entry dialog.
                case 18:
                    if (accountLogin_Screen != null)
                        accountLogin_Screen.dismiss();
                    forget_Screen = openDialog("dialog_forgetpw");
                    initForgetView();
                    break;
                case 19:
                    if (forget_Screen != null)
                        forget_Screen.dismiss();
                    openScreen(accountLogin_Screen);
                    break;
                // The account is kept in forget_Id for the later UpdatePw call. The bound phone
                // comes back as handler message 14.
                case 20:
                    if (isNullOrEmpty(m_forgetaccount.getText().toString()) == false) {
                        forget_Id = m_forgetaccount.getText().toString();
                        M_Http.CheckHaveBind(m_Activity, m_APPID, forget_Id);
                    } else
                        Toast.makeText(m_Activity, "账号为空，请重新输入", Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    if (resetpw_Screen != null)
                        resetpw_Screen.dismiss();
                    openScreen(accountLogin_Screen);
                    break;
                // Both entries must be filled, equal and at least 8 characters before UpdatePw is
                // sent for the account saved in case 20.
                case 22:
                    if (isNullOrEmpty(resetPw.getText().toString()) || isNullOrEmpty(resetPw2.getText().toString())) {
                        Toast.makeText(m_Activity, "密码不可为空，请输入", Toast.LENGTH_SHORT).show();
                    } else if (!resetPw.getText().toString().equals(resetPw2.getText().toString())) {
                        Toast.makeText(m_Activity, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (resetPw2.getText().length() <= 7)
                        Toast.makeText(m_Activity, "密码至少8位，请重新输入", Toast.LENGTH_SHORT).show();
                    else {
                        M_Http.UpdatePw(m_Activity, m_APPID, forget_Id, resetPw2.getText().toString());
                    }
                    break;
                // Reset mode: the typed number must equal the bound phone from message 14
                // (forget_Ph) and the number the code was sent to. Example: bound number A, code
                // sent to B, gives the mismatch toast even with the right code.
                case 23:
                    if (isNullOrEmpty(m_smscode.getText().toString()) || isNullOrEmpty(m_phonenum.getText().toString())) {
                        Toast.makeText(m_Activity, "验证码或手机号为空，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (!m_smscode.getText().toString().equals(m_code + "") || m_smscode.length() != 6) {
                        Toast.makeText(m_Activity, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (!m_phonenum.getText().toString().equals(forget_Ph) || !forget_Ph.equals(mInfo.getPhone()))
                        Toast.makeText(m_Activity, "与绑定的手机号不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    else {
                        if (phoneLogin_Screen != null)
                            phoneLogin_Screen.dismiss();
                        resetpw_Screen = openDialog("dialog_resetpw");
                        initResetView();
                    }
                    break;
                // Age-rating image tap opens Cadpa_Url with ACTION_VIEW. With no URL it logs and
                // returns without opening anything.
                case 24:
                    if (Cadpa_Url == null) {
                        ATLog.e("适龄提示url为空");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    //Url 就是你要打开的网址
                    intent.setData(Uri.parse(Cadpa_Url));

                    m_Activity.startActivity(intent);
                    ATLog.d("点击适龄提示");
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton. Network
     * and SMS code report with what codes: 22 is ignored, 99 means a code was sent, and 0 to 15
     * drive the dialogs.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i != 22) {
                if (i != 99) {
                    switch (i) {
                        // Codes 0 to 3 stop loading and show again the dialog the failed request
                        // came from: choice, account login, registration or phone.
                        case 0:/*还原*/
                            circularLoop(m_Activity, false);
                            openScreen(selection_Screen);
                            break;
                        case 1:
                            circularLoop(m_Activity, false);
                            openScreen(accountLogin_Screen);
                            break;
                        case 2:
                            circularLoop(m_Activity, false);
                            openScreen(setAccount_Screen);
                            break;
                        case 3:
                            circularLoop(m_Activity, false);
                            openScreen(phoneLogin_Screen);
                            break;
                        // arg2 picks the notice: 1 shows the minor notice, 2 the guest notice, and
                        // any other value shows nothing. Loading is stopped only if it is running.
                        case 4: //未成年/游客提示
                            if (AccountManager.rotateLoading.isStart())
                                circularLoop(m_Activity, false);
                            if (msg.arg2 == 1) {
                                tips_Screen = openDialog("dialog_ypeoplepay");
                                initLoginTipsView(0);
                            } else if (msg.arg2 == 2) {
                                tips_Screen = openDialog("dialog_ypeoplepay");
                                initLoginTipsView(1);
                            }
                            break;
                        // Deletes the stored login data, so the next login finds nothing to
                        // auto-login with, then shows a fresh choice dialog.
                        case 5: //回到登录
                            new AccountDataManager().DeleteData(m_Activity);
                            circularLoop(m_Activity, false);
                            selection_Screen = openDialog("dialog_openlogin");
                            initSelectionView();
                            break;
                        case 6: //实名认证
                            circularLoop(m_Activity, false);
                            smrz_Screen = openDialog("dialog_realnameauthentication");
                            initRealNameView();
                            break;
                        case 7: //禁用时间段登录
                            circularLoop(m_Activity, false);
                            stoplogin_Screen = openDialog("dialog_notplay");
                            initNotPlayView(0);
                            break;
                        // arg1 picks the text in initNotPlayView (0 to 3). Loading is stopped only
                        // if it is running.
                        case 8: //累计时长已用完/未成年在禁用时间段
                            if (AccountManager.rotateLoading.isStart())
                                circularLoop(m_Activity, false);
                            stoplogin_Screen = openDialog("dialog_notplay");
                            initNotPlayView(msg.arg1);
                            break;
                        // arg1 picks one of the seven texts (0 to 6) in initPayTipsView.
                        case 9: //充值提示
                            tips_Screen = openDialog("dialog_ypeoplepay");
                            ATLog.d("msg参数是" + msg.arg1);
                            initPayTipsView(msg.arg1);
                            break;
                        case 10: //关闭实名认证弹窗
                            if (smrz_Screen != null)
                                smrz_Screen.dismiss();
                            break;
                        // Opens the phone dialog in bind mode and keeps arg1 for the TitleScreen
                        // call made on success or close.
                        case 11: //绑定手机
                            phoneLogin_Screen = openDialog("dialog_register");
                            initPhoneView(1);
                            m_Yp = msg.arg1;
                            break;
                        // Both bind results make submit clickable again after case 5 disabled it.
                        // Only success closes the dialog.
                        case 12: //绑定成功
                            m_register.setClickable(true);
                            if (phoneLogin_Screen != null)
                                phoneLogin_Screen.dismiss();
                            M_Http.TitleScreen(m_Yp);
                            Toast.makeText(m_Activity, "绑定成功！", Toast.LENGTH_SHORT).show();
                            break;
                        case 13:
                            m_register.setClickable(true);
                            Toast.makeText(m_Activity, "绑定失败,此手机号已被使用过", Toast.LENGTH_SHORT).show();
                            break;
                        // obj carries the phone bound to the account checked in case 20. It opens
                        // the phone dialog in reset mode.
                        case 14:
                            forget_Ph = msg.obj.toString();
                            if (forget_Screen != null)
                                forget_Screen.dismiss();
                            phoneLogin_Screen = openDialog("dialog_register");
                            initPhoneView(2);
                            break;
                        case 15:
                            if (resetpw_Screen != null)
                                resetpw_Screen.dismiss();
                            openScreen(selection_Screen);
                            Toast.makeText(m_Activity, "重置成功，请重新登录", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // A code arrived in arg1: store it and start the resend countdown.
                    lockButton(msg.arg1);
                    Toast.makeText(m_Activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Posted to the UI thread. Start inflates a new loading dialog, replacing m_View and
     * rotateLoading. Stop acts on the most recent rotateLoading and loading dialog.
     */
    protected void circularLoop(final Activity activity, final Boolean StartOrStop) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (StartOrStop) {
                    fastLogin_Screen = openDialog("activity_rotate");
                    initLoadingView();
                    int ISLoading = getId("rotateloading");
                    rotateLoading = (RotateLoading) m_View.findViewById(ISLoading);
                    rotateLoading.start();
                } else {
                    rotateLoading.stop();
                    if (fastLogin_Screen != null)
                        fastLogin_Screen.dismiss();
                }
            }

        });
    }

    /**
     * Keeps the code for comparison and starts a 60-second countdown ticking once a second. Each
     * call builds a new timer.
     */
    public void lockButton(int code) {
        m_code = code;
        time = new TimeCount(60000, 1000);
        time.start();

    }

    private TimeCount time;

    /**
     * Drives the send-code button: disabled and showing seconds while counting, restored when
     * done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            m_sendsms.setBackgroundColor(Color.parseColor("#B6B6D8"));
            m_sendsms.setClickable(false);
            // Whole seconds, rounded down. For example, 59500 ms left shows "(59)秒".
            m_sendsms.setText("(" + millisUntilFinished / 1000 + ")秒");//设置倒计时时间
        }

        @Override
        public void onFinish() {
            m_sendsms.setText("获取验证码");
            m_sendsms.setClickable(true);
            m_sendsms.setBackgroundColor(Color.parseColor("#2196F3"));
        }
    }

    /**
     * Binds the loading dialog's age-rating images and its switch-account button (tag 12).
     */
    private void initLoadingView() {
        initCadpaView();
        int SWaccount = getId("swaccount");
        m_switchaccount = (Button) m_View.findViewById(SWaccount);
        m_switchaccount.setTag(12);
        m_switchaccount.setOnClickListener(this);
    }

    /**
     * Binds the choice dialog. Quick login gets tag 9 but is hidden, so only account (10) and
     * phone (11) login can be tapped.
     */
    private void initSelectionView() {
        initCadpaView();

        int menuLogin1 = getId("login_quick");
        fast_login = (TextView) m_View.findViewById(menuLogin1);
        fast_login.setTag(9);
        fast_login.setOnClickListener(this);
        fast_login.setVisibility(View.GONE);

        int menuLogin2 = getId("login_account");
        account_login = (TextView) m_View.findViewById(menuLogin2);
        account_login.setTag(10);
        account_login.setOnClickListener(this);


        int menuLogin3 = getId("login_phone");
        phone_login = (TextView) m_View.findViewById(menuLogin3);
        phone_login.setTag(11);
        phone_login.setOnClickListener(this);

        int UserAgreement = getId("userAgreement");
        m_userAgreement = (TextView) m_View.findViewById(UserAgreement);

        int checkBox = getId("checkBox");
        mCheckBox = (CheckBox) m_View.findViewById(checkBox);

        // Only the two bracketed titles are clickable. Each span covers 0 to 6, the full length of
        // its six-character title, and LinkMovementMethod is needed for the spans to receive taps.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("进入游戏即同意");
        SpannableString spannableYHXY = new SpannableString("《用户协议》");
        spannableYHXY.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                //Url 就是你要打开的网址
                intent.setData(Uri.parse("https://www.sdk-site.example/document/agreement.html"));
                m_Activity.startActivity(intent);
                ATLog.d("你点击了用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.BLUE);
            }

        },0,6,SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(spannableYHXY);
        spannable.append("和");
        SpannableString spannableYSZC = new SpannableString("《隐私政策》");
        spannableYSZC.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                //Url 就是你要打开的网址
                intent.setData(Uri.parse("https://www.sdk-site.example/document/privacy.html"));
                m_Activity.startActivity(intent);
                ATLog.d("你点击了隐私政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.BLUE);
            }

        },0,6,SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(spannableYSZC);
        m_userAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        m_userAgreement.setText(spannable);
        // With the agreement disabled, both views are hidden, matching the skipped checkbox test
        // in cases 9 to 11.
        if (!OpenuserAgreement){
            mCheckBox.setVisibility(View.GONE);
            m_userAgreement.setVisibility(View.GONE);
        }
    }

    /**
     * Binds account login: back (1), register (2), login (8) and forgot password (18). Name and
     * password are capped at 16 characters.
     */
    private void initAccountLoginView() {
        int LoginExitButton = getId("login_exitbutton");
        m_loginexitbt = (ImageView) m_View.findViewById(LoginExitButton);
        m_loginexitbt.setTag(1);
        m_loginexitbt.setOnClickListener(this);

        int LoginRegister = getId("login_register");
        m_loginregister = (TextView) m_View.findViewById(LoginRegister);
        m_loginregister.setTag(2);
        m_loginregister.setOnClickListener(this);

        int LoginUsername = getId("login_username");
        m_username = (EditText) m_View.findViewById(LoginUsername);
        m_username.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        int LoginPassword = getId("login_password");
        m_password = (EditText) m_View.findViewById(LoginPassword);
        m_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        int LoginBtn = getId("login_btn");
        m_loginbtn = (Button) m_View.findViewById(LoginBtn);
        m_loginbtn.setTag(8);
        m_loginbtn.setOnClickListener(this);

        int ForgetPw = getId("forget_password");
        forgetPw = (TextView) m_View.findViewById(ForgetPw);
        forgetPw.setTag(18);
        forgetPw.setOnClickListener(this);
    }

    /**
     * Binds registration with 16-character caps: submit (6) and back (7).
     */
    private void initSetAccountView() {
        int setAccount_username = getId("setAccount_username");
        m_setusername = (EditText) m_View.findViewById(setAccount_username);
        m_setusername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        int setAccount_password = getId("setAccount_password");
        m_setpassword = (EditText) m_View.findViewById(setAccount_password);
        m_setpassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        int setAccount_btn = getId("setAccount_btn");
        m_nextstep = (Button) m_View.findViewById(setAccount_btn);
        m_nextstep.setTag(6);
        m_nextstep.setOnClickListener(this);

        int setAccountExitButton = getId("setAccount_exitbutton");
        setAccount_exitbutton = (ImageView) m_View.findViewById(setAccountExitButton);
        setAccount_exitbutton.setTag(7);
        setAccount_exitbutton.setOnClickListener(this);
    }

    /**
     * Phone is limited to 11 digits and the code to 6. Modes 0 and 1 share submit tag 5 and differ
     * only in text. Mode 2 uses tag 23, and any other mode leaves the button without a listener.
     */
    private void initPhoneView(int mode) {
        m_phoneMode = mode;
        int Phone_titile = getId("phone_titile");
        TextView title = (TextView) m_View.findViewById(Phone_titile);
        int register_exitbutton = getId("register_exitbutton");
        m_exitbutton = (ImageView) m_View.findViewById(register_exitbutton);
        m_exitbutton.setTag(3);
        m_exitbutton.setOnClickListener(this);

        int register_sendsms = getId("register_sendsms");
        m_sendsms = (Button) m_View.findViewById(register_sendsms);
        m_sendsms.setTag(4);
        m_sendsms.setOnClickListener(this);

        int register_phone = getId("register_phone");
        m_phonenum = (EditText) m_View.findViewById(register_phone);
        m_phonenum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        m_phonenum.setKeyListener(DigitsKeyListener.getInstance(digits));

        int register_smscode = getId("register_smscode");
        m_smscode = (EditText) m_View.findViewById(register_smscode);
        m_smscode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        m_smscode.setKeyListener(DigitsKeyListener.getInstance(digits));

        int register_bt = getId("register_bt");
        m_register = (Button) m_View.findViewById(register_bt);
        switch (m_phoneMode) {
            case 0:
                title.setText("用户登录");
                m_register.setText("登录");
                m_register.setTag(5);
                m_register.setOnClickListener(this);
                break;
            case 1:
                title.setText("绑定手机");
                m_register.setText("提交");
                m_register.setTag(5);
                m_register.setOnClickListener(this);
                break;
            case 2:
                title.setText("验证手机号");
                m_register.setText("下一步");
                m_register.setTag(23);
                m_register.setOnClickListener(this);
        }
    }

    /**
     * Binds real-name entry: close (13) and submit (14).
     */
    private void initRealNameView() {
        int smrz_exitbutton = getId("smrz_exitbutton");
        ImageView smrz_exit = (ImageView) m_View.findViewById(smrz_exitbutton);
        smrz_exit.setTag(13);
        smrz_exit.setOnClickListener(this);

        int smrz_name = getId("smrz_name");
        m_name = (EditText) m_View.findViewById(smrz_name);

        int smrz_idcard = getId("smrz_idcard");
        m_idcard = (EditText) m_View.findViewById(smrz_idcard);

        int smrz_update = getId("smrz_update");
        m_update = (Button) m_View.findViewById(smrz_update);
        m_update.setTag(14);
        m_update.setOnClickListener(this);
    }

    /**
     * Mode 0 to 3 picks the block reason, and any other mode keeps the layout's text. The exit
     * button gets tag 15.
     */
    private void initNotPlayView(int mode) {
        int m_TextView = getId("m_TextView");
        mtext = (TextView) m_View.findViewById(m_TextView);
        switch (mode) {
            case 0:
                mtext.setText("您处于禁用时间段登陆，系统将强制下线休息，请合理安排游戏时间，注意休息。");
                break;
            case 1:
                if (mInfo.getTime() == 61) {
                    mtext.setText("当日累计游戏时长已达1小时，将强制下线休息，请合理安排游戏时间，做适当身体活动。");
                }
                mtext.setText("当日累计游戏时长已达1小时，将强制下线休息，请合理安排游戏时间，做适当身体活动。");
                break;
            case 2:
                mtext.setText("您处于游客体验模式下，体验时长已超过1小时，将强制下线休息，15日内无法重复体验。");
                break;
            case 3:
                mtext.setText("您处于游客体验模式下，每日22时至次日8时处于禁用时间段，系统将强制下线休息，请合理安排游戏时间，注意休息。");
                break;
        }
        int notplay_out = getId("notplay_out");
        m_stoploginbutton = (Button) m_View.findViewById(notplay_out);
        m_stoploginbutton.setTag(15);
        m_stoploginbutton.setOnClickListener(this);
    }

    /**
     * Mode 0 to 6 picks the payment limit text. The button gets tag 16, which only closes the
     * dialog.
     */
    private void initPayTipsView(int mode) {
        int m_TextView2 = getId("m_TextView2");
        mtext2 = (TextView) m_View.findViewById(m_TextView2);
        switch (mode) {
            case 0:
                mtext2.setText("未满8岁的用户或未实名的用户不能充值。");
                break;
            case 1:
                mtext2.setText("8岁以上未满16岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。");
                break;
            case 2:
                mtext2.setText("16岁以上未满18岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。");
                break;
            case 3:
                mtext2.setText("未实名用户不能充值，请先进行实名认证。");
                break;
            case 4:
                mtext2.setText("您处于游客体验模式下，不能充值和付费消费。");
                break;
            case 5:
                mtext2.setText("8岁以上未满16岁的用户，每月充值金额累计不得超过200元人民币，您已超额，请合理消费。");
                break;
            case 6:
                mtext2.setText("16岁以上未满18岁的用户，每月充值金额累计不得超过400元人民币，您已超额，请合理消费。");
                break;
        }
        int Yp_paycheck = getId("yp_paycheck");
        m_paymentcheckbutton = (Button) m_View.findViewById(Yp_paycheck);
        m_paymentcheckbutton.setTag(16);
        m_paymentcheckbutton.setOnClickListener(this);
    }

    /**
     * Uses the same layout ids as the payment notice but tag 17. Mode 0 is the minor notice, 1 the
     * guest notice.
     */
    private void initLoginTipsView(int mode) {
        int m_TextView2 = getId("m_TextView2");
        mtext2 = (TextView) m_View.findViewById(m_TextView2);
        switch (mode) {
            case 0:
                mtext2.setText("未成年人用户仅可周五、周六、周日和法定节假日每日20时至21时体验游戏，且体验时长不得超过1小时，其他时间段禁用，请合理安排游戏时间，做适当身体活动。");
                break;
            case 1:
                mtext2.setText("您处于游客体验模式下。游戏累计时间超过1小时将强制下线休息，15日内无法重复体验。");
                break;
        }
        int Yp_paycheck = getId("yp_paycheck");
        m_tipbutton = (Button) m_View.findViewById(Yp_paycheck);
        m_tipbutton.setTag(17);
        m_tipbutton.setOnClickListener(this);
    }

    /**
     * Binds forgot password: back (19) and next (20), with the account field read by case 20.
     */
    private void initForgetView() {
        int forget_exitbt = getId("forget_exitbt");
        m_forgetexitbt = (ImageView) m_View.findViewById(forget_exitbt);
        m_forgetexitbt.setTag(19);
        m_forgetexitbt.setOnClickListener(this);

        int forget_id = getId("forget_id");
        m_forgetaccount = (EditText) m_View.findViewById(forget_id);

        int forget_nextbt = getId("forget_nextbt");
        m_forgetnextbt = (Button) m_View.findViewById(forget_nextbt);
        m_forgetnextbt.setTag(20);
        m_forgetnextbt.setOnClickListener(this);
    }

    /**
     * Binds reset: back (21), the two password fields and submit (22).
     */
    private void initResetView() {
        int reset_exitbt = getId("reset_exitbt");
        m_resetexitbt = (ImageView) m_View.findViewById(reset_exitbt);
        m_resetexitbt.setTag(21);
        m_resetexitbt.setOnClickListener(this);

        int reset_pw = getId("reset_pw");
        resetPw = (TextView) m_View.findViewById(reset_pw);

        int reset_pw2 = getId("reset_pw2");
        resetPw2 = (TextView) m_View.findViewById(reset_pw2);

        int reset_bt = getId("reset_bt");
        m_resetbt = (Button) m_View.findViewById(reset_bt);
        m_resetbt.setTag(22);
        m_resetbt.setOnClickListener(this);
    }

    /**
     * All three images are hidden first. Then at most one is shown and made tappable (tag 24),
     * only in test mode with level 1 to 3. The current layout must contain all three ids.
     */
    private void initCadpaView() {
        int cadpa1 = getId("cadpa1");
        m_cadpa1 = (ImageView) m_View.findViewById(cadpa1);
        m_cadpa1.setVisibility(View.GONE);

        int cadpa2 = getId("cadpa2");
        m_cadpa2 = (ImageView) m_View.findViewById(cadpa2);
        m_cadpa2.setVisibility(View.GONE);

        int cadpa3 = getId("cadpa3");
        m_cadpa3 = (ImageView) m_View.findViewById(cadpa3);
        m_cadpa3.setVisibility(View.GONE);

        if (Test_Mode == true) {
            switch (Cadpa_Level) {
                case 1:
                    m_cadpa1.setVisibility(View.VISIBLE);
                    m_cadpa1.setTag(24);
                    m_cadpa1.setOnClickListener(this);
                    break;
                case 2:
                    m_cadpa2.setVisibility(View.VISIBLE);
                    m_cadpa2.setTag(24);
                    m_cadpa2.setOnClickListener(this);
                    break;
                case 3:
                    m_cadpa3.setVisibility(View.VISIBLE);
                    m_cadpa3.setTag(24);
                    m_cadpa3.setOnClickListener(this);
                    break;
            }

        }
    }

    /**
     * Looks up view ids by name at runtime. getIdentifier returns 0 for an unknown name, and
     * findViewById then yields null.
     */
    private int getId(String name) {

        return m_Activity.getResources().getIdentifier(name, "id", m_Activity.getPackageName());
    }

    private int getStyle(String name) {
        return m_Activity.getResources().getIdentifier(name, "style", m_Activity.getPackageName());
    }

    /**
     * Inflates the named layout into a non-cancelable dialog, so back and outside taps cannot
     * close it. Sets m_View as a side effect and returns the dialog already shown.
     */
    private AlertDialog openDialog(String name) {
        int theme = getStyle("MyTheme");
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity, theme);
        m_View = LayoutInflater.from(m_Activity).inflate(m_Activity.getResources().getIdentifier(name, "layout", m_Activity.getPackageName()), null);
        builder.setCancelable(false);
        builder.setView(m_View);
        return builder.show();
    }

    /**
     * Finishes and removes every task of this app listed by ActivityManager.
     */
    private void exitGame(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> recentTasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : recentTasks)
            appTask.finishAndRemoveTask();
    }

    /**
     * Lifecycle calls are passed on to MTimer.
     */
    public void onResume(Activity activity) {
        MTimer.onResume();
        ATLog.d("onResume");
    }

    public void onPause(Activity activity) {
        MTimer.onPause();
        ATLog.d("onPause");
    }

    /**
     * Reports only when InitALSDK has stored an APPID and a user id exists. The arguments come
     * from the stored user info.
     */
    public void onDestroy() {
        ATLog.d("用户下线!");
        if (m_APPID != null) {
            if (UserInfo.getUid() != null) {
                SmrzHttp.getInstance().SubUserBehavior(m_Activity, m_APPID, 0, UserInfo.getUid(), mInfo.getPi());
            }
        }
    }

    /**
     * Shows a dialog kept from earlier only if it exists and is hidden. It does not change m_View,
     * so the fields still point at the widgets bound when it was built.
     */
    private void openScreen(AlertDialog Screen) {
        if (Screen != null && !Screen.isShowing()) {
            Screen.show();
        }
    }

    /**
     * Holder class whose loading creates the single instance.
     */
    private static class AccountHolder {
        private static final AccountManager sInstance = new AccountManager();
    }

    /**
     * lastClickTime is updated even for rejected clicks. Example: taps at 1000, 1300 and 1900 ms
     * give elapsed times 300 (rejected) and 600 (accepted).
     */
    private boolean isNotFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (elapsedTime < MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Treats null and "" as empty. A string of spaces counts as filled.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }

}
