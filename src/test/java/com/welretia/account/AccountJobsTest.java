/*
 * Runs the account flows under Robolectric through the static fields of AccountManager and
 * StartHttpLink. The tests set widget text, click views, and assert on toasts, shown layouts, the
 * stored login record and ATLog output. Steps that need a server reply use until with a condition,
 * since replies reach the main looper only after the worker thread finishes. Some tests set static
 * flags such as firstAutoLogin or Test_Mode, or the default time zone, before acting.
 */
package com.welretia.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welretia.accountHttp.AccountDataManager;
import com.welretia.accountHttp.MTimer;
import com.welretia.example.ExampleActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The account jobs end to end: the example game, the SDK's dialogs and the stand-in backend. */
public class AccountJobsTest extends GameTestBase {

    /**
     * Checks that the settings reached AccountManager's static fields and that the login choice is
     * already showing after setup.
     */
    @Test
    public void startReadsSettingsAndShowsLoginChoice() {
        assertTrue(AccountManager.OpenuserAgreement);
        assertEquals(1, AccountManager.Cadpa_Level);
        assertEquals("https://www.sdk-site.example/document/cadpa.html", AccountManager.Cadpa_Url);
        assertTrue(shown("login_account"));
    }

    /**
     * Input checks come in order: an empty field, an account shorter than 8, a password shorter
     * than 8, then a wrong password. The wrong password needs a server round trip and leaves the
     * account dialog open. The final success message must name the account and must not contain
     * the password.
     */
    @Test
    public void accountLoginRefusesBadInputAndLogsIn() throws Exception {
        String account = newAccount();
        bindPhone();
        login("", PW);
        assertTrue(toast("账号或密码为空，请重新输入"));
        login("short", PW);
        assertTrue(toast("账号至少8位，请重新输入"));
        login(account, "short");
        assertTrue(toast("密码至少8位，请重新输入"));
        login(account, "wrongpass");
        until(() -> toast("登陆失败 请重试") && AccountManager.accountLogin_Screen.isShowing());
        logIn(account, PW);
        assertTrue(lastSuccess().contains("\"account\":\"" + account + "\""));
        assertFalse(lastSuccess().contains("password"));
        assertFalse(AccountManager.fastLogin_Screen.isShowing());
    }

    /**
     * Registers the same account twice: the first attempt reaches the real-name dialog, and the
     * second is refused with the set-account dialog still open.
     */
    @Test
    public void registerNewAccountAndRefuseExisting() throws Exception {
        String account = unique("player", 9);
        register(account);
        until(() -> shown("smrz_update"));
        register(account);
        until(() -> toast("此账号已存在，请重试") && AccountManager.setAccount_Screen.isShowing());
    }

    /**
     * Checks the phone flow in order. A 7-digit number is refused before any code is sent, and the
     * number at confirm must match the one the code went to. An empty code and then a wrong code
     * are refused. The value in AccountManager.m_code then logs in and is recorded in
     * StartHttpLink.phone.
     */
    @Test
    public void phoneLoginChecksNumberAndCode() throws Exception {
        choose(AccountManager.phone_login);
        AccountManager.m_phonenum.setText("1380000");
        click(AccountManager.m_sendsms);
        assertTrue(toast("您的手机号码位数不正确"));
        String phone = unique("19", 9);
        sendCode(phone);
        AccountManager.m_phonenum.setText(unique("15", 9));
        click(AccountManager.m_register);
        assertTrue(toast("输入的手机号和发送验证码的手机不一致，请重新输入"));
        AccountManager.m_phonenum.setText(phone);
        AccountManager.m_smscode.setText("");
        click(AccountManager.m_register);
        assertTrue(toast("验证码或手机号为空，请重新输入"));
        AccountManager.m_smscode.setText("000000");
        click(AccountManager.m_register);
        assertTrue(toast("验证码错误，请重新输入"));
        AccountManager.m_smscode.setText(String.valueOf(AccountManager.m_code));
        click(AccountManager.m_register);
        until(() -> shown("smrz_update"));
        assertEquals(phone, StartHttpLink.phone);
    }

