/*
 * Drives one app launch through Robolectric. It picks the activity from a system property or the
 * manifest, sets it up and runs the main looper for a while. It then walks the decor view tree to
 * print the visible texts and renders the same tree into a bitmap saved as a PNG. Native graphics
 * mode makes that drawing produce real pixels.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start under Robolectric, its host here (README): launches the manifest's launcher
 * activity, or the one named by -Dactivity=, as `am start -n` would, prints the texts on screen
 * and writes a PNG of the screen to target/. Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty or absent -Dactivity falls back to the manifest's launcher.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) name = launcher();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // The seconds property, 2 by default, lets posted work and timed animations run before the
        // screen is read.
        ShadowLooper.idleMainLooper(Long.getLong("seconds", 2), java.util.concurrent.TimeUnit.SECONDS);
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
        printTexts(root);
        // Before any layout pass the decor view can measure 0, and createBitmap throws on a zero
        // size, so 480×800 stands in.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the class, for example target/MainActivity.png. FileOutputStream
        // fails if target does not exist.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getPath());
    }

    private static String launcher() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Group 1 is the android:name of an opening tag; group 2 is its body up to the first
        // closing tag, matched lazily and across lines because of DOTALL. The [^/]> part skips
        // self-closing activity tags, which have no body.
        Matcher activity = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*[^/]>(.*?)</activity>", Pattern.DOTALL).matcher(manifest);
        while (activity.find()) {
            // The first activity in document order whose body mentions the LAUNCHER category wins.
            if (activity.group(2).contains("android.intent.category.LAUNCHER")) return activity.group(1);
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
