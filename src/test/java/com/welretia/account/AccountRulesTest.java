/*
 * Checks the SDK's minor-protection rules. respond feeds StartHttpLink login replies with a chosen
 * time, holiday flag, birth date and minutes already played, and the test then reads which dialog
 * and text follow. It also checks the age level CheckYP sets for a birth date, and the payment
 * limits CheckPayMentAmount applies to each level. The tests share static AccountManager state, so
 * each test sets every value it reads.
 */
package com.welretia.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welretia.accountHttp.MTimer;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/** The minor-protection rules, driven with login replies made for a given time. */
public class AccountRulesTest extends GameTestBase {

    /**
     * MTimer is stopped statically after every test so that it does not carry over into the next
     * one.
     */
    @After
    public void stopTimer() {
        MTimer.stopTimer();
    }

    @Test
    public void minorRulesAtLogin() throws Exception {
        // An adult, born 1990, still logs in at 23:00 on a non-holiday day, so the success count
        // grows by exactly one.
        int before = successes();
        respond("2026-12-15 23:00:00", "0", "1990-03-07", "0");
        assertEquals(before + 1, successes());
        // A minor (MINOR, 14 on this date) at 20:30 on a holiday Friday with 0 minutes played gets
        // the yp_paycheck notice, which states that minors may play only on Fridays and other set
        // days.
        respond(FRIDAY, "1", MINOR, "0");
        assertTrue(shown("yp_paycheck"));
        assertTrue(AccountManager.mtext2.getText().toString().startsWith("未成年人用户仅可周五"));
        // Each row holds the time, the holiday flag, the minutes already played and the start of
        // the refusal text. The rows cover a non-holiday evening, 21:00 and 19:59 on a holiday
        // (both outside the slot that contains 20:30), and 61 minutes already played, which is
        // over the one-hour daily limit.
        String[][] refused = {{"2026-12-15 20:30:00", "0", "0", "您处于禁用时间段"}, {"2026-12-18 21:00:00", "1", "0", "您处于禁用时间段"},
                {"2026-12-18 19:59:00", "1", "0", "您处于禁用时间段"}, {FRIDAY, "1", "61", "当日累计游戏时长已达1小时"}};
        for (String[] r : refused) {
            respond(r[0], r[1], MINOR, r[2]);
            assertTrue(r[0], shown("notplay_out") && AccountManager.mtext.getText().toString().startsWith(r[3]));
        }
    }

    @Test
    public void checkYPSetsAgeLevels() throws Exception {
        // An adult login first, so that AccountManager.mInfo holds a player before CheckYP is
        // called.
        respond("2026-06-19 20:30:00", "1", "1990-03-07", "0");
        // The birth dates come in pairs on either side of an age boundary, counted at the reply's
        // 2026-06-19. For example, 2008-06-01 is 18 then and gives 20, while 2008-07-01 is still
        // 17 and gives 19. Likewise, 2018-06-01 is 8 and gives 18, while 2019-01-01 is 7 and gives
        // 17.
        Object[][] levels = {{"2008-06-01", 20}, {"2008-07-01", 19}, {"2010-06-01", 19}, {"2010-07-01", 18},
                {"2018-06-01", 18}, {"2019-01-01", 17}};
        for (Object[] l : levels) {
            assertTrue(AccountManager.M_Http.CheckYP((String) l[0], false));
            assertEquals((String) l[0], l[1], AccountManager.mInfo.getYp_Level());
        }
    }

    @Test
    public void paymentLimitsByAgeLevel() throws Exception {
        // The columns are level, month total, player's last amount, amount to pay, and the
        // expected start of the message (null means allowed). Level 18 allows 50 at once but not
        // 51, and is refused both at 180+30 and at 0+160+50, so the last amount adds to the month.
        // Level 19 allows 300+100 but not 390+20.
        Object[][] cases = {{17, "0", 0, 1, "未满8岁"}, {18, "0", 0, 50, null}, {18, "0", 0, 51, "8岁以上未满16岁的用户，单次"},
                {18, "180", 0, 30, "8岁以上未满16岁的用户，每月"}, {18, "0", 160, 50, "8岁以上未满16岁的用户，每月"},
                {19, "300", 0, 100, null}, {19, "0", 0, 101, "16岁以上未满18岁的用户，单次"}, {19, "390", 0, 20, "16岁以上未满18岁的用户，每月"},
                {20, "0", 0, 5000, null}, {21, "0", 0, 1, "未实名用户不能充值"}, {22, "0", 0, 1, "您处于游客体验模式下，不能"}};
        for (Object[] c : cases) {
            AccountManager.mInfo.setYp_Level((Integer) c[0]);
            StartHttpLink.Cumulative_Amount = (String) c[1];
            // The "other" amount is zeroed so that only the "player" amount set next counts toward
            // the month.
            AccountManager.mInfo.setLastAmount("0", "other");
            AccountManager.mInfo.setLastAmount(String.valueOf(c[2]), "player");
            // mtext2 is cleared so that a message left by an earlier case cannot pass for this
            // case's message.
            AccountManager.mtext2 = null;
            boolean paid = AccountManager.getInstance().CheckPayMentAmount((Integer) c[3]);
            shadowOf(getMainLooper()).idle();
            assertEquals(c[4] == null, paid);
            assertTrue(c[4] == null ? AccountManager.mtext2 == null : AccountManager.mtext2.getText().toString().startsWith((String) c[4]));
        }
        // NoLimitMode sits in SDKParams' private Properties, so it is switched on through
        // reflection. With the mode on, level 17, which is otherwise refused even 1, may pay 1000.
        // The mode is switched back off afterwards.
        Field field = SDKParams.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(WelretiaSDK.getInstance().getSDKParams());
        settings.setProperty("NoLimitMode", "true");
        AccountManager.mInfo.setYp_Level(17);
        assertTrue(AccountManager.getInstance().CheckPayMentAmount(1000));
        settings.setProperty("NoLimitMode", "false");
    }
}