    /**
     * A phone already bound to one account is refused for a second account; binding a fresh number
     * afterwards succeeds.
     */
    @Test
    public void bindPhoneRefusesPhoneInUse() throws Exception {
        newAccount();
        String used = bindPhone();
        newAccount();
        sendCode(used);
        click(AccountManager.m_register);
        until(() -> toast("绑定失败,此手机号已被使用过"));
        bindPhone();
        assertTrue(toast("绑定成功！"));
    }

    /**
     * Reset flow: look up the account, then send a code to another number, which is refused
     * against the bound phone, then use the bound number. After the new password is accepted, the
     * account logs in with it. The second half checks that an account with no bound phone cannot
     * start a reset.
     */
    @Test
    public void forgotPasswordResetsThroughBoundPhone() throws Exception {
        String account = newAccount();
        String phone = bindPhone();
        choose(AccountManager.account_login);
        click(AccountManager.forgetPw);
        AccountManager.m_forgetaccount.setText(account);
        click(AccountManager.m_forgetnextbt);
        until(() -> shown("register_bt"));
        sendCode(unique("13", 9));
        AccountManager.m_phonenum.setText(phone);
        click(AccountManager.m_register);
        assertTrue(toast("与绑定的手机号不一致，请重新输入"));
        sendCode(phone);
        click(AccountManager.m_register);
        assertTrue(shown("reset_bt"));
        // Each row holds the new password, its confirmation and the expected toast: both empty, a
        // mismatch, then both under 8 characters.
        String[][] refused = {{"", "", "密码不可为空，请输入"}, {"newpass12", "newpass13", "密码不一致，请重新输入"},
                {"short", "short", "密码至少8位，请重新输入"}};
        for (String[] r : refused) {
            AccountManager.resetPw.setText(r[0]);
            AccountManager.resetPw2.setText(r[1]);
            click(AccountManager.m_resetbt);
            assertTrue(r[2], toast(r[2]));
        }
        AccountManager.resetPw.setText("newpass12");
        AccountManager.resetPw2.setText("newpass12");
        click(AccountManager.m_resetbt);
        until(() -> toast("重置成功，请重新登录"));
        logIn(account, "newpass12");

        String unbound = newAccount();
        choose(AccountManager.account_login);
        click(AccountManager.forgetPw);
        AccountManager.m_forgetaccount.setText(unbound);
        click(AccountManager.m_forgetnextbt);
        until(() -> toast("此账号没有绑定手机号，无法重置密码"));
    }

    @Test
    public void realNameRefusesBadInputAndVerifies() throws Exception {
        register(unique("player", 9));
        until(() -> shown("smrz_update"));
        realName("", "");
        assertTrue(toast("姓名或身份证号为空，请重新输入"));
        realName("张三", "11010119900307");
        assertTrue(toast("身份证位数不正确，请重新输入"));
        realName("张三", "110101199003070015");
        until(() -> toast("认证失败 请重试！"));
        realName("张三", ADULT);
        until(() -> shown("register_bt"));
        assertEquals("1990", AccountManager.mInfo.getbirthday_year());
        assertEquals(20, AccountManager.mInfo.getYp_Level());
    }

    @Test
    public void realNameDialogClosesToMinorsNotice() throws Exception {
        register(unique("player", 9));
        until(() -> shown("smrz_update"));
        click(AccountManager.m_View.findViewById(game.getResources().getIdentifier("smrz_exitbutton", "id", game.getPackageName())));
        assertFalse(AccountManager.smrz_Screen.isShowing());
        assertTrue(shown("yp_paycheck"));
        assertTrue(AccountManager.mtext2.getText().toString().startsWith("未成年人用户仅可周五"));
    }

