/*
 * Shared base for the SDK tests. A static block waits until the backend server named in
 * sdk_params.properties accepts connections, and before each test ExampleActivity is started under
 * Robolectric. The helpers type into the static AccountManager views, click them, and run the main
 * looper until a dialog, toast or "Example" log line shows the outcome. Flows are built from
 * smaller steps: register and realName lead to the bind-phone dialog, and bindPhone then sends an
 * SMS code and completes the login.
 */
package com.welretia.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.welretia.example.ExampleActivity;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The example game started under Robolectric, and the player's hand on the SDK's dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * ADULT's date digits, 19900307, give the same adult birth date that AccountRulesTest passes
     * to respond.
     */
    static final String PW = "password1", ADULT = "110101199003070011";
    /**
     * FRIDAY falls on a Friday and is sent with holiday "1". MINOR is 14 years old on that date.
     */
    static final String FRIDAY = "2026-12-18 20:30:00", MINOR = "2012-03-07";
    ActivityController<ExampleActivity> controller;

    static {
        // the stand-in is started by the build as the tests are: wait until it answers
        try (FileReader in = new FileReader("src/main/assets/sdk_params.properties")) {
            Properties settings = new Properties();
            settings.load(in);
            URI server = URI.create(settings.getProperty("Server_Url"));
            // The loop makes at most 301 connection attempts with 100 ms sleeps between them,
            // about 30 s in all. The 301st failure (tries == 300) is rethrown.
            for (int tries = 0; ; tries++) {
                // The socket is opened and closed at once: a connection that succeeds shows the
                // server is listening.
                try (Socket socket = new Socket(server.getHost(), server.getPort())) {
                    break;
                } catch (IOException e) {
                    if (tries == 300)
                        throw e;
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            // An exception thrown from a static initializer surfaces as
            // ExceptionInInitializerError, so no test in a subclass can run without the server.
            throw new IllegalStateException("the stand-in backend does not answer", e);
        }
    }
    ExampleActivity game;

    @Before
    public void startGame() {
        // MTag.Interrupt is a static flag, so it is set to false before every game start and each
        // test begins from the same value.
        MTag.Interrupt = false;
        // setup() takes the activity through create, start and resume, so the SDK's views exist
        // before the test touches them.
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = controller.get();
    }

    static void click(View view) throws Exception {
        // lastClickTime is a static long of AccountManager. It is set to 0 before every click so
        // that an earlier click's time cannot affect this one.
        Field last = AccountManager.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
        // Idling runs whatever the click posted to the main looper before the caller looks at the
        // result.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on, until done holds or 20 s have passed. */
    public static void until(BooleanSupplier done) throws Exception {
        // Each round checks done, fails once 20 s of real time have passed, advances the looper
        // clock by 300 ms so that delayed posts fire, and sleeps 10 ms so that work on other
        // threads can go on.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** Hands StartHttpLink a login reply made for the given time and player, as after a login click. */
    static void respond(String lastLogin, String holiday, String birth, String loginTime) throws Exception {
        AccountManager.getInstance().circularLoop(AccountManager.m_Activity, true);
        StartHttpLink.Login_Mode = 1;
        // The JSON uses unquoted keys and single quotes, which org.json accepts. loginTime goes in
        // unquoted, so it must be numeric text. For example, respond(FRIDAY, "1", MINOR, "61")
        // yields last_login:'2026-12-18 20:30:00',holiday:'1' and login_time:61.
        AccountManager.M_Http.Response(new JSONObject("{token:t,last_login:'" + lastLogin + "',holiday:'" + holiday
                + "',user:{login_time:" + loginTime + ",monthly_accumulated_amount:0,login_time_15:null,last_login_15:null,"
                + "user_id:'1',account:'player0001',phone:'13800000000',pi:null,id_number:'" + birth + "',id_name:'张三'}}"));
        // The clock advances 2 s so that dialogs posted with a delay after the reply are shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static boolean shown(String id) {
        // Only the most recently created dialog is checked, and the view is looked up by resource
        // name in the com.welretia.privacysetting package.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", "com.welretia.privacysetting")) != null;
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The count only grows during a test, so callers take it before acting and wait for it to
     * rise.
     */
    static int successes() {
        return (int) ShadowLog.getLogsForTag("Example").stream().filter(l -> l.msg.startsWith("登录成功")).count();
    }

    /**
     * The last matching message is returned. get() throws if no login has succeeded yet.
     */
    static String lastSuccess() {
        return ShadowLog.getLogsForTag("Example").stream().filter(l -> l.msg.startsWith("登录成功"))
                .reduce((a, b) -> b).get().msg;
    }

    /**
     * The prefix is followed by the last digits of System.nanoTime. For example, unique("13", 9)
     * gives an 11-digit number starting with 13.
     */
    static String unique(String prefix, int digits) {
        String n = String.valueOf(System.nanoTime());
        return prefix + n.substring(n.length() - digits);
    }

    static void choose(View entry) throws Exception {
        AccountManager.mCheckBox.setChecked(true);
        click(entry);
    }

    /**
     * Registration goes from the account-login entry to the register link, fills in the name and
     * PW, and then clicks next step.
     */
    static void register(String account) throws Exception {
        choose(AccountManager.account_login);
        click(AccountManager.m_loginregister);
        AccountManager.m_setusername.setText(account);
        AccountManager.m_setpassword.setText(PW);
        click(AccountManager.m_nextstep);
    }

    static void login(String account, String password) throws Exception {
        choose(AccountManager.account_login);
        AccountManager.m_username.setText(account);
        AccountManager.m_password.setText(password);
        click(AccountManager.m_loginbtn);
    }

    /** Logs in through the account dialog and waits for Login_Success. */
    static void logIn(String account, String password) throws Exception {
        int before = successes();
        login(account, password);
        until(() -> successes() > before);
    }

    static void realName(String name, String id) throws Exception {
        AccountManager.m_name.setText(name);
        AccountManager.m_idcard.setText(id);
        click(AccountManager.m_update);
    }

    /** A new adult account, registered and real-named, left at the bind-phone dialog. */
    static String newAccount() throws Exception {
        String account = unique("player", 9);
        register(account);
        // Registering leads to the real-name dialog. Real-naming with ADULT then leads to the
        // bind-phone dialog, which has register_bt.
        until(() -> shown("smrz_update"));
        realName("张三", ADULT);
        until(() -> shown("register_bt"));
        return account;
    }

    /** Has the SMS code sent to phone and types it in. */
    static void sendCode(String phone) throws Exception {
        AccountManager.m_phonenum.setText(phone);
        // The toast record is reset so that the wait only matches the toast from this send.
        ShadowToast.reset();
        click(AccountManager.m_sendsms);
        until(() -> toast("验证码已发送"));
        // The SMS code is read back from AccountManager.m_code, so the typed code matches the one
        // that was sent.
        AccountManager.m_smscode.setText(String.valueOf(AccountManager.m_code));
    }

    /** Binds a new phone in the bind-phone dialog, which logs the player in. */
    static String bindPhone() throws Exception {
        // Each call makes a new 11-digit number starting with 13, so a phone already bound to
        // another account is not reused.
        String phone = unique("13", 9);
        int before = successes();
        sendCode(phone);
        click(AccountManager.m_register);
        until(() -> successes() > before);
        return phone;
    }
}
