package com.selnolin.jiancai.ui.activity.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.TestServer;
import com.selnolin.jiancai.ui.activity.main.MainActivity;
import com.selnolin.jiancai.ui.fragment.ShopFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** For the shop tests: the shop tab of the seeded owner, opening screens, list items, picking a picture in the album. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Logs in the owner of the seeded open shop, starts the app and opens the shop tab once it shows. */
    public static View shopTab() throws Exception {
        // This phone number is the owner of the seeded open shop.
        TestServer.login("13800000001", "12345678");
        Context app = RuntimeEnvironment.getApplication();
        // MainActivity is started with the launcher intent, the same way the system opens the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The shop tab button is only shown once the logged-in user's data has loaded.
        TestServer.waitFor(() -> main.findViewById(R.id.tv_shop).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_shop).performClick();
        // The tab switch commits its fragment on the main looper, so the looper must be idled
        // before ShopFragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                TextView name = f.getView().findViewById(R.id.tv_name);
                TestServer.waitFor(() -> name.getText().length() > 0);
                return f.getView();
            }
        }
        // Reached when no ShopFragment is among the fragments after the tap.
        throw new AssertionError("shop tab not shown");
    }

    /** The screen the view opens when tapped. */
    public static <T extends Activity> T open(View view, Class<T> screen) {
        view.performClick();
        // The view's context is cast to the Activity that will start the next screen.
        return TestServer.next((Activity) view.getContext(), screen);
    }

    /** The list's item view at position, once the list shows it. */
    public static View item(RecyclerView list, int position) throws Exception {
        // A holder exists only once the list has laid out that position, so the test polls until
        // it does.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view that opens the album, picks its first picture (ticking 完成 when many may be picked) and hands the result back. */
    public static void pickPicture(Activity screen, int viewId) throws Exception {
        pickPicture(screen, screen.findViewById(viewId));
    }

    /** The same, opening the album with the view tap (e.g. a list's add cell). */
    public static void pickPicture(Activity screen, View tap) throws Exception {
        File dir = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // An 8×8 PNG in the app's pictures folder gives the album exactly one picture to list as
        // its first item.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "shop.png"));
        // Both storage permissions are granted so the album does not stop at a permission request.
        shadowOf(screen.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is peeked and kept for receiveResult, and only then is the started album
        // taken off the queue.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity album = Robolectric.buildActivity(PictureSelectorActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        // This depends on the album's layout order: child 2 is its picture list and child 1 is the
        // 完成 button.
        ListView list = (ListView) root.getChildAt(2);
        list.performItemClick(null, 0, 0);
        View done = root.getChildAt(1);
        // In single-pick mode the album finishes on the item tap. Only multi-pick still needs 完成.
        if (!album.isFinishing()) {
            done.performClick();
        }
        ShadowActivity shadowAlbum = shadowOf(album);
        shadowOf(screen).receiveResult(request, shadowAlbum.getResultCode(), shadowAlbum.getResultIntent());
        // Main-thread work the screen posts with a short delay after getting the picture is let
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
