/*
 * Runs the nested Robolectric case Launch through JUnitCore from a plain main, so the app's
 * launcher activity is built against the running BackendServer and its visible text is printed.
 * main turns the JUnit result into the process exit status. launch finds the activity through the
 * manifest instead of naming it, and print walks the window's view tree.
 */
package com.welvozo.shequ;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The README start command (mvn -B -q test-compile exec:exec@start): starts the app here, under
 * Robolectric with the backend replacement running, as a device would: the launcher activity of
 * the manifest, then prints what its screen shows. Not a test (no surefire name pattern matches).
 */
public class Start {
    public static void main(String[] args) {
        // Launch runs under its own @RunWith runner; each failure's trace goes to stderr, and the
        // exit status is 0 only when the run succeeded.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // Started before the activity is built, so any request the activity sends during setup
            // finds a server.
            BackendServer.start();
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first activity matching MAIN plus LAUNCHER in this package; an empty match
            // list throws here and fails the run.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
            main.setClassName(app, launcher.activityInfo.name);
            // setup() takes the activity through create, start and resume to a visible window
            // before the view tree is read.
            Activity a = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            System.out.println(launcher.activityInfo.name + " (" + app.getPackageManager().getApplicationLabel(app.getApplicationInfo()) + ")");
            print(a.getWindow().getDecorView());
        }

        static void print(View v) {
            // Returning here for invisible or gone views also skips their whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // The text is shown when non-empty, else the hint in parentheses, else nothing; an
                // empty field with hint "Phone" prints "(Phone)".
                String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
                if (!s.isEmpty()) System.out.println("  " + v.getClass().getSimpleName() + ": " + s);
            }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
