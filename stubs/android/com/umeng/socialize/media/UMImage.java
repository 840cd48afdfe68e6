// Stand-in for the Umeng share SDK (not served by any registry); sharing is not available here.
// An image to share, given as a URL or a bitmap; nothing is done with it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
