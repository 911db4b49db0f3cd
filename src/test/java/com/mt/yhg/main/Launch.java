/*
 * Steps MainActivity through create, start and resume, a pause and resume, the back key and a tap
 * on the yes button, printing the visible view tree between steps. It asserts nothing: runUntil
 * results are ignored, so a timeout only lets the printout go on.
 */
package com.mt.yhg.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: MainActivity under Robolectric with the server stand-in, printing what it shows
 * and logs. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to the console alongside the printed trees.
        ShadowLog.stream = System.out;
        StubServer server = StubServer.start();
        // Only create has run, so the first printout shows the layout before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        print("created", root);
        controller.start().postCreate(null).resume().visible();
        // The loading text leaving the tree marks the login done and the splash closed.
        Harness.runUntil(() -> activity.findViewById(R.id.loadingText) == null);
        print("after login", root);
        controller.pause().resume();
        // Waits until StubServer has received at least one upload.
        Harness.runUntil(() -> !server.uploads.isEmpty());
        activity.onBackPressed();
        print("back key", root);
        // ll_account_item is the yes button of the quit prompt the back key opened; yes finishes
        // the activity, which the line below prints.
        Harness.press(activity.findViewById(R.id.ll_account_item));
        System.out.println("== answered yes: activity finishing = " + activity.isFinishing());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
