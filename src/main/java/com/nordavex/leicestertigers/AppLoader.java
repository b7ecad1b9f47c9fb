/*
 * Shows a splash screen while a background thread resets and preloads the data manager, then,
 * after a three-second pause, opens the main tab screen on its home tab and closes itself. A
 * volatile cancel flag, set by onPause or by a load failure, is checked by the thread before and
 * after the pause so the next screen is not opened while this one is away. A network or server API
 * error shows a dialog on the UI thread that finishes the activity when dismissed. onResume clears
 * cancel and reruns the same loader runnable on a new thread only when the old thread has ended
 * and no load has failed.
 */
package com.nordavex.leicestertigers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.arellomobile.android.libs.network.NetworkException;
import com.arellomobile.android.libs.network.utils.ServerApiException;
import com.arellomobile.android.libs.system.log.LogUtils;
import com.nordavex.leicestertigers.datamanager.DataManagerFactory;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import java.util.logging.Logger;

public class AppLoader extends Activity {

    private Logger log = Logger.getLogger(getClass().getName());

    /**
     * Volatile because the UI thread (onPause, onResume) and the loader thread both write it and
     * the loader thread reads it between steps.
     */
    private volatile boolean cancel;

    /**
     * Set only together with cancel on a load error, so onResume can tell a failure from a pause
     * and leave the error dialog in place.
     */
    private boolean failed;

    private Runnable loader;

    private Thread loadThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.setupLogging(this, "LeicesterTigers", R.raw.logging);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        loader = new Runnable() {
            public void run() {
                loadApp();

                if (!cancel) {
                    // keep the splash screen visible for a moment
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ignore) {
                    }

                    if (!cancel) {
                        startApp();
                    }
                }
            }
        };
        // Kept so onResume can ask whether this run is still alive before starting another.
        loadThread = new Thread(loader);
        loadThread.start();
    }

    private void loadApp() {
        DataManagerFactory.getInstance().resetDataManager();

        try {
            DataManagerFactory.getInstance().getDataManager().preloadData();
        } catch (NetworkException e) {
            // If the user already left the screen, no dialog is shown and the activity just
            // finishes.
            if (!cancel) {
                // Setting both stops the rest of this run and keeps onResume from loading again.
                cancel = failed = true;

                // The catch runs on the loader thread, but the dialog must be built and shown on
                // the UI thread.
                AppLoader.this.runOnUiThread(new Runnable() {
                    public void run() {
                        new AlertDialog.Builder(AppLoader.this)
                                .setMessage(R.string.noInternetMessage)
                                .setNegativeButton(R.string.okButtonLabel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AppLoader.this.finish();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialogInterface) {
                                        AppLoader.this.finish();
                                    }
                                })
                                .show();
                    }
                });
            } else {
                AppLoader.this.finish();
            }
        } catch (ServerApiException e) {
            // Same handling as the network failure, differing only in the message shown.
            if (!cancel) {
                cancel = failed = true;

                AppLoader.this.runOnUiThread(new Runnable() {
                    public void run() {
                        new AlertDialog.Builder(AppLoader.this)
                                .setMessage(R.string.serverApiErrorMessage)
                                .setNegativeButton(R.string.okButtonLabel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        AppLoader.this.finish();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialogInterface) {
                                        AppLoader.this.finish();
                                    }
                                })
                                .show();
                    }
                });
            } else {
                AppLoader.this.finish();
            }
        }
    }

    private void startApp() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // MainTabActivity receives HOME under the "initMode" key.
        intent.putExtra("initMode", MainTabActivity.HOME);
        startActivity(intent);

        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked by the loader thread before and after the splash delay, so the main activity is
        // not started while the user is away from this screen.
        cancel = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back after a pause: a loader still running goes on; one that has stopped loads again.
        // After a failed load the error dialog stays.
        if (cancel && !failed) {
            cancel = false;
            // For example, after a pause during the three-second sleep the thread is still alive
            // and, with cancel now false, goes on to startApp; a thread that has already exited
            // after seeing cancel is replaced.
            if (!loadThread.isAlive()) {
                loadThread = new Thread(loader);
                loadThread.start();
            }
        }
    }
}
