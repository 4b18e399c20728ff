package com.galdato.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: serves a folder of feed files on localhost:8642
 * (by default stubs/server, the station server's stand-in), starts the manifest's launcher activity
 * (or the activity named by the first argument), waits until the feeds have loaded, prints the
 * visible text of the screen and writes a PNG of it to target/screen.png.
 * Run with: mvn -q test-compile exec:java [-Dexec.args="ACTIVITY_CLASS [FOLDER]"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Arguments go through system properties because JUnitCore creates the test instance itself.
     */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.activity", args[0]);
        if (args.length > 1) System.setProperty("start.folder", args[1]);
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // The exit code is 0 only when the test passed, so scripts can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("start.folder", "stubs/server"));
        try (FeedServer server = new FeedServer(folder)) {
            String name = System.getProperty("start.activity");
            // With no activity named, the manifest's launcher intent decides which activity
            // starts.
            Intent intent = name == null
                    ? RuntimeEnvironment.getApplication().getPackageManager()
                            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                    : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            View screen = activity.getWindow().getDecorView();
            String text = settle(screen);
            System.out.println("Screen of " + type.getName() + ":");
            System.out.print(text);
            // createBitmap rejects a zero width or height, so the screen must have been laid out
            // by now.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        }
    }

    /** Runs the main looper until the screen's text has stayed the same for a second (at most 20 s). */
    static String settle(View screen) throws InterruptedException {
        String last = null;
        int steady = 0;
        // Stops after 5 unchanged rounds of 200 ms, about 1 s, or after 100 rounds, about 20 s.
        for (int round = 0; round < 100 && steady < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            String text = visibleText(screen, new StringBuilder()).toString();
            // Any change of text resets the count, so only a second without change ends the wait.
            steady = text.equals(last) ? steady + 1 : 0;
            last = text;
        }
        // The last text is returned even when the screen never settled; that case is not treated
        // as a failure.
        return last;
    }

    /** Idles the main looper until the condition holds (AsyncTask results arrive there), at most 20 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 100 ms, about 20 s.
        for (int round = 0; round < 200 && !condition.getAsBoolean(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Fails the test when the time runs out before the condition holds.
        assertTrue(condition.getAsBoolean());
    }

    static StringBuilder visibleText(View view, StringBuilder out) {
        // A hidden view and everything under it add nothing.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            out.append("[web page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked in order and depth first, so the text follows the view tree.
            for (int i = 0; i < group.getChildCount(); i++) visibleText(group.getChildAt(i), out);
        }
        return out;
    }
}
