package com.comm.util.pro;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.comm.util.bean.FootFeelingDataListBean;

import java.io.File;

public class CommonUtil {

    /** True when none of the 12 points of the left foot has a result. */
    public static boolean isLeftNull(FootFeelingDataListBean b) {
        return allEmpty(b.getFootFeelingLeft1(), b.getFootFeelingLeft2(), b.getFootFeelingLeft3(),
                b.getFootFeelingLeft4(), b.getFootFeelingLeft5(), b.getFootFeelingLeft6(),
                b.getFootFeelingLeft7(), b.getFootFeelingLeft8(), b.getFootFeelingLeft9(),
                b.getFootFeelingLeft10(), b.getFootFeelingLeft11(), b.getFootFeelingLeft12());
    }

    /** True when none of the 12 points of the right foot has a result. */
    public static boolean isRightNull(FootFeelingDataListBean b) {
        return allEmpty(b.getFootFeelingRight1(), b.getFootFeelingRight2(), b.getFootFeelingRight3(),
                b.getFootFeelingRight4(), b.getFootFeelingRight5(), b.getFootFeelingRight6(),
                b.getFootFeelingRight7(), b.getFootFeelingRight8(), b.getFootFeelingRight9(),
                b.getFootFeelingRight10(), b.getFootFeelingRight11(), b.getFootFeelingRight12());
    }

    private static boolean allEmpty(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) return false;
        }
        return true;
    }

    /** A tablet: a screen of the large size class or bigger. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Renames the photo at path to newName.png in the same folder (any older one there is replaced). */
    public static void chageFileName(String path, String newName) {
        File from = new File(path);
        File to = new File(from.getParentFile(), newName + ".png");
        if (to.exists()) to.delete();
        from.renameTo(to);
    }

    /** The foot photo renamed to name.png in the camera folder, or null when it isn't there. */
    public static Bitmap seeImage(Context context, String name) {
        if (TextUtils.isEmpty(name)) return null;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return BitmapFactory.decodeFile(new File(dir, name + ".png").getAbsolutePath());
    }
}
