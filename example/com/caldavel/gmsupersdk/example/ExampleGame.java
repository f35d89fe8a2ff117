package com.caldavel.gmsupersdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Runs GameActivity under Robolectric, in landscape as games run, for a few seconds, then prints
 * the texts that each of the library's windows shows. Started from main() (see the README); the
 * name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ExampleGame {

    public static void main(String[] args) {
        // @RunWith on this class makes JUnitCore run play() under Robolectric. A failure is
        // collected here, not thrown, so its trace is printed before the exit.
        Result result = JUnitCore.runClasses(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread never ends by itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws InterruptedException {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        // Each pass sleeps 100 ms of real time, for the reminder thread's real sleeps, and moves
        // the looper clock 100 ms, for posted work and animations. Thirty-five passes give about
        // 3.5 s of each clock.
        for (int i = 0; i < 35; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== store");
        print(game.store);
        System.out.println("== banner");
        print(game.banner);
        // This reads the rotation of the lottery window's first child.
        System.out.println("== lottery: wheel at " + game.lottery.getChildAt(0).getRotation() + " degrees");
        // Going through to destroy runs onDestroy, which stops the reminder thread.
        controller.pause().stop().destroy();
    }

    /** Prints the visible texts of each view group on a line, then goes into its children. */
    private static void print(View view) {
        // Leaf views print nothing of their own. A hidden group is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Button extends TextView, so button labels print along with plain texts.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                line.append(" [").append(((TextView) child).getText()).append(']');
            }
        }
        if (line.length() > 0) {
            System.out.println(line);
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            print(group.getChildAt(i));
        }
    }
}
