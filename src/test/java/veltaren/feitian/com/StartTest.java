package veltaren.feitian.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTestBase {

    static void png(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/start-notes/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static void pause(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    void explore(Activity a, String brand) throws Exception {
        View root = a.getWindow().getDecorView();
        pause(3000);
        System.out.println("== " + brand + " home: " + texts(root));
        png(a, brand + "-home");
        int[] ids = {R.id.rdbtn2, R.id.rdbtn3, R.id.rdbtn4, R.id.rdbtn5, R.id.rdbtn1};
        for (int id : ids) {
            a.findViewById(id).performClick();
            pause(2000);
            System.out.println("== " + brand + " tab " + ((android.widget.TextView) a.findViewById(id)).getText() + ": " + texts(root));
            png(a, brand + "-tab-" + id);
        }
        a.onBackPressed();
        System.out.println("== toast " + ShadowToast.getTextOfLatestToast() + " finishing=" + a.isFinishing());
        a.onBackPressed();
        System.out.println("== finishing=" + a.isFinishing());
    }

    @Test
    public void feitianExplore() throws Exception {
        explore(Robolectric.buildActivity(veltaren.feitian.com.activity.MainActivity.class).setup().get(), "F");
    }

    @Test
    public void duotianExplore() throws Exception {
        explore(Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get(), "D");
    }
}
