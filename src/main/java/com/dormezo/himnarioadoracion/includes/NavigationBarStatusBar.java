package com.dormezo.himnarioadoracion.includes;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dormezo.himnarioadoracion.R;

/**
 * Colours the screen's own status bar frame with the theme, the logic of
 * Informacion.navigationBarStatusBar for the given frame. Only in portrait; on API 21 and above
 * the frame is coloured and then hidden.
 */
public class NavigationBarStatusBar {

    public NavigationBarStatusBar(Activity activity, FrameLayout statusBar) {

        Configuration configuration = activity.getResources().getConfiguration();

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                statusBar.setBackgroundColor(typedValue.data);
                statusBar.setVisibility(View.GONE);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                statusBar.setBackgroundColor(typedValue.data);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBar.setVisibility(View.GONE);
            }
        }
    }
}
