/*
 * Robolectric tests of the app's start and of how WeChat login answers are broadcast. Before each
 * test, StartApp is given the shared Backend. The launcher test finds the launcher through the
 * package manager and builds it. It then calls LaunchPresenter by reflection, with the launcher
 * activity as its argument, and builds whichever screen the presenter starts. The StartApp test
 * sets up a run through system properties. The WeChat tests gather every broadcast for the
 * socialize LOGIN action while WeChatEntryActivity handles a response.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.socialize.wechat.WeChatEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts from its manifest's launcher: the launcher refuses the signature check (no build
 * carries the release signature), and behind the check its presenter opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.shared();
        // Runs before each test, so the backend is in place before any activity of that test is
        // built.
        StartApp.pointAppAt(backend);
    }


    @Test
    public void launcherGoesOnToLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("me.zennerel.lark.LarkApplication", app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first activity that matches the launcher intent, and it throws if the
        // manifest declares none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setClassName makes the main/launcher intent explicit, so the activity receives the
        // intent it would get from a home screen; setup() takes it through create, start and
        // resume.
        Activity launch = Robolectric.buildActivity(cls, main.setClassName(app, cls.getName())).setup().get();
        // Runs the tasks posted to the main thread, such as a finish or a toast that the launcher
        // queued.
        shadowOf(Looper.getMainLooper()).idle();

        // getIdentifier gives 0 when no string has this name, and getString(0) then throws instead
        // of comparing.
        int refused = app.getResources().getIdentifier("app_signature_check_failed", "string", app.getPackageName());
        assertTrue(launch.isFinishing());
        assertEquals(app.getString(refused), ShadowToast.getTextOfLatestToast());

        Object presenter = Class.forName("app.launch.LaunchPresenter").getConstructor(cls).newInstance(launch);
        // The null ad is cast to Object so that invoke passes it as one argument; a bare null
        // would be taken as the whole argument array.
        presenter.getClass().getMethod("routeToNextPage", Class.forName("me.zennerel.model.data.main.ADs$AD")).invoke(presenter, (Object) null);
        // Takes the oldest activity start recorded on the application's shadow; it is null if
        // routeToNextPage started nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        String screen = next.getComponent().getClassName();
        // The screen name is the failure message, so a failed check shows which screen was opened.
        assertTrue(screen, screen.endsWith(".PhoneLoginActivity") || screen.endsWith(".LoginActivity"));
        Activity login = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup().get();
        assertTrue(!login.isFinishing());
    }

    @Test
    public void theStartWaitsForTheAppsOwnRouteAndBackClosesTheOpenDialogFirst() throws Exception {
        // The run is configured through system properties set before StartApp is built: a fresh
        // temporary directory for each run and the single step back.
        System.setProperty("start.out", java.nio.file.Files.createTempDirectory("start").toString());
        System.setProperty("start.steps", "back");
        StartApp run = new StartApp();
        try {
            run.start();
        } finally {
            run.tearDown();
            System.clearProperty("start.steps");
        }
        // A name that ends in LoginActivity also matches PhoneLoginActivity, so exactly one login
        // screen of either kind may be on the stack.
        long logins = run.stack.stream().filter(c -> c.get().getClass().getSimpleName().endsWith("LoginActivity")).count();
        assertEquals(1, logins);
        assertNotNull(run.front());
        assertNull(run.dialog());
    }

    @Test
    public void aWeChatLoginsCodeIsExchangedForItsUsersOpenId() throws Exception {
        StartApp.reachWeChat(new stubs.wechat.WeChatOAuthServer());
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> answers = new ArrayList<>();
        // Registered before the request is sent, so no broadcast is missed; answers keeps them in
        // order of arrival.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("me.zennerel.socialize.LOGIN"));
        // Set only around sendReq and cleared even if it throws.
        System.setProperty("wechat.installed", "true");
        try {
            SendAuth.Req req = new SendAuth.Req();
            req.state = "1";
            WXAPIFactory.createWXAPI(app, "id", true).sendReq(req);
        } finally {
            System.clearProperty("wechat.installed");
        }
        // If sendReq started no activity, the intent here is null.
        Robolectric.buildActivity(WeChatEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Each pass runs the posted main-thread tasks and then sleeps 20 ms. The loop stops at the
        // first broadcast or after 10000 ms; if none came, answers.get(0) below throws.
        for (long end = System.currentTimeMillis() + 10000; answers.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wx-wechat-user", answers.get(0).getStringExtra("OPEN_ID"));
    }

    @Test
    public void aCancelledWeChatLoginIsToldAsALogin() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("me.zennerel.socialize.LOGIN"));
        // A cancelled auth response built by hand from the extras the WeChat SDK reads, so no
        // request is needed first.
        Intent cancelled = new Intent(app, WeChatEntryActivity.class)
                .putExtra("_wxapi_command_type", com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_wxapi_baseresp_errcode", com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL);
        Robolectric.buildActivity(WeChatEntryActivity.class, cancelled).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getIntExtra gives 0 when ACTION is missing, so a broadcast without it fails unless
        // LOGIN's code is 0.
        assertEquals(me.zennerel.model.thirdparty.ActionEnum.LOGIN.getCode(), answers.get(0).getIntExtra("ACTION", 0));
    }
}
