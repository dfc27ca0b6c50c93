package cn.soltetro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import searchserver.SearchServer;

/**
 * Starts the search server stand-in of stubs/ once, points the app's search address at it, and
 * runs the main looper while answers come in.
 */
public final class TestSupport {
    private static HttpServer server;

    /** The search address of the running stand-in, followed by path. */
    public static String useSearchServer(String path) throws IOException {
        if (server == null) {
            server = SearchServer.start(0, Paths.get("stubs/searchserver/catalogue.tsv"));
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("search_address", address).commit();
        return address;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The view of row position of a list, headers and footers counted, as the list makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the load-more row at the end of a pull-down list. */
    public static void tapLoadMore(ListView list) {
        ((ViewGroup) row(list, list.getAdapter().getCount() - 1)).getChildAt(0).performClick();
    }
}
