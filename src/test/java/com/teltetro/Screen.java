package com.teltetro;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What a screen shows: its visible texts, and a PNG of it. */
public final class Screen {
    /**
     * One size for every layout pass and for the PNG, so the text and the picture show the same
     * screen.
     */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private Screen() {
    }

    /**
     * Waits (30 seconds at most: it returns as soon as the work is done, and a slow CI machine
     * needs the room) for work on other threads, running the main looper meanwhile.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, independent of the main looper's clock.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idled before each check, so results that worker threads post to the main looper are
            // applied before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The 50 ms pass in real time, leaving worker threads room to run; the looper clock
            // does not move.
            Thread.sleep(50);
        }
        // One last idle and check after the deadline, so work that finished during the final sleep
        // still counts. It returns false instead of throwing, so callers decide whether to assert.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static View layout(View root) {
        // EXACTLY fills the whole screen size. RecyclerViews create view holders only after this
        // pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        return root;
    }

    /** The visible texts of the activity and of the dialog on top of it, in layout order. */
    public static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(layout(activity.getWindow().getDecorView()), sb);
        // Only the latest dialog is read; earlier dialogs still showing are left out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("--- dialog ---\n");
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view skips its whole subtree, visible children included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                // Newlines are flattened, so each view's text takes one line.
                sb.append(t.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** The activity, and the dialog on top of it dimmed in, as a PNG of WIDTH x HEIGHT. */
    public static void png(Activity activity, String file) throws Exception {
        View root = layout(activity.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // AT_MOST keeps the dialog at its wrapped size instead of stretching it to the screen.
            top.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            // Black at alpha 0x99, about 60 %, dims the activity under the dialog.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: one 300 wide is drawn from x = (480 - 300) / 2 = 90.
            canvas.translate((WIDTH - top.getMeasuredWidth()) / 2f, (HEIGHT - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
