package com.mt.yhg.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrebex.Src.View.SplashView;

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
        ShadowLog.stream = System.out;
        StubServer server = StubServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        print("started", root);
        Loopers.runUntil(() -> !(((ViewGroup) root.getChildAt(0)).getChildAt(1) instanceof SplashView));
        print("after login", root);
        controller.pause().resume();
        Loopers.runUntil(() -> !server.uploads.isEmpty());
        activity.onBackPressed();
        print("back key", root);
        View yes = activity.findViewById(R.id.ll_account_item);
        yes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        yes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        System.out.println("== answered yes: activity finishing = " + activity.isFinishing());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    private static void print(View view, String indent) {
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
