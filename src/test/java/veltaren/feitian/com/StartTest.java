package veltaren.feitian.com;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import veltaren.feitian.com.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    @Test
    public void feitianStarts() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StringBuilder sb = new StringBuilder();
        waitUntil(() -> { sb.setLength(0); texts(a.getWindow().getDecorView(), sb); return sb.toString().contains("智能手机"); });
        System.out.println(sb);
    }

    @Test
    public void duotianStarts() throws Exception {
        final veltaren.com.duotian.activity.MainActivity a = Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get();
        final StringBuilder sb = new StringBuilder();
        waitUntil(() -> { sb.setLength(0); texts(a.getWindow().getDecorView(), sb); return sb.toString().contains("智能手机"); });
        System.out.println(sb);
    }
}
