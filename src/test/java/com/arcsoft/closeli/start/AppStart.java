package com.arcsoft.closeli.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v2.clsdk.dns.CLDNS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cloudserver.StandInCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric is the phone. It starts the stand-in cloud server on
 * loopback and points the client at it by the setting {@code clsdk.base.url}; Robolectric creates
 * the manifest's Application; then the launcher activity the package manager names is started, as
 * a home screen does. It prints the texts of the screen it lands on and writes a PNG of it.
 * <p>
 * Options (system properties): {@code start.accept=true} taps Agree on the privacy consent and
 * follows to the next screen; {@code start.png} the picture's path (default target/start-screen.png);
 * {@code start.seed} the stand-in cloud's seed file (default stubs/server/seed.json).
 * <p>
 * Not named *Test, so {@code mvn verify} does not run it:
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        startCloud();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launch(launcher);
            Dialog dialog = showingDialog();

            if (Boolean.getBoolean("start.accept") && dialog instanceof AlertDialog) {
                System.out.println("[start] tapping \"" + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                dialog = showingDialog();
            }
            Intent next;
            while (dialog == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                screen = launch(next);
                dialog = showingDialog();
            }

            System.out.println("[start] landed on " + screen.getClass().getName()
                    + (dialog != null ? " with a dialog" : ""));
            List<String> texts = new ArrayList<>();
            collectTexts(screen.getWindow().getDecorView(), texts);
            if (dialog != null) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            for (String text : texts) {
                System.out.println("[screen] " + text);
            }
            File png = new File(System.getProperty("start.png", "target/start-screen.png"));
            writePng(screen, dialog, png);
            System.out.println("[start] picture: " + png.getAbsolutePath());
        } finally {
            StandInCloud.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("[start] starting " + name);
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // the splash shows its consent 500 ms after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(Activity screen, Dialog dialog, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the stand-in cloud (stubs/server) on loopback and sets clsdk.base.url to it. */
    private static String startCloud() throws Exception {
        String seed = System.getProperty("start.seed", "stubs/server/seed.json");
        String url = StandInCloud.start(seed);
        System.setProperty(CLDNS.BASE_URL_PROPERTY, url);
        System.out.println("[start] stand-in cloud at " + url + " (seed " + seed + ")");
        return url;
    }
}
