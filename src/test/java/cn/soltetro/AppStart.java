package cn.soltetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.soltetro.stereo.activity.StereoActivity;

/**
 * The app's start under Robolectric, the host here; not a test, and the plain test run leaves it
 * out (README). Starts the launcher, or the activity of -Dactivity with the extras of -Dkwd and
 * -Dinto_resouce_state, lets the main looper run while the search server answers, and prints the
 * texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Class<? extends Activity> screen = Class.forName(System.getProperty("activity", StereoActivity.class.getName()))
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (System.getProperty("kwd") != null) {
            intent.putExtra("kwd", System.getProperty("kwd"));
        }
        if (System.getProperty("into_resouce_state") != null) {
            intent.putExtra("into_resouce_state", Integer.parseInt(System.getProperty("into_resouce_state")));
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
