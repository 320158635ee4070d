package com.selnolin.jiancai.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Locale;

/**
 * Base of the app's activities: onCreate sets getLayoutId(), then initView(savedInstanceState), then initData().
 * Subclasses returning true from isRegisterEventBus() get each bean.Event in onEventBusCome (main thread).
 * checkLocationServiceOpen() fills locationProvince (when the device knows where it is) and then hands this
 * activity an Event with code 27 through onEventBusCome, registered or not.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mContext;
    protected Request<String> mRequest;
    /** Province of the last known device location ("" if unknown), set by checkLocationServiceOpen(). */
    protected String locationProvince = "";
    private ProgressDialog customProgress;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void onEventBusCome(Event event) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Pushed before setup and removed in onDestroy, so the stack holds every activity that is
        // still alive.
        ActivityStack.getScreenManager().pushActivity(this);
        // isRegisterEventBus() must give the same answer here and in onDestroy, or the register
        // and unregister calls will not pair up.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        // The order matters: the layout is set, initView finds views in it, and initData runs once
        // they exist.
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps the dialog's window from outliving the activity.
        if (customProgress != null && customProgress.isShowing()) {
            customProgress.dismiss();
        }
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        ActivityStack.getScreenManager().removeActivity(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEventReceived(Event event) {
        // Null events are dropped before reaching subclasses.
        if (event != null) {
            onEventBusCome(event);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** The extras this activity was started with, or null when there are none. */
    public Bundle getBundle() {
        // Null when the activity was started without extras, for example by startActivity(Class).
        return getIntent().getExtras();
    }

    /** Sets the text of the head bar's title, the TextView with id tv_head_title, if the layout has one. */
    public void changeTitle(String title) {
        // The id is looked up by name at runtime and is 0 when no such resource exists. Then, or
        // when the view is not a TextView, nothing changes.
        int id = getResources().getIdentifier("tv_head_title", "id", getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    /** Sets the text of the head bar's right-hand button, the TextView with id tv_title_right, and shows it. */
    public void changeTitleRight(String text) {
        int id = getResources().getIdentifier("tv_title_right", "id", getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** A non-cancelable progress dialog for long local work; callable from any thread. */
    public void showCustomProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing a dialog on a finishing activity fails, so the request is dropped.
                if (isFinishing()) {
                    return;
                }
                // One dialog is reused; each call only replaces its message.
                if (customProgress == null) {
                    customProgress = new ProgressDialog(BaseActivity.this);
                    customProgress.setCancelable(false);
                }
                customProgress.setMessage(msg);
                customProgress.show();
            }
        });
    }

    public void setCustomProgressMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (customProgress != null) {
                    customProgress.setMessage(msg);
                }
            }
        });
    }

    public void hideCustomProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls made after destroy are ignored.
                if (customProgress != null && customProgress.isShowing() && !isDestroyed()) {
                    customProgress.dismiss();
                }
            }
        });
    }

    /** Looks up the province of the last known location (if any), then delivers Event 27 to this activity. */
    public void checkLocationServiceOpen() {
        // The Event 27 arrives on the caller's thread when there is no location or no geocoder.
        // Otherwise it arrives later on the UI thread.
        final Location location = lastKnownLocation();
        if (location == null || !Geocoder.isPresent()) {
            onEventBusCome(new Event<>(27));
            return;
        }
        // getFromLocation blocks on lookup I/O, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String province = null;
                try {
                    // Locale.CHINA asks for Chinese place names, and at most one address is
                    // requested.
                    List<Address> found = new Geocoder(BaseActivity.this, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        province = found.get(0).getAdminArea();
                    }
                } catch (Exception e) {
                    // no geocoding: keep the previous province
                }
                final String result = province;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed or empty lookup keeps the previous province, which starts as
                        // "".
                        if (result != null) {
                            locationProvince = result;
                        }
                        // Sent even when no province was found, and passed straight to
                        // onEventBusCome, not through EventBus.
                        onEventBusCome(new Event<>(27));
                    }
                });
            }
        }).start();
    }

    private Location lastKnownLocation() {
        Location best = null;
        // Without location permission this throws, and the method returns null.
        try {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Only enabled providers are checked; the newest fix by time wins.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return best;
    }
}