    /**
     * First, with firstAutoLogin set, a new activity shows the switch-account view and logs in
     * without the login choice. Then switch account is clicked while a kept login is in flight.
     * After that login's 200 reply is logged, and 5 more seconds of looper time pass, the success
     * count must still be before + 1.
     */
    @Test
    public void keptLoginLogsInAndSwitchAccountInterrupts() throws Exception {
        newAccount();
        bindPhone();
        AccountManager.firstAutoLogin = true;
        int before = successes();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertTrue(shown("swaccount"));
        until(() -> successes() > before);
        assertFalse(AccountManager.fastLogin_Screen.isShowing());

        AccountManager.firstAutoLogin = true;
        long replies = logins();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        View swaccount = AccountManager.m_switchaccount;
        // The view must have a height and be on screen, so the click acts on a laid-out view.
        assertTrue(swaccount.getHeight() > 0 && swaccount.getGlobalVisibleRect(new Rect()));
        click(swaccount);
        assertTrue(shown("login_account"));
        until(() -> logins() > replies);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before + 1, successes());
    }

    /**
     * Counts account-login replies with code 200 from the line that HttpRequest.send logs; these
     * lines appear only while ATLog logging is on.
     */
    private static long logins() {
        return ShadowLog.getLogsForTag("ATLog").stream().filter(l -> l.msg.startsWith("/login/account 200")).count();
    }

    /**
     * Changes the stored password so the kept login is refused; the stored record must then be
     * cleared and the login choice shown.
     */
    @Test
    public void refusedKeptLoginReturnsToLoginChoice() throws Exception {
        newAccount();
        bindPhone();
        AccountDataManager data = new AccountDataManager();
        // Rewrites the saved JSON with a different password field and keeps its other fields.
        data.save(game, new JSONObject(data.load(game)).put("password", "changed99").toString());
        AccountManager.firstAutoLogin = true;
        Robolectric.buildActivity(ExampleActivity.class).setup();
        until(() -> shown("login_account"));
        assertEquals("", data.load(game));
        assertFalse(AccountManager.fastLogin_Screen.isShowing());
    }

    /**
     * A 648 payment on one account must not count toward another. The second account at Yp_Level
     * 18 pays 50 three times, and after logging in again the month total reads 150 rather than
     * 798. One more 50 passes, making 200, while a further 1 is refused and the monthly-limit
     * notice shows.
     */
    @Test
    public void paymentsCountTheMonthsTotalAndThisLoginsOwn() throws Exception {
        newAccount();
        bindPhone();
        assertTrue(pays(648));
        String account = newAccount();
        bindPhone();
        AccountManager.mInfo.setYp_Level(18);
        for (int i = 0; i < 3; i++)
            assertTrue(pays(50));
        logIn(account, PW);
        assertEquals("150", StartHttpLink.Cumulative_Amount);
        AccountManager.mInfo.setYp_Level(18);
        assertTrue(pays(50));
        assertFalse(pays(1));
        shadowOf(getMainLooper()).idle();
        assertTrue(AccountManager.mtext2.getText().toString().startsWith("8岁以上未满16岁的用户，每月"));
    }

    /**
     * Reports the amount through SubAmount only when CheckPayMentAmount allowed it, so refused
     * amounts never count toward the total.
     */
    private boolean pays(int amount) {
        boolean paid = AccountManager.getInstance().CheckPayMentAmount(amount);
        if (paid)
            AccountManager.getInstance().SubAmount(game);
        return paid;
    }

    /**
     * Sets MTimer's private count to 59 through reflection and shifts the default time zone,
     * expecting the stop dialog twice: first with the daily time used up at hour 12, then inside
     * the banned hours at 22. The last part checks that calling StartTimer again cancels the
     * previous Timer. The finally block restores the zone and stops the timer.
     */
    @Test
    public void playTimerCountsTheDayAndStopsAt21AfterPauseAndResume() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Field count = MTimer.class.getDeclaredField("count");
        count.setAccessible(true);
        try {
            respond(FRIDAY, "1", MINOR, "60");
            // Pauses and resumes before the checks, so the timer must still fire after that
            // lifecycle round.
            controller.pause().resume();
            hourAt(12);
            count.setInt(null, 59);
            until(() -> shown("notplay_out"));
            assertTrue(AccountManager.mtext.getText().toString().startsWith("当日累计游戏时长已达1小时"));
            respond(FRIDAY, "1", MINOR, "0");
            hourAt(22);
            count.setInt(null, 59);
            until(() -> shown("notplay_out") && AccountManager.mtext.getText().toString().startsWith("您处于禁用时间段"));
            click(AccountManager.m_stoploginbutton);
            assertFalse(AccountManager.stoplogin_Screen.isShowing());
            Field timer = MTimer.class.getDeclaredField("timer");
            timer.setAccessible(true);
            MTimer.StartTimer(game, "id", null, "0", true, 90, AccountManager.M_Http);
            Timer first = (Timer) timer.get(null);
            MTimer.StartTimer(game, "id", null, "0", true, 90, AccountManager.M_Http);
            assertTrue(cancelled(first));
        } finally {
            TimeZone.setDefault(zone);
            MTimer.stopTimer();
        }
    }

    /**
     * A cancelled java.util.Timer rejects new tasks with IllegalStateException; the 60-second
     * delay keeps the probe from running if the timer is still alive.
     */
    private static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Sets the default time zone to one where it is now the given hour. */
    private static void hourAt(int hour) {
        // Finds the UTC offset that makes now the given hour, folded into -12..11. At 03:00 UTC
        // with hour 22, floorMod(22 - 3 + 12, 24) is 7, and 7 - 12 gives -5, so local time is
        // 22:00. The result holds only until the UTC hour changes.
        int offset = Math.floorMod(hour - LocalTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    /**
     * Destroys the activity after pause and stop, then logs in again and expects
     * StartHttpLink.login_time to read 1.
     */
    @Test
    public void onDestroyReportsThePlayerOffline() throws Exception {
        String account = newAccount();
        bindPhone();
        controller.pause().stop().destroy();
        logIn(account, PW);
        assertEquals("1", StartHttpLink.login_time);
    }

    /**
     * A login button is refused before the agreement is accepted. The two spans in the agreement
     * text open the agreement and privacy pages in that order. After choose, the account login
     * layout shows.
     */
    @Test
    public void userAgreementNeedsTheCheckboxAndLinksOpen() throws Exception {
        click(AccountManager.account_login);
        assertTrue(toast("请先同意用户协议和隐私政策"));
        Spanned text = (Spanned) AccountManager.m_userAgreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(AccountManager.m_userAgreement);
        assertEquals("https://www.sdk-site.example/document/agreement.html", shadowOf(game).getNextStartedActivity().getDataString());
        links[1].onClick(AccountManager.m_userAgreement);
        assertEquals("https://www.sdk-site.example/document/privacy.html", shadowOf(game).getNextStartedActivity().getDataString());
        choose(AccountManager.account_login);
        assertTrue(shown("login_btn"));
    }

    /**
     * With Test_Mode on, login first shows the tips layout. After tapping it, the first age icon
     * is visible and the second is gone, and the icon opens Cadpa_Url.
     */
    @Test
    public void testModeShowsTipsThenAgeIconOpeningCadpaUrl() throws Exception {
        AccountManager.Test_Mode = true;
        AccountManager.getInstance().login(game, StartHttpLink.mListener);
        assertTrue(shown("tips_bt"));
        click(AccountManager.m_View.findViewById(game.getResources().getIdentifier("tips_bt", "id", game.getPackageName())));
        assertTrue(shown("login_account"));
        assertEquals(View.VISIBLE, AccountManager.m_cadpa1.getVisibility());
        assertEquals(View.GONE, AccountManager.m_cadpa2.getVisibility());
        click(AccountManager.m_cadpa1);
        assertEquals(AccountManager.Cadpa_Url, shadowOf(game).getNextStartedActivity().getDataString());
        AccountManager.Test_Mode = false;
    }

    /**
     * Turning logging off and then on through AccountManager must first suppress and then allow
     * ATLog.d output.
     */
    @Test
    public void openATLogTurnsLoggingOnAndOff() {
        AccountManager.getInstance().OpenATLog(false);
        ATLog.d("off");
        AccountManager.getInstance().OpenATLog(true);
        ATLog.d("on");
        assertTrue(ShadowLog.getLogsForTag("ATLog").stream().anyMatch(l -> l.msg.equals("on")));
        assertFalse(ShadowLog.getLogsForTag("ATLog").stream().anyMatch(l -> l.msg.equals("off")));
    }
}
