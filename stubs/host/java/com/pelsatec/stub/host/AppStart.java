package com.pelsatec.stub.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.comm.util.pro.SharedPreferencesUtils;
import com.comm.util.rx.RetrofitFactory;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README: the Android host's part. It starts the backend stand-in, points
 * the app's setting "key_api_url" at it, starts the launcher activity of the manifest the way
 * Android does, prints what the screen shows and writes a screenshot PNG. With -Dapp.agree=true it
 * then taps "同意" in the consent dialog and shows the next screen too.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            BackendServer backend = BackendServer.start(0);
            try {
                SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), RetrofitFactory.KEY_API_URL, backend.url());
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
                String name = found.get(0).activityInfo.name;
                @SuppressWarnings("unchecked")
                Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(name);
                ARouter.openDebug();
                Activity activity = Robolectric.buildActivity(launcherClass, launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
                show(activity, "target/app-start.png");
                if (Boolean.getBoolean("app.agree")) {
                    // The person at the screen agrees and allows every permission the app asks for.
                    String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                            RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog instanceof AlertDialog && dialog.isShowing()) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    }
                    long end = System.currentTimeMillis() + 8000;
                    Intent next = null;
                    while (next == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
                        Thread.sleep(100);
                        shadowOf(Looper.getMainLooper()).idle();
                        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                        if (next != null && next.getComponent() == null) {
                            System.out.println("== started: " + next);
                            next = null;
                        }
                    }
                    System.out.println("== after agreeing: splash finishing=" + activity.isFinishing() + ", next screen: "
                            + (next == null ? "none" : next.getComponent().getClassName()) + ", last toast: " + ShadowToast.getTextOfLatestToast());
                    if (next != null) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                        show(Robolectric.buildActivity(nextClass, next).setup().get(), "target/app-next.png");
                    }
                }
            } finally {
                backend.stop();
            }
        }

        private static void show(Activity activity, String png) throws Exception {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View shot = root;
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                System.out.println("== dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            int width = 1080, height = 1920;
            shot.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            shot.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            shot.draw(new Canvas(bitmap));
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                int w = (int) (width * 0.8);
                dialogView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                dialogView.layout(0, 0, w, dialogView.getMeasuredHeight());
                Canvas canvas = new Canvas(bitmap);
                canvas.translate((width - w) / 2f, (height - dialogView.getMeasuredHeight()) / 2f);
                dialogView.draw(canvas);
            }
            File file = new File(png);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file.getAbsolutePath());
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
            }
        }
    }
}
