/*
 * Runs one search request per refresh() call. The request is built and sent on a new thread, and
 * the JSON array it gets back becomes AlbumData, ChaptersData and RadioData items. The outcome
 * then goes to the caller's Handler on that handler's thread. Each call starts its own thread, so
 * after overlapping calls mData holds whichever answer arrived last.
 */
package cn.soltetro.protocol;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import cn.soltetro.speakerdmem.R;
import cn.soltetro.speakerdmem.lib.BaseFragmentActivity;
import cn.soltetro.utils.LogUtils;

/**
 * Search requests to the content server. refresh() asks the search address on a background thread;
 * back on the handler's thread mData takes the answer and the handler gets 300, or another value
 * when the server could not be reached, answered with an error status or with something unreadable.
 * The search address is the setting "search_address" of the preferences "settings", by default
 * R.string.search_address.
 */
public class SearchPage {
    /**
     * The what of the message when an answer was read; callers compare msg.what with it.
     */
    public static final int SEARCH_OK = 300;
    /**
     * Sent for every failure: no connection, a status other than 200, or a body that is not the
     * expected JSON.
     */
    private static final int SEARCH_FAILED = 301;

    /**
     * Replaced, not filled, on each good answer and left alone on a failure, so after
     * SEARCH_FAILED it still holds the previous answer.
     */
    public ArrayList<GeneralBaseData> mData = new ArrayList<GeneralBaseData>();

    private final Handler handler;
    private final BaseFragmentActivity activity;
    private boolean showWaitDialog = true;

    public SearchPage(Handler handler, BaseFragmentActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    /** true shows the activity's wait indicator while a request runs; false leaves it alone. */
    public void setShowWaitDialogState(boolean show) {
        showWaitDialog = show;
    }

    /**
     * Call from the UI thread, since it may show the wait indicator. data's fields are read later
     * on the worker thread, so changing them after the call changes the request.
     */
    public void refresh(final UploadSearchData data) {
        if (showWaitDialog) {
            activity.showWaitGIF();
        }
        // Read once per call, so a changed setting takes effect from the next search.
        final String address = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("search_address", activity.getString(R.string.search_address));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<GeneralBaseData> answer = null;
                try {
                    // Example: type chapter, kwd jazz, offset 20, size 10 and album a1 give
                    // address?type=chapter&kwd=jazz&offset=20&size=10&album=a1. kwd and album are
                    // UTF-8 URL-encoded, and album is left out when null.
                    String url = address + "?type=" + data.type + "&kwd=" + URLEncoder.encode(data.kwd, "UTF-8")
                            + "&offset=" + data.offset + "&size=" + data.size
                            + (data.album == null ? "" : "&album=" + URLEncoder.encode(data.album, "UTF-8"));
                    answer = parse(get(url));
                } catch (IOException | JSONException e) {
                    LogUtils.d("search failed: " + e);
                }
                // A final copy, because answer is reassigned and the inner Runnable can capture
                // only final locals.
                final ArrayList<GeneralBaseData> result = answer;
                // From here on the code runs on the handler's thread, so mData is assigned and the
                // views change there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read now, at completion, not as it was when the request
                        // began.
                        if (showWaitDialog) {
                            activity.hideWaitGIF();
                        }
                        if (result != null) {
                            mData = result;
                        }
                        // dispatchMessage calls handleMessage at once on this thread, after mData
                        // is set, so the handler sees the new list.
                        handler.dispatchMessage(handler.obtainMessage(result != null ? SEARCH_OK : SEARCH_FAILED));
                    }
                });
            }
        }).start();
    }

    /**
     * A blocking GET with 10-second connect and read timeouts. It returns the whole body decoded
     * as UTF-8, throws IOException on any status but 200, and always disconnects.
     */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB pieces until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Expects a JSON array of objects, each with string type, id and name. An unknown type or a
     * missing field throws and fails the whole answer rather than skipping one item. An empty
     * array gives an empty list, which still counts as a good answer.
     */
    private static ArrayList<GeneralBaseData> parse(String body) throws JSONException {
        JSONArray items = new JSONArray(body);
        ArrayList<GeneralBaseData> list = new ArrayList<GeneralBaseData>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject object = items.getJSONObject(i);
            String type = object.getString("type");
            GeneralBaseData item;
            if ("album".equals(type)) {
                item = new AlbumData();
            } else if ("chapter".equals(type)) {
                ChaptersData chapter = new ChaptersData();
                // A missing album field does not fail the item, unlike id and name.
                chapter.album = object.optString("album");
                item = chapter;
            } else if ("radio".equals(type)) {
                item = new RadioData();
            } else {
                throw new JSONException("unknown type " + type);
            }
            item.id = object.getString("id");
            item.name = object.getString("name");
            list.add(item);
        }
        return list;
    }
}
