/*
 * Shows the user's filters in a list and handles everything around them: adding and editing
 * through EditFilterActivity, switching filters on and off, removing them, and keeping the
 * forwarding services in line with the current filters. Filters arrive from the presenter's
 * LiveData in showFilters. Every load, save and delete ends in onRefresh, which copies the
 * adapter's list into filterList and then calls syncForwarding. For free users,
 * adapter.canActivate is checked before a filter is added or switched on. initViews depends on the
 * views already being bound.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterFilters;
import com.mitenix.smsforwarder.utils.diagnostics.FilterList;
import com.mitenix.smsforwarder.utils.filters.FilterListener;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.mitenix.smsforwarder.utils.inbox.sms.SmsInbox;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.utils.sync.SyncController;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.mitenix.smsforwarder.views.filter_edit.EditFilterActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FragmentListFilters extends ScrollFabFragment implements FilterListener {
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.recyclerViewFilters)
    RecyclerView listFilters;

    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;

    @BindView(R.id.content)
    RelativeLayout content;

    @BindView(R.id.loading)
    LinearLayout loading;

    /**
     * The adapter's list is the working copy of the filters. filterList is a snapshot taken from
     * it in onRefresh and read by syncForwarding.
     */
    private AdapterFilters adapter;
    private FilterListPresenter presenter;
    private FilterList filterList;

    private void showSendTestIfNeeded(final FilterModel filter) {
        // Boolean.parseBoolean gives true only for the text "true", ignoring case. Any other
        // value, including null, counts as off.
        boolean optionOutgoingEnabled = Boolean.parseBoolean(filter.getOption("OPTION_OUTGOING").getValue());
        if (Boolean.parseBoolean(filter.getOption("OPTION_INCOMING").getValue()) || optionOutgoingEnabled) {
            // creating bundle
            Bundle bundle = new Bundle();
            // The test dialog receives the filter under the key "filter". The dialog opens only
            // when the incoming or the outgoing option is on.
            bundle.putParcelable("filter", filter);

            NavHostFragment.findNavController(this)
                    .navigate(R.id.sendTestDialogFragment, bundle);
        }
    }

    private void importContacts() {
        // Called only on paths where the contacts permission check has passed or the READ_CONTACTS
        // grant has just arrived.
        SyncController syncController = new SyncController(requireActivity());
        syncController.startSync();
    }

    /**
     * Free users can add a filter only while adapter.canActivate(1) holds; otherwise the
     * purchase dialog opens. The editor is started from the activity with code 28, so
     * MainActivity.onActivityResult receives the result and passes it to this fragment.
     */
    private void openEditFilter() {
        if (App.getInstance().getSettings().isPremiumOrFree()
                || adapter.canActivate(1)) {
            Intent intent = new Intent(requireContext(), EditFilterActivity.class);
            requireActivity().startActivityForResult(intent, 28);
        } else {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.buyInformationDialogFragment);
        }
    }

    private void showMissedSmsDialog() {
        NavHostFragment.findNavController(this)
                .navigate(R.id.missedSmsDialogFragment);
    }

    private void onAddClicked(View view) {
        // When the check passes, the editor opens at once. Otherwise the answer arrives in
        // onRequestPermissionsResult under 1006, which opens the editor only if permission is
        // granted.
        if (PermissionChecker.checkPermissionsAndRequest(null, this, 1006)) {
            openEditFilter();
        }
    }

    /**
     * Only asks the presenter to delete. The screen is refreshed later, when FilterDeletedCallback
     * calls onFilterDeleted.
     */
    private void removeFilter(FilterModel filterModel, DialogInterface dialogInterface, int i) {
        presenter.deleteFilter(filterModel);
    }

    private void confirmRemove(final FilterModel filterModel) {
        // confirm dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setMessage(R.string.dialog_accept_remove_text)
                .setPositiveButton(R.string.remove, (dialog, which) -> removeFilter(filterModel, dialog, which));

        AlertDialog alertDialog = builder.create();
        // Must come before show, because a window feature can only be requested before the
        // dialog's content is installed.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();

    }

    void onFilterSaved(FilterModel filter) {
        // After the adapter is updated, the test dialog may open, the list scrolls to its first
        // row, and onRefresh re-syncs forwarding and the empty-state label.
        adapter.updateFilter(filter, -1);


        // show sendTest dialog
        showSendTestIfNeeded(filter);
        listFilters.scrollToPosition(0);
        onRefresh();
    }

    /**
     * The first delivery swaps the loading view for the content. Each later LiveData emission
     * replaces the adapter's whole list and refreshes again.
     */
    void showFilters(List<FilterModel> filterModels) {
        content.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        adapter.setFilters(filterModels);
        onRefresh();
    }

    @Override
    public void onFilterSelected(FilterModel item) {
        Bundle bundle = new Bundle();
        // FragmentListMessages.initList reads the filter back under this same key. The title is
        // the history string formatted with the filter's name.
        bundle.putParcelable("FILTER_MODEL_EDITED", item);
        bundle.putString("title", getString(R.string.history, item.getName()));
        Navigation.findNavController(requireView()).navigate(R.id.nav_fragmentListMessages, bundle);
    }

    @Override
    public void onRemoveItem(Object item) {
        confirmRemove((FilterModel) item);
    }

    @Override
    public void onEditItem(Object filter, int position) {
        Intent intent = new Intent(requireContext(), EditFilterActivity.class);
        intent.putExtra("FILTER_MODEL_EDITED", (FilterModel) filter);
        // Started from the fragment itself, with the same code 28 that onActivityResult handles.
        // The edited filter travels under FILTER_MODEL_EDITED.
        startActivityForResult(intent, 28);
    }

    @Override
    public void onFilterSwitched(FilterModel filter, Switch switchStatus) {
        // For free users, switching on is refused when adapter.canActivate(2) fails or the model
        // is not enabled. The switch and the model are both reset to off so they match. Switching
        // off always goes to the presenter.
        if (!App.getInstance().getSettings().isPremiumOrFree() && switchStatus.isChecked()
                && (!adapter.canActivate(2) || !filter.isActive())) {
            switchStatus.setChecked(false);
            filter.setActive(false);
            NavHostFragment.findNavController(this)
                    .navigate(R.id.buyInformationDialogFragment);
        } else {
            presenter.updateFilter(filter);
        }
    }

    @Override
    public void onRefresh() {
        // The snapshot must be refreshed first, because syncForwarding reads filterList.
        filterList.setFilters(adapter.getFilters());
        syncForwarding();

        // INVISIBLE hides the empty label but keeps its place in the layout.
        if (adapter.getItemCount() > 0) {
            textViewEmpty.setVisibility(View.INVISIBLE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outgoing part: if permission 1011 is granted, the outgoing service runs exactly when some
     * filter has outgoing enabled. Without the permission, a toast appears only when a filter
     * needs it. Forward part: since && binds tighter than ||, with notification mode on, API 26
     * and no active filter a stop is sent; on API 25 with notification mode on nothing is sent.
     */
    void syncForwarding() {
        // outgoing service
        if (PermissionChecker.isGranted(App.getInstance(), 1011)) {
            App.getInstance().setOutgoingServiceRunning(filterList.hasOutgoingEnabled());
        } else {
            if (filterList.hasOutgoingEnabled()) {
                Toast.makeText(requireContext(), R.string.permission_info_read_sms, Toast.LENGTH_LONG).show();
            }
        }

        // Forward Service: send filters and stop foreground on Android 8+ without active filters,
        // or when foreground mode is off
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !filterList.hasActiveFilter()
                || !App.getInstance().getSettings().isNotificationService()) {
            // Records the filter description with the crash reporter before each stop request.
            App.getInstance().getCrashReporter().setCustomKey("filter_data", filterList.describeFilters());

            Intent intent = new Intent(requireContext(), ForwardService.class);
            intent.putExtra("EXTRA_STOP_FOREGROUND", true);
            requireContext().startService(intent);
        }
    }

    /**
     * Does nothing until the privacy policy is accepted. Example: a stored value of 150 is below
     * 162, so the dialog opens and 162 is stored; on the next call 162 is not below 162, so the
     * dialog is skipped.
     */
    void checkNewVersion() {
        if (!App.getInstance().getSettings().isPrivacyPolicy()) {
            return;
        }
        if (App.getInstance().getSettings().getAboutNewVersion() < 162) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.aboutNewVersion);

            App.getInstance().getSettings().setAboutNewVersion(162);
        }

        // Contacts are imported directly only when both sync settings are on and the check with
        // 1007 passes. The sync flag is cleared afterwards, so this path runs once.
        if (App.getInstance().getSettings().isSync() && App.getInstance().getSettings().isSyncContacts()
                && PermissionChecker.checkPermissionsAndRequest(null, this, 1007)) {
            importContacts();
            App.getInstance().getSettings().setSync(false);
        }
    }

    void showPromoDialogs() {
        if (!App.getInstance().getSettings().isPrivacyPolicy()) {
            return;
        }
        // The end dialog takes priority. The rating dialog is considered only when the end dialog
        // is not pending.
        if (App.getInstance().getSettings().isPEndWindow()) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.endPDialogFragment);

            App.getInstance().getSettings().setPEndWindow(false);
        } else if (App.getInstance().getSettings().isShowRateDialog()) {
            // MainActivity raises this count on every fresh creation. A count of 4 opens the
            // rating dialog, which is then switched off for good.
            if (App.getInstance().getSettings().getShowRateCount() > 3) {
                NavHostFragment.findNavController(this)
                        .navigate(R.id.votesDialog);

                App.getInstance().getSettings().setShowRateDialog(false);
            }
        }

        // This check does not depend on the dialogs above and runs on every resume while the
        // setting is on. SmsInbox calls showMissedSmsDialog through the method reference.
        if (App.getInstance().getSettings().isCheckMissedSms()) {
            // check missed sms
            SmsInbox smsInbox = new SmsInbox(this::showMissedSmsDialog);
            smsInbox.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for code 28 that come back with RESULT_OK and data are handled.
        if (requestCode == 28) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    FilterModel filterModel = data.getParcelableExtra("FILTER_MODEL_EDITED");
                    if (filterModel != null) {
                        // Because the name is trimmed, a name made only of spaces counts as empty.
                        // Example: with 3 filters in the adapter, the new filter is named with the
                        // number 4.
                        if (filterModel.getName().trim().isEmpty()) {
                            filterModel.setName(getString(R.string.filter_name_noname, adapter.getItemCount() + 1));
                        }
                    }
                    presenter.saveFilter(filterModel);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // show help item
        menu.findItem(R.id.action_help).setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_filters, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when the view was never created, because initViews is where it is
        // built.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                // Opens the support page in a browser, with the device's language code added as a
                // query parameter. If no app can handle the intent, a toast appears instead.
                String name = "https://sms-forwarder.com/support/";
                name += "?language=" + Locale.getDefault().getLanguage();

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(name));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(requireContext(), R.string.error_unspecified, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        switch (requestCode) {
            case 1006: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openEditFilter();
                } else {
                    Toast.makeText(requireContext(), R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1005: {
                Log.d("GAWK", "permissions = " + Arrays.toString(permission) + "; grantResults = " + Arrays.toString(grantResults));
                // break ensures at most one toast, however many permissions were denied.
                for (int grantResult : grantResults) {
                    if (PackageManager.PERMISSION_DENIED == grantResult) {
                        Toast.makeText(requireContext(), R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                return;
            }
            case 1007: {
                boolean contactAccepted = false;

                // Imports contacts when READ_CONTACTS is among the requested permissions and the
                // first result is a grant. Otherwise one toast appears.
                for (String perm : permission) {
                    if (perm.equals(Manifest.permission.READ_CONTACTS)
                            && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        importContacts();
                        contactAccepted = true;
                        break;
                    }
                }

                if (!contactAccepted) {
                    Toast.makeText(requireContext(), R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
                }

                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the view exists there is no presenter, so no refresh happens.
        if (presenter != null) {
            presenter.refreshIfNeeded();
        }

        showPromoDialogs();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    void onFilterDeleted(FilterModel filter) {
        // Only recomputes forwarding and the empty label from the adapter's current list.
        onRefresh();
    }

    public void initViews() {
        // Without an accepted privacy policy, the start window opens, but setup still continues
        // below so the fragment is usable on return.
        if (!App.getInstance().getSettings().isPrivacyPolicy()) {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.startWindowFragment);
        }

        presenter = new FilterListPresenter();
        presenter.attach(this);
        // The observer is called only once the view lifecycle reaches STARTED, after this method
        // returns. By then adapter and filterList, which showFilters and onRefresh use, are
        // already created below.
        presenter.loadFilters().observe(getViewLifecycleOwner(), this::showFilters);
        // The content stays hidden behind the loading view until showFilters receives the first
        // list.
        content.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        filterList = new FilterList();

        fab.setOnClickListener(this::onAddClicked);

        LinearLayoutManager llm = new LinearLayoutManager(requireContext());
        listFilters.setLayoutManager(llm);

        adapter = new AdapterFilters(new ArrayList<>(), this);
        listFilters.setAdapter(adapter);

        hideFabOnScroll(fab, listFilters);

        // getArguments is checked before requireArguments, which throws when arguments are
        // missing. The flag is reset so that recreating the view does not open the editor again.
        if (getArguments() != null && requireArguments().getBoolean("privacy_accept", false)) {
            openRequestedEditor();
            requireArguments().putBoolean("privacy_accept", false);
        }

        // Runs last, after presenter, adapter and filterList exist, because the contacts import
        // path may need them.
        checkNewVersion();
    }

    public void openRequestedEditor() {
        openEditFilter();
    }
}
