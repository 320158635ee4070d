package com.selnolin.jiancai.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test steps the community, short-video and expert screens share: recording a video, picking an area, reading lists. */
public final class CommunitySupport {

    private CommunitySupport() {
    }

    /** Taps the view that opens the recorder, records ("录像") and hands the video (with a first frame) back. */
    public static void recordVideo(Activity screen, View tap) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the tap, so any permission check on the way to the recorder passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = started(screen, RecordedActivity.class);
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class, open).setup().get();
        // The first child of content is the recorder's layout. Only its direct children are
        // searched, so a 录像 button nested deeper would never be clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && "录像".equals(((Button) root.getChildAt(i)).getText().toString())) {
                root.getChildAt(i).performClick();
            }
        }
        // The result carries the file path in intent_path. A frame is registered at that path, so
        // reading its first frame returns an 8×8 bitmap.
        Intent result = shadowOf(recorder).getResultIntent();
        ShadowMediaMetadataRetriever.addFrame(result.getStringExtra("intent_path"), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Hands the recorder's result back the way onActivityResult would.
        shadowOf(screen).receiveResult(open, shadowOf(recorder).getResultCode(), result);
        // Runs main-thread work posted up to 200 ms ahead, such as delayed handling of the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Opens the area picker (after the areas arrived) and takes its first province, city and county. */
    public static void pickArea(Activity screen) throws Exception {
        // settle first, so the areas have arrived before the picker opens.
        TestServer.settle();
        screen.findViewById(R.id.ll_area).performClick();
        // tv_finish is looked up on the screen; while it is absent, the picker is not open yet.
        TestServer.waitFor(() -> screen.findViewById(R.id.tv_finish) != null);
        screen.findViewById(R.id.tv_finish).performClick();
    }

    /** The intent of the last screen of that class the app opened. */
    public static Intent started(Activity screen, Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole queue and keeps the last match. Other screens opened in the meantime
        // are dropped.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        if (found == null) {
            throw new AssertionError(type.getSimpleName() + " did not open");
        }
        return found;
    }

    /** Opens the screen that the view opens, as the system would. */
    public static <T extends Activity> T open(Activity screen, View tap, Class<T> type) {
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Using the started intent gives the new screen the extras the app put in.
        return Robolectric.buildActivity(type, started(screen, type)).setup().get();
    }

    public static int items(View parent, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(id)).getAdapter();
        // A list without an adapter yet counts as 0 items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The list's item view at position, once the list shows it. */
    public static View item(RecyclerView list, int position) throws Exception {
        TestServer.waitFor(() -> {
            // Measured 1080 wide and at most 4000 high each round. Positions beyond that height
            // never get a holder, so waiting for them times out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
