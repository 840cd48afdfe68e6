// Small replacement for the xUtils 2 BitmapUtils (not served by any registry): loads images
// into ImageViews through xUtils 3 (org.xutils.x.image()).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BitmapUtils {

    private int loadFailedImageId;

    public BitmapUtils(Context context) {
    }

    /** Drawable resource shown when an image cannot be loaded. */
    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImageId = resId;
    }

    /** Loads the image at {@code uri} into {@code view}. */
    public void display(ImageView view, String uri) {
        if (loadFailedImageId != 0) {
            ImageOptions options = new ImageOptions.Builder()
                    .setFailureDrawableId(loadFailedImageId)
                    .build();
            x.image().bind(view, uri, options);
        } else {
            x.image().bind(view, uri);
        }
    }
}
