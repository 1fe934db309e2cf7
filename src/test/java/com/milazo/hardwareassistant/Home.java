/*
 * Drives the app as a user would for the test classes: start builds the launcher activity, open
 * taps a row of a home tab, and next builds whatever screen the last one started, so tests chain
 * open and next along the app's navigation. await is the only synchronisation with network
 * threads; it idles the main looper and polls a condition. offline swaps the JVM-wide
 * ProxySelector for one step, and waitForServer blocks until the test server accepts TCP
 * connections.
 */
package com.milazo.hardwareassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: starts the app as the launcher does and follows the screens a user opens. */
public final class Home {
    private Home() {
    }

    /** MainActivity, created from the manifest's launcher entry. */
    public static MainActivity start() throws Exception {
        // Resolves the launcher entry from the manifest instead of naming a class; the cast fails
        // if that entry is not MainActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup runs create, start and resume, so the views are usable at once.
        return (MainActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
    }

    /** Shows a home tab and taps a row of one of its lists; returns the screen that opens. */
    public static <T extends Activity> T open(MainActivity home, int tabId, int listId, int position) {
        home.findViewById(tabId).performClick();
        ListView list = (ListView) home.findViewById(listId);
        // Builds the row view directly, then performItemClick fires the list's item listener with
        // it.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return next(home);
    }

    /** Builds (create, start, resume) the screen that an activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Removes the recorded intent; if nothing was started it is null and this throws, so
        // callers wait first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads), at most 15 s. */
    public static void await(Callable<Boolean> cond) throws Exception {
        // A 15-second deadline, with a 20 ms sleep between polls.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs main-thread callbacks posted by network threads before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Takes a step while the network is down (every connection is refused), then runs the main looper until cond holds. */
    public static void offline(Runnable step, Callable<Boolean> cond) throws Exception {
        // The default selector is kept and restored in finally, so later steps have their network
        // back even if this one throws.
        ProxySelector net = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Routes every URI through an HTTP proxy on the local machine, which the code
                // expects to refuse the connection.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            step.run();
            await(cond);
        } finally {
            ProxySelector.setDefault(net);
        }
    }

    /** Waits until the replacement server (started by the build) accepts connections. */
    public static void waitForServer() throws Exception {
        // The host comes from the stub.ip system property, defaulting to the loopback address.
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket s = new Socket()) {
                // Port 443 with a 500 ms connect timeout; failures retry every 200 ms for up to 30
                // s, then the last exception is rethrown.
                s.connect(new InetSocketAddress(ip, 443), 500);
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }
}
