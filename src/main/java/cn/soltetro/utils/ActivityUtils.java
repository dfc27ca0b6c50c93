package cn.soltetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.soltetro.speakerdmem.lib.WebViewActivity;

public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens url in the app's own web page under the given title; extra is not used by the page. */
    public static void startWebView(Context context, String url, String title, String extra) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
