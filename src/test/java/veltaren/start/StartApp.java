package veltaren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import veltaren.feitian.com.ServerTestBase;

/**
 * The start command (not a test: it asserts nothing, and Maven's test run leaves it out).
 * Starts the stub server, runs a brand's launcher activity under Robolectric, prints the visible
 * texts and writes a PNG of the window to target/start-<brand>.png.
 *   mvn -B -q test -Dtest=StartApp -Dbrand=feitian     (or -Dbrand=duotian)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        String brand = System.getProperty("brand", "feitian");
        Class<? extends Activity> launcher = "duotian".equals(brand)
                ? veltaren.com.duotian.activity.MainActivity.class
                : veltaren.feitian.com.activity.MainActivity.class;
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("[" + brand + "] " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + brand + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + brand + "] window written to " + png.getAbsolutePath());
    }
}
