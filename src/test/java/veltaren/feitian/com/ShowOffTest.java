package veltaren.feitian.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowOffTest extends ServerTestBase {

    @Test
    public void myShowOffsFeitian() throws Exception {
        loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        Activity main = Robolectric.buildActivity(veltaren.feitian.com.activity.MainActivity.class).setup().get();
        main.findViewById(R.id.rdbtn5).performClick();
        waitUntil(() -> true);
        GridView grid = (GridView) main.findViewById(R.id.img_grid);
        System.out.println("grid children " + grid.getChildCount() + " " + texts(grid));
        grid.getChildAt(4).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        System.out.println("started " + i);
        Activity show = Robolectric.buildActivity(veltaren.feitian.com.activity.ActShowIndent.class, i).setup().get();
        waitUntil(() -> texts(show.getWindow().getDecorView()).contains("去晒单"));
        System.out.println("screen " + texts(show.getWindow().getDecorView()));
    }
}
