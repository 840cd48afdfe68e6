package veltaren.feitian.com.utils;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import veltaren.feitian.com.R;

/**
 * Sets up the shared title bar (custom_toolBar) of a screen. Works on the Toolbar view itself,
 * so plain Activities can use it as well as AppCompat ones.
 */
public class MyToolBar {

    /**
     * Shows the title, and as the flags say (false: shown) a back arrow that finishes the activity,
     * btn_toolbar_question and btn_toolbar_add (the caller sets its text and click).
     */
    public static void toolbarShow(final Activity activity, Toolbar toolbar, boolean hideBack,
                                   String title, boolean hideQuestion, boolean hideAdd) {
        toolbar.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            toolbar.setTitle("");
            titleView.setText(title);
        } else {
            toolbar.setTitle(title);
        }

        if (!hideBack) {
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        show(activity, toolbar, R.id.btn_toolbar_question, !hideQuestion);
        show(activity, toolbar, R.id.btn_toolbar_add, !hideAdd);
    }

    /** Shows or hides a title bar button, looked up in the toolbar first, then in the screen. */
    private static void show(Activity activity, Toolbar toolbar, int id, boolean visible) {
        View button = toolbar.findViewById(id);
        if (button == null) {
            button = activity.findViewById(id);
        }
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
