package yf.mws;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;
import yf.mws.ui.LoginActivity;
import yf.mws.ui.MainActivity;
import yf.mws.util.ConfigUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on a free port, with the app's server address
 * setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected StubServer server;
    private HttpServer htmlServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back.
        server = new StubServer(0);
        // Set before each test so every activity built later sends its requests to this server.
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        if (htmlServer != null) {
            htmlServer.stop(0);
        }
    }

    /** A step of a test that may throw. */
    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the server stopped, then with a server that answers an HTML page. */
    protected void whenTheServerFails(Step step) throws Exception {
        // With nothing listening, the connection is refused and the request fails.
        server.stop();
        // The reset lets the step wait for its own toast rather than one left from earlier.
        ShadowToast.reset();
        step.run();
        // The second pass answers 200 with a page that is not JSON, which the JSON check rejects.
        answerWithHtmlPage();
        ShadowToast.reset();
        step.run();
    }

    /** Points the app at a server that answers every request with an HTML page and status 200. */
    protected void answerWithHtmlPage() throws IOException {
        // Kept in a field so stopServer closes it after the test.
        htmlServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        htmlServer.createContext("/", exchange -> {
            byte[] page = "<html><body>Wi-Fi sign-in</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        htmlServer.start();
        ConfigUtil.setServerUrl(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + htmlServer.getAddress().getPort());
    }

    /** Types the name and password on the login screen and taps 登录. */
    protected static LoginActivity login(String userName, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Signs in as admin and opens the MainActivity that the login screen starts. */
    protected static MainActivity signIn() throws Exception {
        LoginActivity activity = login("admin", "123456");
        // Success finishes the login screen once its reply, posted to the main looper, is handled.
        waitFor(activity::isFinishing);
        // Robolectric only records started intents, so MainActivity is built by hand from the
        // recorded one.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    /** Scrolls to the end of the list and drags it up, as a finger pulls from the end. */
    protected static void pullFromEnd(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Scrolls by half a screen until the last row shows, since a pull from the end needs the
        // list at its end.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        int y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 50; dy <= 400; dy += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The rows that the list shows, its header and footer left out. */
    protected static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Ten rows with one header and one footer give a count of 12 and a result of 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Runs what background threads post to the main looper until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms looper time and 10 ms real sleep give background threads about 5 s
        // before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // idleFor advances only the looper clock; this real sleep lets the network threads
            // make progress.
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
