/*
 * Drives HnitThread from a real activity while setting SystemClock, and counts its TimerMessage
 * and showHnitDialog calls. Each test starts threads through start(), which records them. tearDown
 * then stops and joins every one and clears the role, so no thread and no remark in the shared
 * SuperHelper singleton carries into the next test. setUp sets a full role; the tests then change
 * the remark or clock while threads run and check the counters after real sleeps.
 */
package com.caldavel.gmsupersdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.caldavel.gmsupersdk.listener.OnShowDialogListener;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.supersdk.presenter.SuperHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread reads Robolectric's clock, which each test sets to 7 March at a given time; its
 * sleeps stay real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.caldavel.gmsupersdk.http")
public class HnitThreadTest {

    /**
     * A role with all three fields; withoutARoleItCallsNothing shows that a remark with only one
     * of the ids brings no calls.
     */
    private static final String ROLE = "{\"cp_role_id\":\"c1\",\"super_token\":\"t1\",\"super_role_id\":\"r1\"}";

    private final List<HnitThread> threads = new ArrayList<>();
    private Activity activity;

    /**
     * Atomic counters, because the HnitThread increments them while the test thread reads them.
     */
    private static class Calls implements OnShowDialogListener {
        final AtomicInteger shows = new AtomicInteger();
        final AtomicInteger timers = new AtomicInteger();

        public void showHnitDialog() {
            shows.incrementAndGet();
        }

        public void TimerMessage() {
            timers.incrementAndGet();
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        remark(ROLE);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (HnitThread thread : threads) {
            thread.setRun(false);
            // A bounded join, so a thread that does not stop cannot hang the whole run.
            thread.join(3000);
        }
        // The remark sits in a process-wide singleton, so it is cleared for the next test.
        remark(null);
    }

    private static void remark(String remark) {
        SuperHelper.geApi().getGameHandle().setRemark(remark);
    }

    private static void clock(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // Seconds are zeroed so minute 0 is the exact top of the hour; milliseconds keep what
        // Calendar.getInstance() had.
        time.set(2026, Calendar.MARCH, 7, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
    }

    private Calls start() {
        Calls calls = new Calls();
        HnitThread thread = new HnitThread(activity, calls);
        threads.add(thread);
        thread.start();
        return calls;
    }

    @Test
    public void withoutARoleItCallsNothing() throws InterruptedException {
        clock(10, 0);
        remark(null);
        Calls calls = start();
        Thread.sleep(1500);
        remark("{\"cp_role_id\":\"c1\"}");
        Thread.sleep(1500);
        remark("{\"super_role_id\":\"r1\"}");
        Thread.sleep(1500);
        // No remark, or one holding only cp_role_id or only super_role_id, brings neither kind of
        // call.
        assertEquals(0, calls.timers.get() + calls.shows.get());
        remark(ROLE);
        Thread.sleep(1500);
        assertTrue(calls.timers.get() > 0);
    }

    @Test
    public void timerEverySecondAndOneReminderAtMinuteZero() throws InterruptedException {
        clock(10, 0);
        Calls calls = start();
        Thread.sleep(3500);
        assertEquals(1, calls.shows.get());
        int timers = calls.timers.get();
        // About 3.5 s of real time at one timer call a second; the range 4 to 6 leaves room for
        // scheduling.
        assertTrue("timer calls: " + timers, timers >= 4 && timers <= 6);
        clock(10, 1);
        Thread.sleep(1500);
        // Minute 1 of the same hour brings no second reminder; only reaching minute 0 of hour 11
        // does.
        assertEquals(1, calls.shows.get());
        clock(11, 0);
        Thread.sleep(1500);
        assertEquals(2, calls.shows.get());
    }

    @Test
    public void after90PassesTheReminderShowsOncePerRoleADay() throws InterruptedException {
        clock(10, 30);
        Calls first = start();
        Thread.sleep(3000);
        Calls second = start();
        Thread.sleep(3000);
        // The first thread starts counting again, so the second reaches 90 passes before it.
        threads.get(0).refresh();
        // After the reset, the first thread again needs the 3 s it had gained. In 94 s the second
        // thread reaches 90 passes and shows the reminder, and the first then finds it already
        // given for this role today.
        Thread.sleep(94000);
        assertEquals(1, second.shows.get());
        assertEquals(0, first.shows.get());
        // The key is super_role_id r1 followed by the month and day numbers of the clock, saved as
        // true once the daily reminder is shown.
        assertTrue((boolean) GmStoreSpUtil.get(activity, "r1.3.7", false));
    }
}
