package cn.soltetro.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;

import cn.soltetro.protocol.UploadSearchData;

public class CommUtils {

    /** Whether the active network is a Wi-Fi one. */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Integer IntegerObject(String value) {
        return Integer.valueOf(value);
    }

    public static UploadSearchData setUploadSearchData(String type, String kwd, int offset) {
        UploadSearchData data = new UploadSearchData();
        data.type = type;
        data.kwd = kwd;
        data.offset = offset;
        return data;
    }

    /** The look the search lists share. */
    public static void initListView(ListView listView) {
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFooterDividersEnabled(false);
    }

    public static void setCacheImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
