package veltaren.feitian.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import veltaren.feitian.com.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CartPayTest extends ServerTestBase {

    @Test
    public void explore() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        loginAs(c.get(), "13800000004");
        post("addcar", "uid", "4", "shopid", "4", "qishu", "");
        post("addcar", "uid", "4", "shopid", "9", "qishu", "");
        System.out.println("CART " + post("gouwucar", "uid", "4"));
        final MainActivity a = c.setup().get();
        a.findViewById(R.id.rdbtn4).performClick();
        final ListView lv = (ListView) a.findViewById(R.id.lv_gou_wu);
        waitUntil(() -> lv.getChildCount() > 0);
        System.out.println("SCREEN " + texts(a.getWindow().getDecorView()));
    }
}
