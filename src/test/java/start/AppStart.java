/*
 * Resolves the launcher activity by asking the package manager for MAIN/LAUNCHER activities in the
 * app's own package, then builds it. It pumps the main looper until loaded() holds or 20 seconds
 * pass, and then runs a short extra settling pass. Afterwards it prints the action bar title and
 * the rows the list has laid out, then draws the decor view into a bitmap and saves it as the PNG.
 * billing() is called before the activity is built because the subscription check runs at start.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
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

import com.obmevex.wiiudaily.ServerRule;

/**
 * The start command (the host's part, not a test of the normal run): starts the replacement
 * server, points the app's address preferences at it, launches the manifest's launcher activity,
 * runs it until the loading ends, prints the title and the list, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The replacement server, with the app's address preferences pointed at it. */
    @Rule
    public ServerRule site = new ServerRule();

    @Test
    public void start() throws Exception {
        // The store's billing service, for the subscription check at start: the replacement's products, unpaid.
        ServerRule.billing();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the package declares no launcher activity; when there are several, the
        // first match is used.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcherClass).setup();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !loaded(controller.get())) {
            // Idling runs the tasks posted to the main thread, and the sleep gives background work
            // time to post its results between passes.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // After loading ends, 20 more passes with about 400 ms of sleep let late posted work
        // finish before anything is read or drawn.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Activity activity = controller.get();
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // getChildCount counts only the rows laid out on screen, not the adapter's full size; a
        // null list prints no rows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, com.obmevex.wiiudaily.R.id.article_title) + " | "
                    + text(row, com.obmevex.wiiudaily.R.id.article_date) + " | "
                    + text(row, com.obmevex.wiiudaily.R.id.article_author));
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so the decor view must have been laid
        // out by this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static boolean loaded(Activity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Both conditions are required: the first-run flag alone can be set before the list has
        // any rows.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("first_run_complete", false)
                && list != null && list.getChildCount() > 0;
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
