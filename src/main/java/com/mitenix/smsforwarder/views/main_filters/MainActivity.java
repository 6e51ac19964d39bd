/*
 * Hosts the main navigation graph and reacts to extras on the intent that launched it. onCreate
 * sets the graph, counts fresh launches, then handles the extras and runs the store update checks.
 * Activity results are passed on to the first child fragment of the navigation host, so a fragment
 * can receive results for activities started through the activity.
 */
package com.mitenix.smsforwarder.views.main_filters;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.NotificationHelper;
import com.mitenix.smsforwarder.utils.dialogs.ForwardErrorDialogFragment;
import com.mitenix.smsforwarder.utils.stores.HuaweiUpdateChecker;
import com.mitenix.smsforwarder.utils.stores.UpdateChecker;
import com.mitenix.smsforwarder.views.BaseActivity;

public class MainActivity extends BaseActivity {

    /**
     * The three extras are checked independently, so one intent can open several dialogs in turn.
     * Returns at once when the intent carries no extras.
     */
    private void handleLaunchExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            return;
        }

        // Only the presence of the PUT_MESSAGE list matters here. When present, notification 765
        // is cancelled, the errors kept by NotificationHelper are cleared, and the list, read
        // again below, is shown in a dialog.
        if (extras.getParcelableArrayList("PUT_MESSAGE") != null) {
            NotificationManagerCompat.from(this).cancel(765);

            NotificationHelper.getInstance().clearErrors();

            ForwardErrorDialogFragment dialogFragment = new ForwardErrorDialogFragment();
            dialogFragment.setErrors(extras.getParcelableArrayList("PUT_MESSAGE"));
            dialogFragment.show(getSupportFragmentManager(), "ForwardErrorDialogFragment");
        }

        if (extras.getBoolean("outgoing_sms", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.notification_outgoing_sms_info);
            builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // Navigation works only because onCreate sets the graph before calling this method.
        // Clearing the flag keeps FragmentListFilters.showPromoDialogs from opening the same
        // dialog a second time.
        if (extras.getBoolean("PUT_END_PREMIUM", false)) {
            NotificationManagerCompat.from(this).cancel(766);

            navController.navigate(R.id.endPDialogFragment);

            App.getInstance().getSettings().setPEndWindow(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The graph must be set before handleLaunchExtras runs, because that method may navigate.
        navController.setGraph(R.xml.main_navigation);

        // Launches counted for the rating dialog (FragmentListFilters.showPromoDialogs).
        if (savedInstanceState == null) {
            App.getInstance().getSettings().incrementShowRateCount();
        }

        handleLaunchExtras();
        setupStores();
    }

    /**
     * Builds a new checker on every call and checks for an update before making sure the services
     * are available.
     */
    public void setupStores() {
        UpdateChecker updateChecker = new HuaweiUpdateChecker();
        updateChecker.checkForUpdate(this);
        updateChecker.ensureServicesAvailable(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getFragments().get(0) throws when the host has no child fragments. The catch prints the
        // stack trace, and the result is not delivered to any fragment.
        Fragment rootFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (rootFragment != null) {
            try {
                Fragment frag = rootFragment.getChildFragmentManager().getFragments().get(0);
                if (frag != null) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
