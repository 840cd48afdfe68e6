package veltaren.feitian.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import veltaren.feitian.com.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    @Test
    public void feitianStarts() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(a.getWindow().getDecorView()).contains("智能手机"));
    }

    @Test
    public void duotianStarts() throws Exception {
        final veltaren.com.duotian.activity.MainActivity a = Robolectric.buildActivity(veltaren.com.duotian.activity.MainActivity.class).setup().get();
        waitUntil(() -> texts(a.getWindow().getDecorView()).contains("智能手机"));
    }
}
