package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command. Creates the Application from the manifest (Robolectric does, before the test),
 * starts the backend stand-in and points AppConfig's base URL at it, launches the manifest's
 * launcher activity, then runs the steps of -Dstart.steps (or the file -Dstart.stepsFile), split
 * by ';' or new lines:
 *   click ID_NAME | type ID_NAME TEXT | pick N (item N of the open dialog's list) | back | wait MS
 *   | js NAME.METHOD ARGS (a page's script calling the screen's JavaScript interface NAME) | network off|on
 *   | location LAT LNG (the device's GPS fix)
 * (in TEXT, $sms is the last SMS code that the backend sent)
 * After each step it prints the activity in front, the backend requests and the texts that show, an `unseen:` line for each
 * control (a view with a click listener, or a text field) that shows nothing or lies where the window can't scroll to, and saves a PNG of the
 * screen into target/start (or -Dstart.out). The same lines go to target/start/start.txt.
 * Activities that the app starts are launched in turn, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {StartApp.KillableProcess.class, ScreenCapture.Encoder.class, ScreenCapture.Display.class, ScreenCapture.Muxer.class, ScreenCapture.Retriever.class})
public class StartApp {

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** An activity started for a result, and its caller with the request, so that its result goes back when it finishes. */
    final Map<Activity, Object[]> callers = new HashMap<>();
    /** The app's services that the system has created, by class name: each is created once, as the system does. */
    final Map<String, android.app.Service> services = new HashMap<>();
    boolean screenServicesServed;
    int startId;
    final List<String> gallery = new ArrayList<>();
    final java.util.Set<Activity> paused = new java.util.HashSet<>();
    /** The request code and intent of the last screen outside the app that the front screen started for a result. */
    Object[] outside;
    Backend backend;
    /** The app's task went to the back (moveTaskToBack): the home screen shows until the app starts a screen again. */
    boolean inBack;
    int requestsShown;
    /** The active network before a `network off` step. */
    android.net.NetworkInfo savedNet;
    File outDir;
    PrintStream report;
    int shot;

    @Test
    public void start() throws Exception {
        outDir = new File(System.getProperty("start.out", "target/start"));
        outDir.mkdirs();
        report = new PrintStream(new FileOutputStream(new File(outDir, "start.txt")), true, "UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        // Native graphics looks its java.nio classes up once, on first use: the main thread does it here, before an image
        // decoded on a loader thread could (that lookup can fail there and abort the run).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        backend = Backend.shared();
        pointAppAt(backend);
        // The location SDK stand-in's reverse-geocoding server: the backend's (places from -Dplaces.seed).
        System.setProperty("baidu.location.server", backend.baseUrl());
        say("application: " + app.getClass().getName());
        say("backend: " + backend.baseUrl() + " (tcp 127.0.0.1:" + backend.tcpPort() + ")");
        // Tinker, installed by the application's delegate; a patch that the backend offers (-Dsettings.hotfix) comes through the
        // app's hot-fix request (LarkInitial, which the launch presenter's start runs) to Tinker.
        boolean tinker = com.tencent.tinker.lib.tinker.Tinker.isTinkerInstalled();
        say("tinker: " + (!tinker ? "not installed" : com.tencent.tinker.lib.tinker.Tinker.with(app).isTinkerLoaded() ? "installed, a patch loaded" : "installed, no patch on this device"));
        // External storage mounted, as on a device (Robolectric starts with it unmounted).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        wifi(app);
        if (Boolean.getBoolean("wechat.installed")) reachWeChat(new stubs.wechat.WeChatOAuthServer());
        serveBoundServices(app, "me.zennerel.core.service.CoreService");
        // Animations end at once, as with the device's animator duration scale off: Robolectric's frames move the device's
        // clock on, so one step's long animation (the greeting recorder's 60 s progress bar) ran its timers out.
        android.animation.ValueAnimator.setDurationScale(0f);
        // The device's microphone: silence, delivered at the pace of 16 kHz mono 16-bit in real time (Robolectric's gives no
        // samples); SystemClock.sleep would move the device's clock on from the recording thread, so a record's timers ran out at once.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32 + 1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // The device's screen capture: the projection that the capture screen grants, its virtual display and the H.264 encoder and MP4 muxer.
        ScreenCapture.install();
        // The device's maker (-Ddevice.maker=HUAWEI, OPPO, VIVO): the app registers with that vendor's push, whose pushes the push step sends.
        if (System.getProperty("device.maker") != null) org.robolectric.shadows.ShadowBuild.setManufacturer(System.getProperty("device.maker"));
        // The manifest's content providers, created as the system creates them at the app's start (Robolectric leaves them out).
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.content.ContentProvider> cls = (Class<? extends android.content.ContentProvider>) Class.forName(p.name);
                Robolectric.buildContentProvider(cls).create(p);
            } catch (ClassNotFoundException e) {
                say("provider not in this build: " + p.name);
            }
        }

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        say("launcher: " + launcher.activityInfo.name);
        Activity launch;
        try {
            launch = launch(main);
        } catch (ClassNotFoundException e) {
            say("the launcher is not in this build (build-excludes.txt keeps it out): " + e.getMessage());
            throw e;
        }
        settle(300);
        String toast = ShadowToast.getTextOfLatestToast();
        if (launch.isFinishing() && stack.size() <= 1) {
            say("the launcher refused the app's signature check" + (toast != null ? " (toast: \"" + toast + "\")" : "")
                    + " and finished; the start goes on behind the check, from the screen that a passing check opens next");
            goOnBehindCheck(launch);
        }
        show("start");

        for (String step : steps()) {
            try {
                runStep(step);
            } catch (ProcessKilled killed) {
                processKilled();
            }
            show(step);
        }
    }

    /** The app killed its own process (a restart in a new language): the process stops there, as on a device. */
    static class ProcessKilled extends Error {
    }

    @org.robolectric.annotation.Implements(android.os.Process.class)
    public static class KillableProcess extends org.robolectric.shadows.ShadowProcess {
        @org.robolectric.annotation.Implementation
        protected static void killProcess(int pid) {
            org.robolectric.shadows.ShadowProcess.killProcess(pid);
            if (pid == android.os.Process.myPid()) throw new ProcessKilled();
        }
    }

    /**
     * After the app killed its process, its screens are gone, and the system starts the screens it asked for before (the
     * launcher); this JVM keeps the one Application, so only the screens start anew. The launcher refuses its check and
     * the start goes on behind it, as at the start.
     */
    void processKilled() throws Exception {
        say("  the app killed its process: its screens are closed; the screens it started come up anew");
        for (ActivityController<? extends Activity> c : stack) finishAndDestroy(c);
        // A new process starts from the device's configuration, then takes the picked language.
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        android.content.res.Configuration device = new android.content.res.Configuration(res.getConfiguration());
        device.setLocale(java.util.Locale.getDefault());
        res.updateConfiguration(device, res.getDisplayMetrics());
        ((me.zennerel.lark.LarkApplication) RuntimeEnvironment.getApplication()).applyLanguage();
        stack.clear();
        paused.clear();
        callers.clear();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            say("  started " + next.getComponent().getShortClassName());
            Activity started = launch(next);
            settle(300);
            if (started instanceof me.zennerel.lark.main.activity.LaunchActivity && started.isFinishing()) goOnBehindCheck(started);
        }
    }

    /**
     * Runs what a passing check runs: the launcher's reading of a push's extras into its bundle (initPushData), the
     * launch presenter's start (SDKs, settings) and its own routing (for a new user, the login screen).
     * The presenter is reached by name, so that this class compiles whatever the build holds.
     */
    void goOnBehindCheck(Activity launch) throws Exception {
        ((me.zennerel.lark.main.activity.LaunchActivity) launch).initPushData();
        Object presenter = Class.forName("app.launch.LaunchPresenter").getConstructor(launch.getClass()).newInstance(launch);
        // What a passing check runs: the SDKs (the core service's link), the domain and common settings, then the first screen.
        presenter.getClass().getMethod("startInit").invoke(presenter);
        // The app routes on itself once its settings come back (loadReviewConfig): its route is waited for, not doubled.
        for (int i = 0; i < 30 && front() == null; i++) settle(100);
        if (front() == null) presenter.getClass().getMethod("routeToNextPage", Class.forName("me.zennerel.model.data.main.ADs$AD")).invoke(presenter, (Object) null);
        settle(300);
    }

    /**
     * Binding a service makes the system create it and hand out its onBind binder; Robolectric
     * doesn't, so the services that the app binds (CoreService, its TCP link to the backend; the
     * anonymous match service; the voice match service; a live room's service; the call services) are created here and their binders handed
     * to whoever binds them. By name, so that this class compiles whatever the build holds. The core service
     * is bound at the app's start; the others only from screens behind the main screen, so they are created when
     * the main screen first opens (a signed-in user), as binding them from their screens would.
     */
    void serveBoundServices(Application app, String... names) {
        for (String name : names) {
            try {
                Class<? extends android.app.Service> cls = Class.forName(name).asSubclass(android.app.Service.class);
                android.app.Service service = Robolectric.buildService(cls).create().get();
                services.put(name, service);
                android.os.IBinder binder = service.onBind(new Intent().setClassName(app, cls.getName()));
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new android.content.ComponentName(app, cls), binder);
            } catch (Exception | LinkageError e) {
                say("  (" + name + " is not served: " + e + ")");
            }
        }
    }

    /** The device is on Wi-Fi as a phone reports it (type name WIFI, connected); the system's sticky connectivity broadcast follows. */
    static void wifi(Application app) {
        // A device holds a sticky connectivity broadcast from boot and hands it to a receiver as it registers (the app's
        // NetworkMonitor skips that one); Robolectric held none when it created the app, so it comes now, then the switch's.
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** WeChat's OAuth server (its stand-in) answers for its host through a proxy, with a certificate that the device trusts. */
    static void reachWeChat(stubs.wechat.WeChatOAuthServer wx) {
        System.setProperty("javax.net.ssl.trustStore", wx.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", stubs.wechat.WeChatOAuthServer.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                if (stubs.wechat.WeChatOAuthServer.HOST.equals(uri.getHost()))
                    return List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", wx.port())));
                return direct != null ? direct.select(uri) : List.of(java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, IOException e) {
            }
        });
    }

    /** Sets AppConfig's base URL to the backend, and the build's channel (by name, so that this class compiles whatever the build holds). */
    static void pointAppAt(Backend backend) throws Exception {
        Class<?> config = Class.forName("app.callstate.AppConfig");
        config.getMethod("setBaseUrl", String.class).invoke(config.getField("INSTANCE").get(null), backend.baseUrl());
        // The build's channel (-Dapp.channel, e.g. bilibili or bytedance: the channels whose activation the app reports).
        config.getMethod("setChannel", String.class).invoke(config.getField("INSTANCE").get(null), System.getProperty("app.channel", ""));
    }

    List<String> steps() throws IOException {
        String text = System.getProperty("start.steps", "");
        String file = System.getProperty("start.stepsFile", "");
        if (!file.isEmpty()) text = text + "\n" + new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        List<String> out = new ArrayList<>();
        for (String s : text.split("[;\n]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    void runStep(String step) {
        say("> " + step);
        String[] p = step.split("\\s+", 3);
        Activity front = front();
        switch (p[0]) {
            case "click": {
                View v = find(front, p[1]);
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v == null) say("  no view with id " + p[1]);
                else if (!v.isEnabled()) say("  (disabled) " + p[1]);
                else press(v);
                break;
            }
            case "tap": {
                // Taps the first shown view whose text is TEXT (~TEXT: holds TEXT), or its nearest clickable parent: rows and tabs
                // without ids; on a text with links, its (last) link.
                String text = step.substring(4).trim();
                Dialog d = dialog();
                View v = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
                if (v == null && front != null) v = withText(front.getWindow().getDecorView(), text);
                CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
                android.text.style.ClickableSpan[] links = t instanceof android.text.Spanned
                        ? ((android.text.Spanned) t).getSpans(0, t.length(), android.text.style.ClickableSpan.class) : new android.text.style.ClickableSpan[0];
                if (links.length > 0) { links[links.length - 1].onClick(v); break; }
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v == null) say("  no view with text " + text); else press(v);
                break;
            }
            case "type": {
                // ID "focused": the field that has the focus; a box that holds a field: the field in it.
                View v = "focused".equals(p[1]) && front != null ? front.getCurrentFocus() : find(front, p[1]);
                if (v == null && "focused".equals(p[1]) && front != null) v = firstField((ViewGroup) front.getWindow().getDecorView());
                if (v instanceof ViewGroup && !(v instanceof EditText)) v = firstField((ViewGroup) v);
                // "$sms" stands for the last SMS code that the backend stand-in sent (it prints each one).
                String text = p.length > 2 ? p[2].replace("$sms", String.valueOf(stubs.backend.AccountJobsArea.lastSentCode)) : "";
                if (v instanceof EditText) ((EditText) v).setText(text);
                else say("  no text field with id " + p[1]);
                break;
            }
            case "enter": {
                // The keyboard's search/enter key on a text field (screens that search on the editor action).
                View v = find(front, p[1]);
                int action = v instanceof TextView ? ((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION : 0;
                if (v instanceof TextView) ((TextView) v).onEditorAction(action > android.view.inputmethod.EditorInfo.IME_ACTION_NONE ? action : android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
                else say("  no text field with id " + p[1]);
                break;
            }
            case "pick": {
                // Picks item N of the list in the open dialog (a choice such as the gender).
                Dialog d = dialog();
                android.widget.ListView list = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                        : d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getListView() : null;
                if (list == null || !d.isShowing()) say("  no list in an open dialog");
                else list.performItemClick(null, Integer.parseInt(p[1]), Integer.parseInt(p[1]));
                break;
            }
            case "item": {
                // Taps item N of the first shown list or grid of the screen (an emoji keyboard's grid).
                android.widget.AdapterView<?> list = front == null ? null : firstList(front.getWindow().getDecorView());
                if (list == null) say("  no list on the screen");
                else list.performItemClick(null, Integer.parseInt(p[1]), Integer.parseInt(p[1]));
                break;
            }
            case "spin": {
                // Turns wheel ID (a number picker) to N.
                View v = find(front, p[1]);
                if (v instanceof android.widget.NumberPicker) {
                    // As a finger turns it: the picker's change listener hears the old and new value.
                    android.widget.NumberPicker picker = (android.widget.NumberPicker) v;
                    int old = picker.getValue();
                    picker.setValue(Integer.parseInt(p[2]));
                    android.widget.NumberPicker.OnValueChangeListener l = shadowOf(picker).getOnValueChangeListener();
                    if (l != null && old != picker.getValue()) l.onValueChange(picker, old, picker.getValue());
                } else say("  no number picker with id " + p[1]);
                break;
            }
            case "background":
                background();
                break;
            case "allow":
                // The user allows what a system screen asked (screen capture consent): its OK goes back to the screen that asked.
                if (outside == null || front == null) say("  nothing asked");
                else shadowOf(front).receiveResult((Intent) outside[1], Activity.RESULT_OK, ScreenCapture.answer((Intent) outside[1]));
                outside = null;
                break;
            case "home":
                home();
                inBack = true;
                break;
            case "float": {
                // Taps the app's floating window (a minimised room's ball) over whatever shows.
                List<View> f = floating();
                if (f.isEmpty()) say("  no floating window");
                else press(f.get(0));
                break;
            }
            case "push":
                push(step.substring(4).trim());
                break;
            case "notification":
                try {
                    tapNotification();
                } catch (Exception e) {
                    say("  notification: " + e);
                }
                break;
            case "release": {
                // The backend publishes a new release during the run (VERSION,FORCED,TITLE,NOTES, as -Dsettings.update).
                String[] r = step.substring(7).trim().split(",", 4);
                stubs.backend.SettingScreensArea.publish(stubs.backend.SettingScreensArea.versionCode(r[0].trim()), Boolean.parseBoolean(r[1].trim()), r[2], r[3], "package " + r[0].trim());
                break;
            }
            case "grant":
                // The user allows a runtime permission (as in the system's dialog), e.g. android.permission.RECORD_AUDIO.
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p[1]);
                // Drawing over other apps (the floating room) is allowed in the system's settings, not in its dialog.
                if (p[1].equals(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                break;
            case "link":
                // A tapped link: the system hands URL to the app's screen whose filter takes it.
                link(p[1]);
                break;
            case "hold": {
                // Holds a finger on the first shown view whose text is TEXT (or its nearest long-clickable parent): row menus.
                String text = step.substring(4).trim();
                View v = front == null ? null : withText(front.getWindow().getDecorView(), text);
                while (v != null && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v == null) say("  no view with text " + text); else v.performLongClick();
                break;
            }
            case "press": {
                // Presses view ID for MS milliseconds, then lifts the finger (a hold-to-record button).
                View v = find(front, p[1]);
                if (v == null) { say("  no view with id " + p[1]); break; }
                // Real time and the device clock move on together, to the long press (where a hold-to-record button starts)
                // and then to the lift, as recorders time a hold in real time.
                long held = Long.parseLong(p[2]), toLongPress = Math.min(held, android.view.ViewConfiguration.getLongPressTimeout());
                touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
                for (long part : new long[] {toLongPress, held - toLongPress}) {
                    settle(part);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(part));
                }
                touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
                break;
            }
            case "drag": {
                // Holds the first shown view whose text is TEXT, then drags it onto view ID and lifts the finger there (window coordinates).
                View root = front == null ? null : front.getWindow().getDecorView();
                View v = root == null ? null : withText(root, p[1]), to = find(front, p[2]);
                while (v != null && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v == null || to == null) { say("  no view with text " + p[1] + " or id " + p[2]); break; }
                int[] a = new int[2], b = new int[2];
                v.getLocationInWindow(a);
                to.getLocationInWindow(b);
                float x = a[0] + v.getWidth() / 2f, y = a[1] + v.getHeight() / 2f, tx = b[0] + to.getWidth() / 2f, ty = b[1] + to.getHeight() / 2f;
                touch(root, MotionEvent.ACTION_DOWN, x, y);
                v.performLongClick();
                for (int i = 1; i <= 10; i++) touch(root, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10);
                touch(root, MotionEvent.ACTION_UP, tx, ty);
                break;
            }
            case "swipe": {
                // Drags the first child of list ID from its centre to the left or right edge (a card stack's like or pass).
                View list = find(front, p[1]);
                View card = list instanceof ViewGroup && ((ViewGroup) list).getChildCount() > 0 ? ((ViewGroup) list).getChildAt(0) : null;
                if (card == null) { say("  no card in " + p[1]); break; }
                float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
                float to = p[2].equals("left") ? list.getWidth() * 0.1f : list.getWidth() * 0.9f;
                touch(list, MotionEvent.ACTION_DOWN, x, y);
                for (int i = 1; i <= 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                    touch(list, MotionEvent.ACTION_MOVE, x + (to - x) * i / 10, y);
                }
                touch(list, MotionEvent.ACTION_UP, to, y);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                break;
            }
            case "photo": {
                // A photo in the device's gallery (a small PNG made here, or a copy of the picture file given third), which the album screens list.
                File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), p[1]);
                f.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    if (p.length > 2) Files.copy(new File(p[2]).toPath(), out);
                    else {
                        // A solid picture (a transparent one shows nothing), its colour from the photo's name.
                        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                        b.eraseColor(android.graphics.Color.HSVToColor(new float[]{Math.floorMod(p[1].hashCode(), 360), 0.5f, 0.8f}));
                        b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (IOException e) {
                    say("  " + e);
                }
                gallery.add(f.getPath());
                org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new Gallery(gallery));
                break;
            }
            case "scroll": {
                // Scrolls list ID (without one, the screen's first scroll view) to its end (rows below the screen are laid out only when scrolled to).
                View v = p.length > 1 ? find(front, p[1]) : front == null ? null : firstShown(front.getWindow().getDecorView(),
                        x -> x instanceof android.widget.ScrollView || x instanceof androidx.core.widget.NestedScrollView);
                if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null)
                    ((androidx.recyclerview.widget.RecyclerView) v).scrollToPosition(((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() - 1);
                else if (v instanceof android.widget.ScrollView) {
                    // At once, as the clock moves only with wait steps.
                    ((android.widget.ScrollView) v).setSmoothScrollingEnabled(false);
                    ((android.widget.ScrollView) v).fullScroll(View.FOCUS_DOWN);
                } else if (v instanceof androidx.core.widget.NestedScrollView) {
                    ((androidx.core.widget.NestedScrollView) v).setSmoothScrollingEnabled(false);
                    ((androidx.core.widget.NestedScrollView) v).fullScroll(View.FOCUS_DOWN);
                } else say("  no list with id " + (p.length > 1 ? p[1] : "(the screen's first scroll view)"));
                break;
            }
            case "js": {
                // What a page's script does: js NAME.METHOD ARGS calls METHOD of the object that the screen gave its WebView
                // as NAME (addJavascriptInterface; Robolectric's WebView runs no script), on the main thread; prints its answer.
                String[] m = p[1].split("\\.", 2), args = p.length > 2 ? p[2].split("\\s+") : new String[0];
                Object bridge = front == null ? null : bridge(front.getWindow().getDecorView(), m[0]);
                java.lang.reflect.Method method = null;
                if (bridge != null) for (java.lang.reflect.Method x : bridge.getClass().getMethods())
                    if (x.getName().equals(m[1]) && x.getParameterCount() == args.length && x.isAnnotationPresent(android.webkit.JavascriptInterface.class)) method = x;
                if (method == null) { say("  no JavaScript interface " + p[1] + " taking " + args.length + " values"); break; }
                try {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> t = method.getParameterTypes()[i];
                        values[i] = t == int.class ? (Object) Integer.parseInt(args[i]) : t == long.class ? (Object) Long.parseLong(args[i])
                                : t == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i].equals("null") ? null : args[i];
                    }
                    method.setAccessible(true);
                    say("  js answer: " + method.invoke(bridge, values));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    say("  js: " + (e.getCause() != null ? e.getCause() : e));
                }
                break;
            }
            case "network": {
                // The device's network goes off (no active network) or comes back.
                android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                if (p[1].equals("off")) { savedNet = cm.getActiveNetworkInfo(); shadowOf(cm).setActiveNetworkInfo(null); }
                else shadowOf(cm).setActiveNetworkInfo(savedNet);
                // The system tells the app's connectivity receivers.
                RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, p[1].equals("off")));
                break;
            }
            case "location": {
                // The device's GPS fix: LAT LNG.
                android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(p[1]));
                fix.setLongitude(Double.parseDouble(p[2]));
                fix.setTime(System.currentTimeMillis());
                shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                        .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
                break;
            }
            case "back": {
                // Back goes to the window in front: an open dialog takes it first (a cancelable one closes).
                Dialog d = dialog();
                if (inBack) say("  the home screen shows: back stays there");
                else if (d != null) d.onBackPressed();
                else if (front != null) front.onBackPressed();
                break;
            }
            case "frames":
                // Animation frames: "wait" draws them only as the clock moves (wait steps), as a phone does, so a long animation
                // (a gift combo's 5 s spin) is seen while it runs; "now", the default, ends an animation at once (duration scale off, as set above).
                org.robolectric.shadows.ShadowChoreographer.setPaused("wait".equals(p[1]));
                android.animation.ValueAnimator.setDurationScale("wait".equals(p[1]) ? 1f : 0f);
                break;
            case "unlink":
                // The server drops the signed-in user's TCP link (CoreService signs in again after its back-off).
                say("  links dropped: " + backend.tcp().dropSignedIn());
                break;
            case "wait":
                settle(Long.parseLong(p[1]));
                // The device's clock moves on too (message ids and timers read it).
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(p[1])));
                return;
            default:
                say("  unknown step (click ID | tap TEXT | hold TEXT | press ID MS | swipe ID left|right | js NAME.METHOD ARGS | network off|on | unlink | location LAT LNG | type ID TEXT | enter ID | pick N | item N | spin ID N | grant PERMISSION | photo PATH [FILE] | scroll ID | background | allow | home | push TEXT | link URL | frames wait|now | back | wait MS)");
        }
        settle(300);
    }

    /** The user presses Home: every started screen is paused and stopped, as the system does. */
    void home() {
        for (ActivityController<? extends Activity> c : stack) {
            Activity a = c.get();
            if (a.isFinishing()) continue;
            if (paused.add(a)) c.pause();
            c.stop();
        }
    }

    /** The shown windows that the app added over other apps (TYPE_APPLICATION_OVERLAY), such as a float ball. */
    static List<View> floating() {
        List<View> out = new ArrayList<>();
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE));
        for (View v : wm.getViews())
            if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && v.getVisibility() == View.VISIBLE
                    && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) out.add(v);
        return out;
    }

    /** A finger's tap: the view is pressed (and a field focused) while it is clicked. */
    static void press(View v) {
        if (v instanceof EditText) v.requestFocus();
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    static EditText firstField(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            EditText found = c instanceof EditText ? (EditText) c : c instanceof ViewGroup ? firstField((ViewGroup) c) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The JavaScript interface NAME of the first WebView under v that has one. */
    static Object bridge(View v, String name) {
        Object found = v instanceof android.webkit.WebView ? shadowOf((android.webkit.WebView) v).getJavascriptInterface(name) : null;
        if (v instanceof ViewGroup) for (int i = 0; found == null && i < ((ViewGroup) v).getChildCount(); i++) found = bridge(((ViewGroup) v).getChildAt(i), name);
        return found;
    }

    static android.widget.AdapterView<?> firstList(View v) {
        return (android.widget.AdapterView<?>) firstShown(v, x -> x instanceof android.widget.AdapterView);
    }

    /** The first shown view under v (v too) that the test takes. */
    static View firstShown(View v, java.util.function.Predicate<View> test) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstShown(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** What runs in the background: the receivers registered, the work that WorkManager holds, the notifications shown. */
    void background() {
        Application app = RuntimeEnvironment.getApplication();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            StringBuilder actions = new StringBuilder();
            for (java.util.Iterator<String> i = w.getIntentFilter().actionsIterator(); i != null && i.hasNext(); ) actions.append(' ').append(i.next());
            say("  receiver: " + w.getBroadcastReceiver().getClass().getName() + actions);
        }
        try {
            for (androidx.work.WorkInfo info : androidx.work.WorkManager.getInstance(app).getWorkInfos(androidx.work.WorkQuery.Builder.fromStates(java.util.Arrays.asList(androidx.work.WorkInfo.State.values())).build()).get())
                say("  work: " + info.getTags() + " " + info.getState());
        } catch (Exception | LinkageError e) {
            say("  (no work manager: " + e + ")");
        }
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications())
            say("  notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        // The push token that the app reported to the IM service (its stand-in keeps it).
        com.tencent.imsdk.TIMManager im = com.tencent.imsdk.TIMManager.getInstance();
        String user = im.getLoginUser();
        com.tencent.imsdk.TIMOfflinePushToken token = user == null || user.isEmpty() ? null : im.getOfflinePushToken(user);
        say("  push token reported: " + (token == null ? "none" : token.getBusinessId() + " " + token.getToken()));
    }

    /** A vivo push waiting to be tapped: the system shows a vivo notification, and hands its tap to the app's receiver. */
    java.util.Map<String, String> vivoPush;
    /** A Huawei or OPPO push that names a screen: the vendor shows its notification; its tap starts the launcher with the push's "ext". */
    String vendorExt;
    /** The notifications that the last push posted (the app's push service shows a data message), newest last. */
    List<android.app.Notification> pushed;

    /**
     * A push with text TEXT from the vendor of the device's maker (-Ddevice.maker; Xiaomi's pass-through message
     * otherwise). "chat NAME TEXT" and "moment ID TEXT" name a screen as the app's own pushes do: pushType, and pushMsg
     * with the chat's sender ("receiver") or the moment's id. On Huawei and OPPO such a push is the vendor's own
     * notification, whose tap hands the launcher the push's "ext" (initPushData reads it); a push of text alone is the
     * vendor's data message, which the app's push service shows.
     */
    void push(String step) {
        Application app = RuntimeEnvironment.getApplication();
        String[] p = step.split("\\s+", 3);
        String ext = null, text = step;
        if (p.length == 3 && (p[0].equals("chat") || p[0].equals("moment"))) {
            com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
            if (p[0].equals("moment")) msg.addProperty("momentId", p[1]);
            else for (stubs.backend.State.User u : backend.state.users.values()) if (u.name.equals(p[1])) msg.addProperty("receiver", String.valueOf(u.userId));
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("pushType", p[0].equals("chat") ? me.zennerel.model.data.main.MainBundle.CREATOR.getPUSH_TYPE_CHAT() : me.zennerel.model.data.main.MainBundle.CREATOR.getPUSH_TYPE_MOMENT_DETAILS());
            o.add("pushMsg", msg);
            ext = o.toString();
            text = p[2];
        }
        String maker = android.os.Build.MANUFACTURER.toUpperCase();
        List<android.app.Notification> before = notifications();
        if ((maker.equals("HUAWEI") || maker.equals("OPPO")) && ext != null) {
            vendorExt = ext;
            say("  " + maker + " shows the push: " + text);
        } else if (maker.equals("HUAWEI")) {
            Robolectric.setupService(me.zennerel.huawei.HuaWeiPushService.class).onMessageReceived(new com.huawei.hms.push.RemoteMessage(text));
        } else if (maker.equals("OPPO")) {
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.addProperty("content", text);
            Robolectric.setupService(me.zennerel.oppo.OppoPushService.class).a(app, new com.heytap.msp.push.mode.DataMessage(data.toString()));
        } else if (maker.equals("VIVO")) {
            vivoPush = new java.util.HashMap<>();
            if (ext != null) for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(ext).getAsJsonObject().entrySet())
                vivoPush.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            say("  vivo shows the push: " + text);
        } else {
            // Xiaomi's pass-through message, handed to the manifest's receiver as the system would (Robolectric registers no manifest receivers here).
            Intent push = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                    .putExtra("description", text).putExtra("notifyId", 1);
            if (ext != null) push.putExtra("ext", ext);
            new me.zennerel.xiaomi.XiaoMiReceiver().onReceive(app, push);
        }
        pushed = new ArrayList<>();
        for (android.app.Notification n : notifications()) if (before.stream().noneMatch(b -> b == n)) pushed.add(n);
    }

    List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The user taps the newest notification that the last push posted, else the newest shown (a vivo push: its tap goes to the
     * app's vivo receiver); the screen it starts opens.
     */
    void tapNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<android.app.Notification> shown = pushed != null ? pushed : notifications();
        pushed = null;
        if (vivoPush != null) {
            com.vivo.push.model.UPSNotificationMessage m = new com.vivo.push.model.UPSNotificationMessage();
            m.setParams(vivoPush);
            vivoPush = null;
            new me.zennerel.vivo.VivoPushReceiver().onNotificationMessageClicked(app, m);
        } else if (vendorExt != null) {
            app.startActivity(new Intent(app, me.zennerel.lark.main.activity.LaunchActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ext", vendorExt));
            vendorExt = null;
        } else if (shown.isEmpty()) {
            say("  no notification shown");
            return;
        } else {
            shown.get(shown.size() - 1).contentIntent.send();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return;
        say("  started " + next.getComponent().getShortClassName());
        Activity started = launch(next);
        settle(300);
        if (started.getClass().getName().equals(me.zennerel.lark.main.activity.LaunchActivity.class.getName()) && started.isFinishing()) {
            say("  the launcher refused the signature check; the start goes on behind the check");
            goOnBehindCheck(started);
        }
    }

    /**
     * What the system does with a tapped link: a VIEW intent with the URL (browsable), in a new task, to the app's screen whose
     * filter takes it. When that screen hands on to the launcher, the launcher refuses the signature check as at the start,
     * and the start goes on behind the check.
     */
    void link(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        if (found.isEmpty()) { say("  no screen of the app takes " + url); return; }
        try {
            say("  started " + found.get(0).activityInfo.name);
            launch(view.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Intent next = shadowOf(app).peekNextStartedActivity();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getClassName().equals(app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name)) return;
            say("  started " + next.getComponent().getShortClassName());
            Activity launcher = launch(shadowOf(app).getNextStartedActivity());
            settle(300);
            if (launcher.isFinishing() && front() == null) {
                say("  the launcher refused the signature check; the start goes on behind the check");
                goOnBehindCheck(launcher);
            }
        } catch (Exception e) {
            say("  link: " + e);
        }
    }

    void touch(View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The device's gallery: MediaStore's image rows (path, date, type, size) that the album screens ask for. */
    static class Gallery extends android.content.ContentProvider {
        final List<String> paths;

        Gallery(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            for (String path : paths) c.addRow(new Object[] {path, new File(path).lastModified() / 1000, "image/png", new File(path).length()});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    View find(Activity a, String idName) {
        if (a == null) return null;
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");
        Dialog d = dialog();
        View v = null;
        // Rows of a list share their views' ids: the shown one is taken.
        if (d != null && d.isShowing() && id != 0) v = shown(d.getWindow().getDecorView(), id);
        // A menu shown as a popup window.
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && w != null && w.isShowing() && id != 0) v = w.getContentView().findViewById(id);
        // A floating window over the screen (an order's notice).
        for (View f : floating()) if (v == null && id != 0) v = shown(f, id);
        if (v == null && id != 0) v = shown(a.getWindow().getDecorView(), id);
        return v != null ? v : id == 0 ? null : a.findViewById(id);
    }

    /** The services that screens bind, served once the main screen opens. */
    static final String[] SCREEN_SERVICES = {"me.zennerel.im.anonymous.match.AnonymousImMatchService",
            "me.zennerel.call.garrotor.GarrotorService", "me.zennerel.live.service.LiveRoomService",
            "me.zennerel.live.service.ScreenRecordService", "me.zennerel.call.service.CallOutService",
            "me.zennerel.call.service.CallInService"};

    static View shown(View r, int id) {
        if (r.getId() == id && r.isShown()) return r;
        if (r instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) r).getChildCount(); i++) {
            View x = shown(((ViewGroup) r).getChildAt(i), id);
            if (x != null) return x;
        }
        return r == r.getRootView() ? r.findViewById(id) : null;
    }

    /** The intent as the other screen gets it from the system: a copy of it and its extras, through a parcel (an intent that can't be parcelled is handed on as it is). */
    static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(StartApp.class.getClassLoader());
            return copy;
        } catch (RuntimeException e) {
            return intent;
        } finally {
            p.recycle();
        }
    }

    Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) finishAndDestroy(c);
            stack.clear();
        }
        // A singleTask screen that is open comes to the front with the new intent; the screens above it close, as the system does.
        ActivityController<? extends Activity> open = null;
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)
                for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == cls && !c.get().isFinishing()) open = c;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            open = null;
        }
        if (open != null) {
            for (ActivityController<? extends Activity> c : stack.subList(stack.indexOf(open) + 1, stack.size())) if (!c.get().isFinishing()) c.get().finish();
            open.newIntent(intent);
            if (paused.remove(open.get())) open.resume();
            return open.get();
        }
        if (inBack) {
            // A start brings the app's task back to the front: its top screen starts again, and a singleTop screen on top takes the new intent.
            inBack = false;
            ActivityController<? extends Activity> top = null;
            for (ActivityController<? extends Activity> c : stack) if (c.get() == front()) top = c;
            if (top != null && paused.remove(top.get())) top.restart().resume();
            if (top != null && top.get().getClass() == cls && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(intent) == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP)) {
                top.newIntent(intent);
                return top.get();
            }
        }
        if (!screenServicesServed && cls.getSimpleName().equals("MainActivity")) {
            screenServicesServed = true;
            serveBoundServices(RuntimeEnvironment.getApplication(), SCREEN_SERVICES);
        }
        // The screen below is paused, as the system pauses it, and resumed when it is in front again.
        for (ActivityController<? extends Activity> below : stack) if (below.get() == front() && paused.add(below.get())) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, parcelled(intent));
        stack.add(c);
        c.setup();
        // With "frames now" each animation ends at once: a view animation that repeats for ever (a live avatar's pulse) ends after its round.
        View decor = c.get().getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(() -> { if (android.animation.ValueAnimator.getDurationScale() == 0f) endRepeats(decor); return true; });
        return c.get();
    }

    static void endRepeats(View v) {
        android.view.animation.Animation a = v.getAnimation();
        List<android.view.animation.Animation> all = a instanceof android.view.animation.AnimationSet ? new ArrayList<>(((android.view.animation.AnimationSet) a).getAnimations()) : new ArrayList<>();
        if (a != null) all.add(a);
        for (android.view.animation.Animation x : all) if (x.getRepeatCount() == android.view.animation.Animation.INFINITE) x.setRepeatCount(0);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) endRepeats(((ViewGroup) v).getChildAt(i));
    }

    static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    void finishAndDestroy(ActivityController<? extends Activity> c) {
        try {
            if (!c.get().isFinishing()) c.get().finish();
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            say("  (closing " + c.get().getClass().getSimpleName() + ": " + e + ")");
        }
    }

    /** Runs the main looper while background work (network) comes back, and starts the activities the app asked for. */
    void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Activity caller = front();
                ShadowActivity.IntentForResult r = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                if (next.getComponent() == null) {
                    say("  (started outside the app: " + next + ")");
                    if (r != null && r.intent == next) outside = new Object[] {r.requestCode, next};
                    continue;
                }
                try {
                    say("  started " + next.getComponent().getShortClassName());
                    if (r != null && r.intent == next) shadowOf(caller).getNextStartedActivityForResult();
                    Activity started = launch(next);
                    // A plain start (request code -1) hands no result back.
                    if (r != null && r.intent == next && r.requestCode >= 0) callers.put(started, new Object[] {caller, next});
                } catch (Exception e) {
                    say("  could not start " + next.getComponent().getClassName() + ": " + e);
                    if (r != null && r.intent == next) outside = new Object[] {r.requestCode, next};
                }
            }
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // A started service: created once, then handed each start command, as the system does.
                try {
                    String name = next.getComponent().getClassName();
                    android.app.Service service = services.get(name);
                    if (service == null) {
                        say("  started service " + next.getComponent().getShortClassName());
                        service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class)).create().get();
                        services.put(name, service);
                    }
                    service.onStartCommand(next, 0, ++startId);
                } catch (Exception | LinkageError e) {
                    say("  could not start service " + next + ": " + e);
                }
            }
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
                // A screen's service, unbound and stopped when its screen ends, is destroyed as the system destroys it; the next bind gets a new one.
                String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
                android.app.Service stopped = name.equals("me.zennerel.core.service.CoreService") ? null : services.remove(name);
                if (stopped != null) {
                    say("  stopped service " + next.getComponent().getShortClassName());
                    stopped.onDestroy();
                    if (java.util.Arrays.asList(SCREEN_SERVICES).contains(name)) serveBoundServices(RuntimeEnvironment.getApplication(), name);
                }
            }
            // A screen that moved its task back while in front (one that starts another screen at once stays behind it).
            Activity top = front();
            for (ActivityController<? extends Activity> c : stack) {
                if (!shadowOf(c.get()).isTaskMovedToBack()) continue;
                org.robolectric.util.ReflectionHelpers.setField(shadowOf(c.get()), "isTaskMovedToBack", false);
                if (c.get() != top) continue;
                say("  the app's task went to the back: the home screen shows");
                inBack = true;
                home();
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    finishAndDestroy(c);
                    stack.remove(c);
                    Object[] cr = callers.remove(c.get());
                    if (cr != null && !((Activity) cr[0]).isFinishing()) {
                        say("  result " + shadowOf(c.get()).getResultCode() + " back to " + cr[0].getClass().getSimpleName());
                        shadowOf((Activity) cr[0]).receiveResult((Intent) cr[1], shadowOf(c.get()).getResultCode(), parcelled(shadowOf(c.get()).getResultIntent()));
                    }
                    for (ActivityController<? extends Activity> below : stack) if (below.get() == front() && paused.remove(below.get())) below.resume();
                }
            }
            // A virtual display (screen capture) shows the screen as it is now.
            Activity shown = front();
            if (shown != null && !inBack && ScreenCapture.capturing()) ScreenCapture.show(render(shown.getWindow().getDecorView(), windowsOver(shown), false));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog that shows (a dismissed loading dialog may be newer) over the screen in front (not one left over a screen below). */
    Dialog dialog() {
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && (owner(x) == null || owner(x) == front())) d = x;
        return d;
    }

    /** The screen a dialog shows over: its owner, else the activity its context wraps. */
    static Activity owner(Dialog x) {
        if (x.getOwnerActivity() != null) return x.getOwnerActivity();
        for (android.content.Context c = x.getContext(); c instanceof android.content.ContextWrapper; c = ((android.content.ContextWrapper) c).getBaseContext())
            if (c instanceof Activity) return (Activity) c;
        return null;
    }

    Activity front() {
        for (int i = stack.size() - 1; i >= 0; i--) if (!stack.get(i).get().isFinishing()) return stack.get(i).get();
        return null;
    }

    void show(String label) throws IOException {
        Activity a = front();
        say("[" + label + "] front: " + (inBack ? "(the home screen; the app's task is in the back)" : a == null ? "(none)" : a.getClass().getName()));
        for (View f : floating()) say("  floating window: " + f.getClass().getSimpleName());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) say("  toast: " + toast);
        // What the app asked the backend since the last step.
        List<String> requests = backend.requests();
        for (int i = requestsShown; i < requests.size(); i++) say("  request: " + requests.get(i));
        requestsShown = requests.size();
        if (a == null) return;
        View root = a.getWindow().getDecorView();
        Dialog d = dialog();
        List<String> texts = new ArrayList<>();
        if (!inBack) collect(root, texts);
        for (String t : texts) say("  text: " + t);
        if (d != null && d.isShowing() && d.getWindow() != null) {
            List<String> dt = new ArrayList<>();
            collect(d.getWindow().getDecorView(), dt);
            for (String t : dt) say("  dialog text: " + t);
        }
        // A control that a user can't see or reach: shown, with a click listener or taking text, yet blank or off the window.
        List<String> unseen = new ArrayList<>();
        unseen(root, root, unseen);
        if (d != null && d.isShowing() && d.getWindow() != null) unseen(d.getWindow().getDecorView(), d.getWindow().getDecorView(), unseen);
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (w != null && w.isShowing() && w.getContentView() != null) unseen(w.getContentView(), w.getContentView(), unseen);
        for (String u : unseen) say("  unseen: " + u);
        String name = label.replaceAll("[^A-Za-z0-9]+", "_");
        File png = new File(outDir, String.format("%02d-%s.png", shot++, name.substring(0, Math.min(80, name.length()))));
        savePng(root, inBack ? new ArrayList<>() : windowsOver(a), png, inBack);
        say("  screen: " + png.getPath());
    }

    /** The first shown view whose text is TEXT (~TEXT: holds it); one on the screen before one off it (a pager's other page). */
    View withText(View v, String text) {
        List<View> found = new ArrayList<>();
        withText(v, text, found);
        for (View f : found) if (f.getGlobalVisibleRect(new android.graphics.Rect())) return f;
        return found.isEmpty() ? null : found.get(0);
    }

    void withText(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
        if (t != null && (text.startsWith("~") ? t.toString().contains(text.substring(1)) : text.contentEquals(t))) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) withText(g.getChildAt(i), text, found);
        }
    }

    void unseen(View root, View v, List<String> out) {
        if (!v.isShown()) return;
        if (v.hasOnClickListeners() || v instanceof EditText) {
            String id = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
            android.graphics.Rect r = new android.graphics.Rect();
            if (v.getWidth() == 0 || v.getHeight() == 0) out.add(id + " has no size");
            else if (!showsSomething(v)) out.add(id + " shows no text, hint, drawable or background");
            else {
                int[] c = globalCentre(v);
                if (!scrolls(v, root) && !(v.getGlobalVisibleRect(r) && r.contains(c[0], c[1])))
                    out.add(id + " lies where the window can't scroll to (centre " + c[0] + "," + c[1] + ")");
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) unseen(root, ((ViewGroup) v).getChildAt(i), out);
    }

    /** The view's centre in the window, through its rotation, scale and translation (a spinning view's centre stays put). */
    static int[] globalCentre(View v) {
        int[] at = new int[2];
        float[] c = {v.getWidth() / 2f, v.getHeight() / 2f};
        if (!(v.getParent() instanceof View)) {
            v.getLocationInWindow(at);
            return new int[] {at[0] + (int) c[0], at[1] + (int) c[1]};
        }
        View parent = (View) v.getParent();
        parent.getLocationInWindow(at);
        v.getMatrix().mapPoints(c);
        return new int[] {at[0] + v.getLeft() - parent.getScrollX() + (int) c[0], at[1] + v.getTop() - parent.getScrollY() + (int) c[1]};
    }

    /** A view inside a list, pager or scroll view is reached by scrolling. */
    static boolean scrolls(View v, View root) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View && p != root; p = p.getParent())
            if (p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof android.widget.AbsListView || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof androidx.viewpager.widget.ViewPager)
                return true;
        return false;
    }

    static boolean showsSomething(View v) {
        if (v.getBackground() != null) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0) return true;
            for (android.graphics.drawable.Drawable x : t.getCompoundDrawables()) if (x != null) return true;
        }
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        if (v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).getButtonDrawable() != null) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && showsSomething(c)) return true;
        }
        // A view that draws itself (a custom widget) shows what it draws.
        return !(v instanceof ViewGroup) && v.getClass().getName().indexOf("android.") != 0 && !(v instanceof TextView) && !(v instanceof android.widget.ImageView);
    }

    void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (v instanceof EditText && ((EditText) v).getHint() != null) out.add("(hint) " + ((EditText) v).getHint());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The windows shown over the activity, in the order the screen stacks them: its dialogs and bottom sheets, and popups over these. */
    static List<View> windowsOver(Activity a) {
        List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        List<View> over = new ArrayList<>();
        View decor = a.getWindow().getDecorView();
        withSubWindows(views, decor, over);
        // The activity's dialogs (above it, whenever they were added), each with its own popups over it.
        for (View v : views)
            if (v != decor && v.getLayoutParams() instanceof WindowManager.LayoutParams && v.isShown()
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).token == a.getWindow().getAttributes().token) {
                over.add(v);
                withSubWindows(views, v, over);
            }
        return over;
    }

    /** The shown windows attached to a window (its popups and panels), in the order they came. */
    static void withSubWindows(List<View> views, View window, List<View> out) {
        for (View v : views) {
            if (!(v.getLayoutParams() instanceof WindowManager.LayoutParams) || !v.isShown() || window.getWindowToken() == null) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (lp.token == window.getWindowToken() && lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                out.add(v);
                withSubWindows(views, v, out);
            }
        }
    }

    static void savePng(View root, List<View> over, File file, boolean home) throws IOException {
        Bitmap bmp = render(root, over, home);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen: the window ROOT and the windows OVER it (or the home screen, white). */
    static Bitmap render(View root, List<View> over, boolean home) {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        int w = root.getWidth() > 0 ? root.getWidth() : dm.widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : dm.heightPixels;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        if (!home) root.draw(canvas);
        // Each window over it where the screen puts it, a dialog's dimmed background first.
        for (View v : over) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            // Where the window manager places it: by its gravity and offsets on the screen (Robolectric leaves every window at 0,0).
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(android.view.Gravity.getAbsoluteGravity(lp.gravity, v.getLayoutDirection()), v.getWidth(), v.getHeight(), new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        // The app's floating windows over the screen (gravity END|TOP: x counts from the right).
        for (View f : floating()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) f.getLayoutParams();
            canvas.save();
            canvas.translate(w - lp.x - f.getWidth(), lp.y);
            f.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }

    void say(String line) {
        System.out.println(line);
        report.println(line);
    }

    @After
    public void tearDown() {
        if (report != null) report.close();
    }
}
