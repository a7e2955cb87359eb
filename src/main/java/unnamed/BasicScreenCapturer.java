/*
 * Renders the activity's root view into a bitmap, writes it as a PNG under the cache folder and
 * returns a FileProvider content URI for that file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws the activity's window into a PNG in the cache folder, shared through the FileProvider. */
public class BasicScreenCapturer implements ScreenCapturer {
    public final Context context;
    public final ReportLogger logger;

    public BasicScreenCapturer(Context context, ReportLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    @Override
    public Uri capture(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        // A view that has not been laid out has a width or height of 0, and createBitmap rejects
        // 0, so the bitmap is at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File(context.getCacheDir(), "bug_reports");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // The name is fixed, so each capture overwrites the previous screenshot.
        File file = new File(folder, "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match a FileProvider declared for this package, and the file must lie
        // in one of its configured paths, or this call throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".bugshaker.fileprovider", file);
    }
}
