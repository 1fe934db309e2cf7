package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.milazo.hardwareassistant.more.More_set;
import com.milazo.hardwareassistant.more.UmengFeedBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

/** Sign-in, registration, the account screen, the collections hub, settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String REGISTER = "https://account.siteaccounts.example/user/register?sid=16";

    @Before
    public void server() throws Exception {
        Home.waitForServer();
        MainActivity.head_img_drawable = null;
    }

    @Test
    public void signInFillsPrefsAndHeader() throws Exception {
        MainActivity home = Home.start();
        home.findViewById(R.id.tab4).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_warrning_lay).getVisibility());
        home.findViewById(R.id.please_login_btn).performClick();
        LoginActivity login = signIn(Home.next(home), "alice", "alice123");
        Home.await(login::isFinishing);

        SharedPreferences prefs = prefs();
        assertEquals("1", prefs.getString("uid", ""));
        assertEquals("爱丽丝", prefs.getString("nickname", ""));
        assertEquals("http://www.site.example/files/avatar1.png", prefs.getString("avatar", ""));
        assertEquals(32, prefs.getString("token", "").length());
        assertTrue(prefs.getString("cookie", "").startsWith("SID="));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.userinfo_lay).getVisibility());
        assertEquals("爱丽丝", ((TextView) home.findViewById(R.id.username_text)).getText().toString());
        awaitAvatar();
    }

    @Test
    public void signInChecksInputAndPassword() throws Exception {
        MainActivity home = Home.start();
        home.findViewById(R.id.tab4).performClick();
        home.findViewById(R.id.please_login_btn).performClick();
        LoginActivity login = signIn(Home.next(home), " ", "x");
        assertEquals(home.getString(R.string.username_empty_error), ShadowToast.getTextOfLatestToast());
        signIn(login, "alice", " ");
        assertEquals(home.getString(R.string.psw_empty_error), ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no loading dialog", ShadowDialog.getLatestDialog());

        signIn(login, "alice", "wrong");
        Home.await(() -> home.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("token", ""));
        assertEquals("", prefs().getString("cookie", ""));
    }

    @Test
    public void registrationPageCreatesAUserWhoCanSignIn() throws Exception {
        MainActivity home = Home.start();
        home.findViewById(R.id.tab4).performClick();
        home.findViewById(R.id.please_login_btn).performClick();
        LoginActivity login = Home.next(home);
        login.findViewById(R.id.register_btn).performClick();
        WebViewBox box = Home.next(login);
        assertEquals(REGISTER, shadowOf((WebView) box.findViewById(R.id.webview)).getLastLoadedUrl());

        // what the page's form posts when the user fills it in
        assertTrue(http(REGISTER, null).contains("<form method=\"post\""));
        String name = "carol" + System.nanoTime();
        assertTrue(http(REGISTER, "username=" + name + "&password=pw1&nickname=" + URLEncoder.encode("卡罗尔", "UTF-8")).contains("注册成功"));

        signIn(login, name, "pw1");
        Home.await(login::isFinishing);
        assertEquals("卡罗尔", prefs().getString("nickname", ""));
    }

    @Test
    public void accountScreenShowsUserAndSignsOut() throws Exception {
        String token = signedIn("bob", "bob123");
        MainActivity home = Home.start();
        home.findViewById(R.id.tab4).performClick();
        awaitAvatar();
        home.findViewById(R.id.userinfo_lay).performClick();
        UserInfoActivity info = Home.next(home);
        assertEquals("鲍勃", ((TextView) info.findViewById(R.id.userinfo_name)).getText().toString());
        assertSame(MainActivity.head_img_drawable, info.findViewById(R.id.userinfo_head_img).getBackground());

        info.findViewById(R.id.logout_btn).performClick();
        Home.await(info::isFinishing);
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(http(FavoritesTest.LIST + "?site=cndzz&token=" + token, null).contains("\"error\""));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_warrning_lay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.userinfo_lay).getVisibility());
    }

    @Test
    public void hubSendsSignedOutUserToLoginAndOpensEachList() throws Exception {
        MainActivity home = Home.start();
        MyCollectedActivity hub = Home.open(home, R.id.tab4, R.id.content4_listview, 0);
        hub.findViewById(R.id.pdf_collected_text).performClick();
        assertEquals(LocalCollectedActivity.class.getName(), started(hub));
        hub.findViewById(R.id.circuit_collected_text).performClick();
        assertEquals(LoginActivity.class.getName(), started(hub));
        assertFalse(hub.isFinishing());

        int[] rows = { R.id.info_collected_text, R.id.circuit_collected_text, R.id.d5_collected_text, R.id.dismantling_collected_text };
        Class<?>[] lists = { NewsCollectedActivity.class, CircuitCollectedActivity.class, D5CollectedActivity.class, DismantlingCollectedActivity.class };
        for (int i = 0; i < rows.length; i++) {
            prefs().edit().putString("token", "t").commit(); // the last list's answer clears it
            hub.findViewById(rows[i]).performClick();
            assertEquals(lists[i].getName(), started(hub));
        }
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        MainActivity home = Home.start();
        File cached = new File(home.getCacheDir(), "volley/entry");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        More_set set = Home.open(home, R.id.tab4, R.id.content4_listview, 1);
        set.findViewById(R.id.d5_set_clean_layout).performClick();
        assertEquals(set.getString(R.string.clean_notice), set.noticeDialog_title.getText().toString());
        set.noticeDialog_confirm.performClick();
        assertEquals("缓存清理完毕！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.getCacheDir().list().length);
    }

    @Test
    public void feedbackOpensAMailToTheTeam() throws Exception {
        MainActivity home = Home.start();
        UmengFeedBack feedback = Home.open(home, R.id.tab4, R.id.content4_listview, 2);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(feedback.isFinishing()); // no empty screen is left behind
    }

    /** Waits for the header's avatar; the image loader hands its answers over after a delay. */
    static void awaitAvatar() throws Exception {
        Home.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return MainActivity.head_img_drawable != null;
        });
    }

    static LoginActivity signIn(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.login_username_edit)).setText(user);
        ((TextView) login.findViewById(R.id.login_psw_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Signs in through the account API and stores what LoginActivity stores; returns the token. */
    static String signedIn(String user, String password) throws Exception {
        JSONObject o = new JSONObject(http("http://www.appvendor.example/app/user_api/login", "username=" + user + "&password=" + password));
        prefs().edit().putString("token", o.getString("token")).putString("uid", o.getJSONObject("user").getString("uid"))
                .putString("nickname", o.getJSONObject("user").getString("nickname"))
                .putString("avatar", o.getJSONObject("user").getString("avatar")).commit();
        return o.getString("token");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, 0);
    }

    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** GET, or POST of a form when form is not null; returns the body. */
    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
