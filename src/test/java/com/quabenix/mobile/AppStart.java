package com.quabenix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import portal.PortalServer;

/**
 * The README's start command: starts the portal stand-in with its seed data, then the app at its
 * launcher activity under Robolectric (the host here), prints what the screen shows and saves a
 * screenshot under target/screenshots/. With -DorgUrl=... it also logs in with that organisation URL
 * and shows the screen that opens, and with -Dusername=... -Dpassword=... logs in there and shows the
 * home screen. Not part of the test suite (surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PortalServer portal = new PortalServer(Path.of(PortalServer.SEED));
        String url = portal.start(Integer.getInteger("portalPort", 8089));
        System.out.println("Portal stand-in at " + url + "; organisation URLs: " + url + "/login/<slug> for " + portal.organisations.keySet());

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        show(activity, "launch");
        View root = activity.getWindow().getDecorView();
        View orgUrlSegment = root.findViewById(R.id.txt_segment_orgurl);
        orgUrlSegment.performClick();
        System.out.println("-- after tapping \"Organisation URL\" --");
        print(root);

        String orgUrl = System.getProperty("orgUrl", "");
        if (!orgUrl.isEmpty()) {
            ((EditText) root.findViewById(R.id.edt_insert_org_url)).setText(orgUrl);
            root.findViewById(R.id.btn_login_with_org_url).performClick();
            Intent next = null;
            for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null && started.getComponent() != null) next = started; // not the permission request

            }
            if (next == null) {
                System.out.println("-- no new screen; the launch screen now shows --");
                print(root);
            } else {
                Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                show(login, "next");
                String username = System.getProperty("username", "");
                if (!username.isEmpty() && login.findViewById(R.id.edt_login_username) != null) {
                    ((EditText) login.findViewById(R.id.edt_login_username)).setText(username);
                    ((EditText) login.findViewById(R.id.edt_login_password)).setText(System.getProperty("password", ""));
                    login.findViewById(R.id.btn_login).performClick();
                    Intent home = null;
                    for (long end = System.currentTimeMillis() + 10_000; home == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                        ShadowLooper.idleMainLooper();
                        home = shadowOf(login).getNextStartedActivity();
                    }
                    if (home == null) {
                        System.out.println("-- not logged in; the login screen now shows --");
                        print(login.getWindow().getDecorView());
                    } else {
                        Activity screen = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home)
                                .setup().get();
                        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                            ShadowLooper.idleMainLooper();
                        }
                        show(screen, "home");
                    }
                }
            }
        }
        portal.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.printf("== %s (status bar #%06X) ==%n", activity.getClass().getSimpleName(), activity.getWindow().getStatusBarColor() & 0xFFFFFF);
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println("[field] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof Button) {
            System.out.println("[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isClickable() ? "[link] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
