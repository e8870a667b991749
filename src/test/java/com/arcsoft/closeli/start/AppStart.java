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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.rn.bridge.RNActionModule;
import com.facebook.react.ReactRootView;
import com.v2.clsdk.dns.CLDNS;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cloudserver.StandInCloud;
import com.arcsoft.fullrelayjni.TCPBufferProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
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
 * follows to the next screen; {@code start.login=account:password} does the React Native login
 * page's part (its script is not in the tree): it signs in on the cloud's sign-in path and hands the
 * reply, with the typed account and its kind, to the page's bridge ({@code RNActionModule.saveUserInfo},
 * then {@code navigateToHome} on a success); {@code start.tap=Text,Text} taps, in turn, the view
 * showing each text on the current screen or its dialog ({@code type:Text} types into its text field, {@code Allow}
 * allows the system's permission request when nothing shows it, {@code back} presses the Back key,
 * {@code turn} turns the phone between portrait and landscape, {@code relaunch} closes the app and opens it again,
 * {@code hold:Text}/{@code release:Text} press and lift a finger on the control showing the text,
 * {@code drag:x1:y1:x2:y2} drags a finger, {@code page:Message} is the front web page's script posting the
 * message to its bridge, {@code camera:scan[:Name]} the camera reading the QR code the screen shows, {@code camera:ring|call|offline|online|charge|uncharge:Id}
 * the camera's own message, {@code phone:password:Account:New}/{@code phone:remove:Account} another phone changing the
 * account's password or removing it, {@code camera:hd|sd:Id} another phone setting the camera's video quality, {@code cloud:revoke:Account} the cloud revoking its token,
 * {@code phone:scan:Text} the phone's camera held up to a QR code of the text, {@code wifi:Ssid}/{@code wifi:off}
 * and {@code location:on} the user joining a Wi-Fi or turning location on in the phone's settings),
 * follows what that starts and prints each
 * screen and the toasts shown ({@code target/start-screen-<n>.png}); {@code start.debug=true} starts on a tester's phone (the app's debug file turns its debug
 * control on, windows over other apps allowed); {@code start.rn=method,method} calls what the front
 * React Native page's script calls on its bridge (methods without arguments, before the login);
 * {@code start.vendorpush=device:type} taps a vendor push's notification;
 * {@code start.link=uri} starts the launcher with the link's data;
 * {@code start.png} the first picture's path (default
 * target/start-screen.png); {@code start.seed} the stand-in cloud's seed file (default
 * stubs/server/seed.json).
 * <p>
 * Not named *Test, so {@code mvn verify} does not run it:
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The started activities, the front one last. */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final boolean print;
    /** The fingers held down by "hold:" (their down events) and the windows they press, by the text held. */
    private final java.util.Map<String, MotionEvent> held = new java.util.HashMap<>();
    private final java.util.Map<String, View> heldIn = new java.util.HashMap<>();
    /** The text fields a type: step typed into. */
    private final java.util.Set<View> typed = new java.util.HashSet<>();
    /** The messages the page's script has posted, for their callback ids; the toasts printed so far. */
    private int pageMessages;
    private int toastsShown;
    /** The toasts shown as windows (utilcode's ToastUtils where the app may draw over other apps), and those printed. */
    private final List<View> toastWindows = new ArrayList<>();
    private int toastWindowsShown;
    /** What a page started for a result hands back when it finishes, by the page. */
    private final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> results = new java.util.HashMap<>();
    /** How long the camera takes from reading the code to reaching the cloud (it joins the Wi-Fi first). */
    private static final long CAMERA_JOINS_MS = 3000;

    public AppStart() {
        this(true);
    }

    AppStart(boolean print) {
        this.print = print;
    }

    @Test
    public void start() throws Exception {
        startCloud();
        try {
            if (Boolean.getBoolean("start.debug")) {
                debugPhone();
            }
            home(Boolean.getBoolean("start.accept"), System.getProperty("start.link", ""));
            show(new File(System.getProperty("start.png", "target/start-screen.png")));
            String scripts = System.getProperty("start.rn", "");
            for (String method : scripts.isEmpty() ? new String[0] : scripts.split(",")) {
                script(method.trim());
            }
            String login = System.getProperty("start.login", "");
            if (!login.isEmpty()) {
                int colon = login.indexOf(':');
                login(login.substring(0, colon), login.substring(colon + 1));
                show(new File("target/start-screen-login.png"));
            }
            String push = System.getProperty("start.push", "");
            if (!push.isEmpty()) {
                push(push.substring(0, push.indexOf(':')), push.substring(push.indexOf(':') + 1));
                show(new File("target/start-screen-push.png"));
            }
            String vendorPush = System.getProperty("start.vendorpush", "");
            if (!vendorPush.isEmpty()) {
                vendorPush(vendorPush.substring(0, vendorPush.indexOf(':')), vendorPush.substring(vendorPush.indexOf(':') + 1));
                show(new File("target/start-screen-push.png"));
            }
            int n = 0;
            for (String text : steps(System.getProperty("start.tap", ""))) {
                if (!tap(text.trim())) {
                    break;
                }
                show(new File("target/start-screen-" + (++n) + ".png"));
            }
        } finally {
            StandInCloud.stop();
            hotspot.HotspotCamera.close();
        }
    }

    /**
     * A camera's push (its device id and message type), handed to the app's push service as the push
     * service delivers it; the user taps the notification it shows.
     */
    void push(String device, String type) throws Exception {
        long now = System.currentTimeMillis();
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("DeviceID", device);
        data.put("msgType", type);
        data.put("msgDateTime", String.valueOf(now));
        data.put("title", device);
        data.put("body", type);
        Robolectric.setupService(com.arcsoft.privarex.push.FCMMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(data).build());
        android.app.Notification notification = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification((int) now);
        if (notification == null) {
            log("the push " + type + " from " + device + " shows no notification");
            return;
        }
        log("tapping the notification of the push " + type + " from " + device);
        notification.contentIntent.send();
        idle();
        follow();
    }

    /**
     * A vendor push's tap: the user taps the notification the vendor's push service showed, and the system opens
     * the app's page for it ({@code OppoPushActivity}) with the push's extras.
     */
    void vendorPush(String device, String type) throws Exception {
        log("tapping the vendor notification of the push " + type + " from " + device);
        launch(new Intent().setClassName(app, "com.arcsoft.closeli.OppoPushActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("DeviceID", device).putExtra("msgType", type)
                .putExtra("msgDateTime", String.valueOf(System.currentTimeMillis())));
        follow();
    }

    /** Starts the launcher the package manager names, as a home screen does; taps Agree on the consent when asked. */
    void home(boolean accept) throws Exception {
        home(accept, "");
    }

    /**
     * Starts the launcher with a link's data when one is given, as a tester's {@code am start -d <uri>} does; the
     * debug settings the app then holds (its {@code DebugConfigHelper}'s) are printed.
     */
    void home(boolean accept, String link) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!link.isEmpty()) {
            log("opening the launcher with the link " + link);
            launcher.setData(android.net.Uri.parse(link));
        }
        launch(launcher);
        if (!link.isEmpty()) {
            log("debug settings: " + com.arcsoft.privarex.utils.DebugConfigHelper.Companion.getMap());
        }
        Dialog dialog = showingDialog();
        if (accept && dialog instanceof AlertDialog) {
            log("tapping \"" + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        follow();
    }

    /**
     * The user closes the app (its pages end with its process) and opens it again from the launcher: a new process
     * starts with what the app saved (its preferences and files; the stand-in cloud goes on), as a phone does.
     */
    void relaunch() throws Exception {
        log("closing the app and opening it again from the launcher");
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = controllers.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        screens.clear();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the closed pages were starting dies with them
        }
        new com.arcsoft.closeli.NewProcessPlugin().onSetupApplicationState();
        app.onCreate();
        home(false);
    }

    /**
     * A tester's phone: the app's debug file (LeCam.ini in its config folder) turns its debug
     * control on, and the app may show windows over other apps; the app's process starts again
     * to read it, as after the file is put on the phone.
     */
    void debugPhone() throws Exception {
        File ini = new File(com.arcsoft.closeli.filepathadapter.FileManager.getInstance().getConfigDir(), "LeCam.ini");
        try (java.io.FileWriter writer = new java.io.FileWriter(ini)) {
            writer.write("[ControlDebug]\nControlOpen=1\ncollectIFrameNetCheck=1\n");
        }
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        new com.arcsoft.closeli.NewProcessPlugin().onSetupApplicationState();
        app.onCreate();
        log("debug control on (LeCam.ini), windows over other apps allowed");
    }

    /** What the front React Native page's script calls on its bridge: a method of RNActionModule without arguments. */
    void script(String method) throws Exception {
        ViewGroup root = screens.getLast().findViewById(R.id.fl_root);
        ReactRootView page = (ReactRootView) root.getChildAt(0);
        RNActionModule bridge = page.getReactInstanceManager().getCurrentReactContext().getNativeModule(RNActionModule.class);
        log("the page's script calls " + method);
        RNActionModule.class.getMethod(method).invoke(bridge);
        idle();
        follow();
    }

    /**
     * The React Native login page's part: sign in on the cloud's sign-in path with the typed account,
     * hand the reply with the account and its kind to the page's bridge, and go home on a success.
     * Returns the cloud's code.
     */
    int login(String account, String password) throws Exception {
        JSONObject body = new JSONObject().put("email", account).put("password", password);
        HttpURLConnection http = (HttpURLConnection) new URL(CLDNS.getBaseUrl() + "/core/v1/auth/login").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject reply;
        try (InputStream in = http.getInputStream()) {
            reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // the page hands on the reply with what was typed: the account under its kind
        boolean phone = account.matches("\\d+");
        if (!reply.has(phone ? "mobile" : "email")) {
            reply.put(phone ? "mobile" : "email", account);
        }
        reply.put("idp", phone ? "phone" : "email").put("idpValue", account);
        ViewGroup root = screens.getLast().findViewById(R.id.fl_root);
        ReactRootView page = (ReactRootView) root.getChildAt(0);
        RNActionModule bridge = page.getReactInstanceManager().getCurrentReactContext().getNativeModule(RNActionModule.class);
        int code = reply.optInt("code", -1);
        log("signing in as " + account + ": code " + code);
        bridge.saveUserInfo(reply.toString());
        if (code == 0) {
            bridge.navigateToHome();
        }
        idle();
        follow();
        return code;
    }

    /**
     * Taps the view that shows the text on the front screen (its dialog first) and follows what that starts; false
     * once the app's process has ended (Back on the home screen quits).
     */
    boolean tap(String text) throws Exception {
        // the windows of the front screen, the front one first: popups and dialogs over the page
        List<View> windows = windows();
        View view = null;
        // "type:Text" types the text into the text field of the front window that has one (the next one when an
        // earlier step typed into the first, as into a user and then a password field)
        for (int i = windows.size() - 1; i >= 0 && text.startsWith("type:"); i--) {
            List<View> fields = new ArrayList<>();
            collect(windows.get(i), EditText.class, fields);
            EditText field = (EditText) fields.stream().filter(f -> !typed.contains(f)).findFirst().orElse(fields.isEmpty() ? null : fields.get(0));
            typed.add(field);
            if (field != null) {
                log("typing \"" + text.substring(5) + "\"");
                field.setText(text.substring(5));
                idle();
                return true;
            }
        }
        if (text.startsWith("page:")) {
            page(text.substring(5));
            return true;
        }
        // "camera:scan" is the camera's part of adding it: it reads the code the screen shows, joins the Wi-Fi and,
        // a few seconds later, reaches the stand-in cloud with the check id it read; the cloud binds it to the account
        if (text.startsWith("camera:scan")) {
            String name = text.startsWith("camera:scan:") ? text.substring(12) : "New camera";
            String checkId = cameraReadsCode(screens.getLast());
            log(checkId == null ? "the camera reads no code on the screen" : "the camera joins the Wi-Fi");
            if (checkId != null) {
                Thread camera = new Thread(() -> {
                    try {
                        Thread.sleep(CAMERA_JOINS_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    System.out.println("[camera] reaches the cloud: " + StandInCloud.registerCamera(checkId, name) + " (\"" + name + "\")");
                }, "stand-in camera");
                camera.setDaemon(true);
                camera.start();
            }
            idle();
            follow();
            return true;
        }
        // "camera:ring|call|offline|online|charge|uncharge:Id" is the camera's own part: its doorbell or call button
        // pressed, it going offline or online, its cell charging or not; it sends its message over the relay
        if (text.matches("camera:(ring|call|offline|online|charge|uncharge):.+")) {
            String[] step = text.split(":", 3);
            log("the camera " + step[2] + (step[1].equals("ring") ? " rings" : step[1].equals("call") ? " calls"
                    : step[1].endsWith("charge") ? (step[1].equals("charge") ? " charges" : " stops charging") : " goes " + step[1]));
            if (step[1].equals("ring")) {
                TCPBufferProxy.ring(step[2]);
            } else if (step[1].equals("call")) {
                TCPBufferProxy.call(step[2]);
            } else if (step[1].endsWith("charge")) {
                TCPBufferProxy.setCharging(step[2], step[1].equals("charge"));
            } else {
                TCPBufferProxy.setOnline(step[2], step[1].equals("online"));
            }
            follow();
            return true;
        }
        // "phone:password:Account:New" and "phone:remove:Account" are another phone's part: it changes the account's
        // password or removes the account through the cloud; "cloud:revoke:Account" the cloud revokes its token
        if (text.matches("(phone:password:.+:.+|phone:remove:.+|cloud:revoke:.+)")) {
            String[] step = text.split(":", 4);
            boolean done = step[1].equals("password") ? StandInCloud.changePasswordElsewhere(step[2], step[3])
                    : step[1].equals("remove") ? StandInCloud.removeAccountElsewhere(step[2]) : StandInCloud.revokeToken(step[2]);
            log((step[0].equals("phone") ? "another phone " + (step[1].equals("password") ? "changes the password of " : "removes ")
                    : "the cloud revokes the token of ") + step[2] + (done ? "" : ": no such account"));
            follow();
            return true;
        }
        // "camera:hd:Id" / "camera:sd:Id": another phone sets the camera's video quality through the cloud; the camera reports it
        if (text.matches("camera:(hd|sd):.+")) {
            String[] step = text.split(":", 3);
            boolean done = StandInCloud.setQualityElsewhere(step[2], step[1].equals("hd"));
            log("another phone sets the camera " + step[2] + " to " + step[1].toUpperCase() + (done ? "" : ": no change"));
            follow();
            return true;
        }
        // "phone:scan:<text>" holds the phone's camera up to a QR code of the text: the scanner page's preview surface
        // is made, as the window system makes a shown SurfaceView's (Robolectric makes none), and the camera sees the code
        if (text.startsWith("phone:scan:")) {
            phone.ShadowPhoneCamera.holdUp(text.substring(11));
            log("holding the phone's camera up to a QR code of \"" + text.substring(11) + "\"");
            View preview = find(screens.getLast().getWindow().getDecorView(), android.view.SurfaceView.class);
            for (android.view.SurfaceHolder.Callback callback : preview == null ? new ArrayList<android.view.SurfaceHolder.Callback>()
                    : ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(((android.view.SurfaceView) preview).getHolder());
            }
            idle();
            follow();
            return true;
        }
        // "wifi:<ssid>" joins the phone's Wi-Fi to the network, "wifi:off" leaves it, "network:off" leaves every network; "location:on" turns the phone's
        // location on and allows it to the app: the user does it in the phone's settings, away from the app
        if (text.startsWith("wifi:") || text.equals("location:on") || text.equals("network:off")) {
            settings(text);
            return true;
        }
        // "turn" turns the phone between portrait and landscape; a page that asks for one of them stays in it
        if (text.equals("turn")) {
            Boolean stays = askedLandscape();
            if (stays == null) {
                turn(!landscape());
            } else {
                log("turning the phone: the page stays in " + (stays ? "landscape" : "portrait") + ", as it asks");
            }
            follow();
            return true;
        }
        // "relaunch" closes the app and opens it again from the launcher, keeping what it saved
        if (text.equals("relaunch")) {
            relaunch();
            return true;
        }
        // "wait:Text" watches the front screen, without touching it, until it shows the text (up to 15 s)
        if (text.startsWith("wait:")) {
            String shown = text.substring(5);
            for (int round = 0; onWindows(shown) == null && round < 150; round++) {
                Thread.sleep(100);
                idleFor(100);
            }
            log(onWindows(shown) == null ? "\"" + shown + "\" does not show" : "\"" + shown + "\" shows");
            follow();
            return true;
        }
        // "back" presses the phone's Back key on the front window
        if (text.equals("back")) {
            return back();
        }
        // "drag:x1:y1:x2:y2" drags a finger across the front screen, from one point (its picture's pixels) to another
        if (text.startsWith("drag:")) {
            String[] at = text.substring(5).split(":");
            log("dragging from " + at[0] + "," + at[1] + " to " + at[2] + "," + at[3]);
            drag(screens.getLast().getWindow().getDecorView(), Float.parseFloat(at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]));
            idle();
            follow();
            return true;
        }
        // "link:Words" taps the link (a clickable span) over those words in a text of the front window, its dialog first
        if (text.startsWith("link:")) {
            String words = text.substring(5);
            for (int i = windows.size() - 1; i >= 0; i--) {
                if (tapLink(windows.get(i), words)) {
                    idle();
                    follow();
                    return true;
                }
            }
            log("no link shows \"" + words + "\"");
            return true;
        }
        // "hold:Text" presses the control showing the text with a finger and keeps holding it; "release:Text" lifts it
        if (text.startsWith("hold:")) {
            View shown = find(screens.getLast().getWindow().getDecorView(), text.substring(5));
            View control = shown == null ? null : pressable(shown);
            log(control == null ? "nothing shows \"" + text.substring(5) + "\"" : "holding \"" + text.substring(5) + "\"");
            if (control != null) {
                int[] at = new int[2];
                control.getLocationInWindow(at);
                MotionEvent down = finger(MotionEvent.ACTION_DOWN, android.os.SystemClock.uptimeMillis(),
                        at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f);
                held.put(text.substring(5), down);
                control.getRootView().dispatchTouchEvent(down);
                heldIn.put(text.substring(5), control.getRootView());
            }
            idle();
            follow();
            return true;
        }
        if (text.startsWith("release:")) {
            MotionEvent down = held.remove(text.substring(8));
            View root = heldIn.remove(text.substring(8));
            log(down == null ? "nothing holds \"" + text.substring(8) + "\"" : "releasing \"" + text.substring(8) + "\"");
            if (down != null) {
                root.dispatchTouchEvent(finger(MotionEvent.ACTION_UP, down.getDownTime(), down.getX(), down.getY()));
            }
            idle();
            follow();
            return true;
        }
        view = onWindows(text);
        // not on the screen: the page's lists scroll down, as a user swipes, until it shows
        for (int swipe = 0; view == null && swipe < 40 && swipeLists(screens.getLast().getWindow().getDecorView()); swipe++) {
            idle();
            view = find(screens.getLast().getWindow().getDecorView(), text);
            if (view != null) {
                show(new File("target/start-screen-swiped.png"));
            }
        }
        // the page is still at work (the wizard waits for the camera): the user waits a while for the text to show
        for (int round = 0; view == null && !"Allow".equals(text) && round < 150; round++) {
            Thread.sleep(100);
            idleFor(100);
            view = onWindows(text);
            if (view != null) {
                show(new File("target/start-screen-wait.png"));
            }
        }
        // "Allow" answers the system's permission request of the front screen, as the user allows it
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = view == null && "Allow".equals(text)
                ? shadowOf(screens.getLast()).getLastRequestedPermission() : null;
        // the user waits for a request the page makes once its work (asking the camera) is done
        for (int round = 0; asked == null && view == null && "Allow".equals(text) && round < 200; round++) {
            Thread.sleep(100);
            idleFor(100);
            if (shadowOf(app).peekNextStartedActivity() != null) {
                follow();
                asked = shadowOf(screens.getLast()).getLastRequestedPermission();
            }
        }
        if (asked != null) {
            log("allowing " + String.join(", ", asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            screens.getLast().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            idle();
            follow();
            return true;
        }
        if (view == null) {
            log("nothing shows \"" + text + "\"");
            return true;
        }
        // a check box or radio button checks itself; other views hand the tap to the one that listens
        while (!view.hasOnClickListeners() && !(view instanceof android.widget.Checkable) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // a disabled control takes the finger and does nothing
        if (!view.isEnabled()) {
            log("\"" + text + "\" is disabled");
            return true;
        }
        log("tapping \"" + text + "\"");
        view.performClick();
        idle();
        follow();
        return true;
    }

    /**
     * The user leaves the app for the phone's settings (its front page pauses and stops), joins the phone's Wi-Fi to a
     * network ("wifi:<ssid>"; "wifi:off" turns the Wi-Fi off and the phone is on its mobile data; "network:off" turns
     * both off, the phone has no network) or turns location on
     * and allows it to the app ("location:on"), and comes back to the app (the page starts and resumes again). A
     * camera whose hotspot the network is (the stand-in {@code HotspotCamera}) now holds the phone.
     */
    void settings(String step) throws Exception {
        ActivityController<? extends Activity> front = controllers.get(controllers.size() - 1);
        front.pause().stop();
        if (step.equals("location:on")) {
            shadowOf(app.getSystemService(android.location.LocationManager.class)).setLocationEnabled(true);
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            log("in the phone's settings: location on, allowed to the app");
        } else {
            String ssid = step.startsWith("wifi:") && !step.equals("wifi:off") ? step.substring(5) : null;
            android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
            if (ssid != null) {
                shadowOf(info).setSSID(ssid);
            }
            shadowOf(app.getSystemService(android.net.wifi.WifiManager.class)).setConnectionInfo(info);
            android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
            shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    ssid == null ? android.net.ConnectivityManager.TYPE_MOBILE : android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
            if (step.equals("network:off")) {
                shadowOf(connectivity).setActiveNetworkInfo(null);
            }
            boolean cameraHotspot = hotspot.HotspotCamera.phoneJoins(ssid);
            log(step.equals("network:off") ? "in the phone's settings: Wi-Fi and mobile data off" : ssid == null ? "in the phone's settings: Wi-Fi off" : "in the phone's settings: joining the Wi-Fi " + ssid + (cameraHotspot ? " (a camera's hotspot)" : ""));
            app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        }
        log("back to the app");
        front.restart().resume();
        idle();
        follow();
    }

    /** The steps of start.tap: split at the commas that stand outside a page message's braces and quotes. */
    static List<String> steps(String taps) {
        List<String> steps = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder step = new StringBuilder();
        for (int i = 0; i < taps.length(); i++) {
            char c = taps.charAt(i);
            if (c == ',' && depth == 0 && !quoted) {
                steps.add(step.toString());
                step.setLength(0);
                continue;
            }
            if (c == '\\' && quoted && i + 1 < taps.length()) {
                step.append(c).append(taps.charAt(++i));
                continue;
            }
            quoted ^= c == '"' && depth > 0;
            depth += quoted ? 0 : c == '{' || c == '[' ? 1 : c == '}' || c == ']' ? -1 : 0;
            step.append(c);
        }
        if (step.length() > 0) {
            steps.add(step.toString());
        }
        return steps;
    }

    /**
     * What the front web page's script does: it posts the message to the app's bridge as the page side of the
     * bridge does ({@code WebViewJavascriptBridge.send} with a callback), then the bridge's answer and the
     * messages the app sends the page meanwhile are printed; the pages the message opens are followed.
     */
    void page(String message) throws Exception {
        View page = null;
        Dialog dialog = showingDialog();
        if (dialog != null) {
            page = find(dialog.getWindow().getDecorView(), com.privarex.cljsbridge.BridgeWebView.class);
        }
        if (page == null) {
            page = find(screens.getLast().getWindow().getDecorView(), com.privarex.cljsbridge.BridgeWebView.class);
        }
        if (page == null) {
            log("no web page on the screen for " + message);
            return;
        }
        String callbackId = "cb_" + (++pageMessages);
        log("the page's script posts " + message);
        postFromPage((android.webkit.WebView) page, message, callbackId);
        List<JSONObject> answers = pageAnswers((android.webkit.WebView) page, callbackId, Duration.ofSeconds(10));
        for (JSONObject answer : answers) {
            System.out.println("[page] " + (answer.has("responseId") ? "answer: " + answer.optString("responseData") : "message: " + answer.optString("data")));
        }
        if (answers.isEmpty()) {
            log("the page gets no answer");
        }
        follow();
    }

    /**
     * The page side of the app's bridge ({@code BridgeWebView}'s script, {@code WebViewJavascriptBridge.send}):
     * the message, with the id of the page's callback, goes to the bridge object the app added to the page.
     */
    public static void postFromPage(android.webkit.WebView page, String message, String callbackId) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("CLJSBridge");
        java.lang.reflect.Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, new JSONObject().put("data", message).put("callbackId", callbackId).toString());
    }

    /**
     * What the app hands the page from now on, each as the page's bridge gets it ({@code responseId} and
     * {@code responseData} for an answer, {@code data} for a message of the app): the phone's main thread runs
     * task by task while the clock goes on, until the answer to the callback came and the page has heard
     * nothing more for a second, the page started another screen, or the wait ran out.
     */
    public static List<JSONObject> pageAnswers(android.webkit.WebView page, String callbackId, Duration wait) throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(page).getLastEvaluatedJavascript();
        long end = System.currentTimeMillis() + wait.toMillis();
        long quietFrom = Long.MAX_VALUE;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietFrom < 1000
                || System.currentTimeMillis() < end && quietFrom == Long.MAX_VALUE) {
            if (!looper.isIdle()) {
                looper.runOneTask();
                String script = shadowOf(page).getLastEvaluatedJavascript();
                // each script the app evaluates is a new text, even when it says the same again
                if (script != last && script != null && script.contains("_handleMessageFromNative(")) {
                    JSONObject answer = toPage(script);
                    answers.add(answer);
                    quietFrom = callbackId.equals(answer.optString("responseId")) || quietFrom != Long.MAX_VALUE
                            ? System.currentTimeMillis() : quietFrom;
                }
                last = script;
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    break;
                }
                continue;
            }
            Thread.sleep(10);
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        return answers;
    }

    /** The message a script the app evaluates in the page hands to the page's bridge. */
    public static JSONObject toPage(String script) throws Exception {
        String literal = script.substring(script.indexOf("_handleMessageFromNative(") + 25, script.lastIndexOf(')'));
        return new JSONObject(new JSONObject("{\"m\":" + literal + "}").getString("m"));
    }

    /**
     * The stand-in camera reads the Wi-Fi QR code the screen shows (zxing): the network, the account and, in
     * {@code l}, the check id after the phone's language (as "en_US"). Returns the check id, or null when no image on
     * the screen holds such a code.
     */
    public static String cameraReadsCode(Activity screen) {
        for (android.widget.ImageView image : images(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (!(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
                continue;
            }
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            String code;
            try {
                code = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                                new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                        java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (com.google.zxing.NotFoundException e) {
                continue;
            }
            android.net.Uri fields = android.net.Uri.parse("http://qr/?" + code);
            String locale = fields.getQueryParameter("l");
            if (locale == null) {
                continue;
            }
            System.out.println("[camera] reads the code on the screen: Wi-Fi \"" + fields.getQueryParameter("s") + "\" for " + fields.getQueryParameter("u"));
            return locale.replaceFirst("^[a-z]*_[A-Z]*", "");
        }
        return null;
    }

    private static List<android.widget.ImageView> images(View view, List<android.widget.ImageView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof android.widget.ImageView) {
            out.add((android.widget.ImageView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            images(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * The phone's Back key, pressed and let go on the front window (a dialog or popup over the page first); false
     * when the app ends its process on it.
     */
    private boolean back() throws Exception {
        Dialog dialog = showingDialog();
        View window = dialog != null ? dialog.getWindow().getDecorView() : screens.getLast().getWindow().getDecorView();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (dialog == null && isPopupOf(windows.getRootView(name), screens.getLast())) {
                window = windows.getRootView(name);
            }
        }
        log("pressing Back");
        // the app may end its process (System.exit): the phone, not the run, ends then
        SecurityManager exit = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        };
        System.setSecurityManager(exit);
        try {
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } catch (SecurityException e) {
            log("the app ended its process (" + e.getMessage() + "): the phone shows its home screen");
            return false;
        } finally {
            System.setSecurityManager(null);
        }
        idle();
        follow();
        return true;
    }

    /** A finger on the window drawn from one point to another in small moves, as a swipe or a pull takes about a third of a second. */
    private static void drag(View window, float x1, float y1, float x2, float y2) {
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(finger(MotionEvent.ACTION_DOWN, down, x1, y1));
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(finger(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * step / 20, y1 + (y2 - y1) * step / 20));
        }
        window.dispatchTouchEvent(finger(MotionEvent.ACTION_UP, down, x2, y2));
    }

    /** A finger's event at the clock's time, of the touch that went down at {@code downTime}. */
    private static MotionEvent finger(int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    /** The view showing the text on the front screen's windows, the front one first (popups and dialogs over the page). */
    /** Taps the link over the words in a shown text under the view; false when none shows them. */
    private boolean tapLink(View view, String words) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned shown = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan link : shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class)) {
                if (words.equals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString())) {
                    log("tapping the link \"" + words + "\"");
                    link.onClick(view);
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapLink(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    private View onWindows(String text) {
        List<View> windows = windows();
        View view = null;
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = find(windows.get(i), text);
        }
        return view;
    }

    /**
     * The control that shows the text and answers a long press: the view itself, else the nearest long-pressable
     * view inside each group around it (an item's icon above its label), the group itself (a list row) last.
     */
    private static View pressable(View shown) {
        for (View view = shown; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            View inside = view instanceof ViewGroup ? find((ViewGroup) view) : null;
            if (inside != null) {
                return inside;
            }
            if (view.isLongClickable()) {
                return view;
            }
        }
        return null;
    }

    /** Starts what the app asked for, drops finished screens, and waits until the front screen settles. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // a page started for a result hands it to the page that started it when it finishes, as the phone does
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = screens.isEmpty() ? null : shadowOf(screens.getLast()).getNextStartedActivityForResult();
            Activity starter = screens.peekLast();
            launch(next);
            if (asked != null && asked.requestCode >= 0 && screens.peekLast() != starter) {
                results.put(screens.getLast(), asked);
            }
        }
        // a service the app started is created and started, as the phone does
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            log("starting service " + next.getComponent().getClassName());
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class), next)
                    .create().startCommand(0, 1);
            idle();
        }
        // a finished screen is destroyed, as the phone does (its dialogs close with it)
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing() && controllers.size() > 1) {
                Activity below = null;
                for (Activity screen : screens) {
                    below = screen == controller.get() ? below : screen;
                    if (screen == controller.get()) {
                        break;
                    }
                }
                controller.pause().stop().destroy();
                controllers.remove(controller);
                screens.remove(controller.get());
                // its result goes to the page it returns to, the one that asked for it
                org.robolectric.shadows.ShadowActivity.IntentForResult asked = results.remove(controller.get());
                if (asked != null && below != null) {
                    shadowOf(below).receiveResult(asked.intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                }
            }
        }
        idle();
        // the cloud answers on worker threads: wait until the texts stay the same for a while
        List<String> before = texts();
        for (int stable = 0, round = 0; (stable < 5 || chartEmpty()) && round < 100; round++) {
            Thread.sleep(100);
            idleFor(100);
            List<String> now = texts();
            stable = now.equals(before) ? stable + 1 : 0;
            before = now;
        }
        // a screen the page started as it settled (a push's call opens once the list has loaded) is followed too, and
        // one that finished meanwhile (a scanner once the cloud has answered on its code) closes
        if (shadowOf(app).peekNextStartedActivity() != null
                || controllers.size() > 1 && controllers.stream().anyMatch(controller -> controller.get().isFinishing())) {
            follow();
            return;
        }
        // a page that asks for landscape or portrait is turned, as the phone turns its screen
        Boolean asked = askedLandscape();
        if (asked != null && asked != landscape()) {
            turn(asked);
        }
    }

    /** Whether the front page asks for landscape (true) or portrait (false); null when it takes either. */
    private Boolean askedLandscape() {
        int requested = screens.getLast().getRequestedOrientation();
        return requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Boolean.TRUE
                : requested == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? Boolean.FALSE : null;
    }

    private boolean landscape() {
        return screens.getLast().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The phone turns to landscape or portrait: the front page is told of the new configuration, or is made again
     * where its manifest entry does not take the change itself (configChanges), as the phone does.
     */
    private void turn(boolean land) {
        log("turning the screen to " + (land ? "landscape" : "portrait"));
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        ActivityController<? extends Activity> front = controllers.get(controllers.size() - 1);
        front.configurationChange(front.get().getResources().getConfiguration());
        if (front.get() != screens.getLast()) {
            // made again: the new page's window shows in place of the old one's
            front.visible();
            screens.removeLast();
            screens.addLast(front.get());
        }
        idle();
    }

    private void launch(Intent intent) {
        if (intent.getComponent() == null) {
            // another app's page (the share chooser): the phone hands it on
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            log("handing " + intent.getAction() + " to another app" + (shared != null && shared.hasExtra(Intent.EXTRA_TEXT) ? ": " + shared.getStringExtra(Intent.EXTRA_TEXT) : ""));
            return;
        }
        String name = intent.getComponent().getClassName();
        log("starting " + name);
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            log(name + " is not in the build");
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        screens.addLast(controller.get());
        idle();
    }

    /** The texts of the front screen and its dialog, then of the windows shown over other apps. */
    List<String> texts() {
        return texts(false);
    }

    /** The texts, with the state a selected view shows (a held talk item, the open tab) when marked. */
    private List<String> texts(boolean marked) {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts, marked);
        }
        return texts;
    }

    /**
     * The windows the front screen shows (not those of the pages behind it), the page first: its dialog, then the
     * windows shown over other apps and those the page adds over itself.
     */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        shown.add(screens.getLast().getWindow().getDecorView());
        Dialog dialog = showingDialog();
        if (dialog != null) {
            shown.add(dialog.getWindow().getDecorView());
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            int type = window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type : 0;
            // over other apps, or a window the page adds over itself (its dialog's is above)
            if (type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    || type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION
                    && (dialog == null || window != dialog.getWindow().getDecorView())
                    || isPopupOf(window, screens.getLast())) {
                shown.add(window);
            }
        }
        return shown;
    }

    Activity screen() {
        return screens.getLast();
    }

    /** Prints the front screen's name and texts and writes its picture. */
    private void show(File png) throws Exception {
        Activity screen = screens.getLast();
        Dialog dialog = showingDialog();
        log("landed on " + screen.getClass().getName() + (dialog != null ? " with a dialog" : ""));
        // the toasts shown since the last screen (Toast.makeText's text, or the text of a toast's own view or window)
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            android.widget.Toast toast = toasts.get(toastsShown);
            List<String> text = new ArrayList<>();
            if (toast.getView() != null) {
                collectTexts(toast.getView(), text, false);
            } else {
                text.add(String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toast), "text")));
            }
            System.out.println("[toast] " + String.join(" ", text));
        }
        for (; toastWindowsShown < toastWindows.size(); toastWindowsShown++) {
            List<String> text = new ArrayList<>();
            collectTexts(toastWindows.get(toastWindowsShown), text, false);
            System.out.println("[toast] " + String.join(" ", text));
        }
        for (String text : texts(true)) {
            System.out.println("[screen] " + text);
        }
        writePng(screen, dialog, png);
        log("picture: " + png.getAbsolutePath());
    }

    private void log(String line) {
        if (print) {
            System.out.println("[start] " + line);
        }
    }

    /** Scrolls each list on the screen that can go further down by half its height; false when none could. */
    private static boolean swipeLists(View view) {
        boolean moved = false;
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.canScrollVertically(1)) {
            view.scrollBy(0, Math.max(view.getHeight() / 2, 1));
            moved = true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                moved |= swipeLists(group.getChildAt(i));
            }
        }
        return moved;
    }

    /** The view showing the text, one that answers a tap first (a dialog's button before its title of the same text). */
    private static View find(View view, String text) {
        View tappable = find(view, text, true);
        return tappable != null ? tappable : find(view, text, false);
    }

    private static View find(View view, String text, boolean tappable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())
                || text.equals(String.valueOf(view.getContentDescription()))) && (!tappable || tappable(view))) {
            return view;
        }
        // an icon is tapped by the label it reads out
        if (!(view instanceof ViewGroup) && view.isClickable() && text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, tappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean tappable(View view) {
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.hasOnClickListeners() || v instanceof android.widget.Checkable) {
                return true;
            }
            if (!(v.getParent() instanceof View)) {
                return false;
            }
        }
    }

    /** The first long-clickable view in the group, or null. */
    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child.isLongClickable() ? child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The shown views of the kind, in the order they stand. */
    private static void collect(View view, Class<? extends View> kind, List<View> found) {
        if (view.getVisibility() == View.VISIBLE && kind.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), kind, found);
        }
    }

    private static View find(View view, Class<? extends View> kind) {
        if (view.getVisibility() == View.VISIBLE && kind.isInstance(view)) {
            return view;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void idle() {
        // the splash shows its consent 500 ms after it starts
        idleFor(2000);
    }

    /**
     * The phone runs for the time, 100 ms at a time; a toast shown as a window meanwhile (utilcode's ToastUtils shows
     * its toasts so, for 2 s, where the app may draw over other apps) is kept for the screen's print.
     */
    private void idleFor(long ms) {
        for (long ran = 0; ran < ms; ran += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - ran)));
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View window = windows.getRootView(name);
                if (window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                        && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).windowAnimations == android.R.style.Animation_Toast
                        && !toastWindows.contains(window)) {
                    toastWindows.add(window);
                }
            }
        }
    }

    /** The dialog showing over the front screen (a dialog of a screen behind it stays hidden, as on the phone). */
    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        boolean behind = owner instanceof Activity && owner != screens.getLast();
        return dialog != null && dialog.isShowing() && !behind ? dialog : null;
    }

    private static void collectTexts(View view, List<String> out, boolean marked) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text + (marked && view.isSelected() ? " · selected" : ""));
            }
        }
        if (view instanceof com.github.mikephil.charting.charts.LineChart) {
            chartTexts((com.github.mikephil.charting.charts.LineChart) view, out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out, marked);
            }
        }
    }

    /** Whether the screen shows a chart still without points (the network check waits for the camera's first report). */
    private boolean chartEmpty() {
        for (View window : windows()) {
            View chart = find(window, com.github.mikephil.charting.charts.LineChart.class);
            if (chart != null && ((com.github.mikephil.charting.charts.LineChart) chart).getData() != null
                    && ((com.github.mikephil.charting.charts.LineChart) chart).getData().getDataSetByIndex(0).getValues().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A drawn chart's legend and its points as its axes label them ("up: 0s 3ms, 1s 2ms"). */
    private static void chartTexts(com.github.mikephil.charting.charts.LineChart chart, List<String> out) {
        if (chart.getData() == null) {
            return;
        }
        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
            com.github.mikephil.charting.data.LineDataSet set = chart.getData().getDataSetByIndex(i);
            List<String> points = new ArrayList<>();
            for (com.github.mikephil.charting.data.Entry e : set.getValues()) {
                points.add(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX()) + " "
                        + chart.getAxisLeft().getValueFormatter().getFormattedValue(e.getY()));
            }
            out.add(set.getLabel() + ": " + String.join(", ", points));
        }
    }

    /** A popup window (a clip bar, a drop-down) the screen shows over itself: its texts are printed. */
    private static boolean isPopupOf(View window, Activity screen) {
        return window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type
                == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token
                == screen.getWindow().getDecorView().getWindowToken();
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
    static String startCloud() throws Exception {
        String seed = System.getProperty("start.seed", "stubs/server/seed.json");
        String url = StandInCloud.start(seed);
        System.setProperty(CLDNS.BASE_URL_PROPERTY, url);
        System.out.println("[start] stand-in cloud at " + url + " (seed " + seed + ")");
        return url;
    }
}
