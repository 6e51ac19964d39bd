/*
 * Shows the backup sync screen: it binds its views, adds the sign-in button from AccountAuth to
 * the sync layout, and wires clicks to sign-in, account switching, upload and fetch. Upload and
 * fetch both go through a permission check with request code 1010. When permission must be asked,
 * updatePending records which action to resume in onRequestPermissionsResult. A SyncPresenter
 * holds the store connection and calls back showLoading. Sign-in results arrive in
 * onActivityResult, which reconnects the store on success and resets the screen to signed-out
 * otherwise. setupSync runs from onViewCreated, so it relies on onCreateView having bound the
 * fields first.
 */
package com.mitenix.smsforwarder.views.sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.utils.stores.AccountAuth;
import com.mitenix.smsforwarder.views.ScrollFabFragment;

public class FragmentSync extends ScrollFabFragment {

    @BindView(R.id.sync_layout)
    LinearLayout linearLayoutSync;

    @BindView(R.id.buttonUpdateBackup)
    Button updateBackup;

    @BindView(R.id.buttonGetBackup)
    Button getBackup;

    @BindView(R.id.change_account)
    Button changeAccount;

    @BindView(R.id.loading)
    FrameLayout loading;

    @BindView(R.id.textViewCurrent)
    TextView textViewCurrent;

    SyncPresenter presenter;

    /**
     * Created at runtime by AccountAuth, not bound from the layout, so it exists only after
     * setupSync; showAccount swaps its visibility with changeAccount.
     */
    View signInButton;

    private AccountAuth accountAuth;

    /**
     * Records which button started the permission request, true for upload and false for fetch, so
     * onRequestPermissionsResult can resume that action once access is granted.
     */
    boolean updatePending;

    private void signIn(View v){
        accountAuth.startSignIn(false, this);
    }

    private void switchAccount(View v){
        accountAuth.startSignIn(true, this);
    }

    private void onUpdateBackupClick(View v) {
        updatePending = true;
        // 1010 is the permission request code
        if(PermissionChecker.checkPermissionsAndRequest(null, this, 1010)) {
            presenter.uploadBackup();
        }
    }

    private void onGetBackupClick(View v) {
        updatePending = false;
        if(PermissionChecker.checkPermissionsAndRequest(null, this, 1010)) {
            showGetBackupDialog();
        }
    }

    private void confirmGetBackup(DialogInterface dialog, int which) {
        presenter.fetchBackup();
    }

    /**
     * A non-empty account name puts the screen in the signed-in state and enables both backup
     * buttons; an empty one hides the name and disables them. The name must not be null, since
     * isEmpty is called on it.
     */
    public void showAccount(final String account) {
        if(!account.isEmpty()) {
            signInButton.setVisibility(View.GONE);

            changeAccount.setVisibility(View.VISIBLE);
            updateBackup.setEnabled(true);
            getBackup.setEnabled(true);
            textViewCurrent.setVisibility(View.VISIBLE);
            textViewCurrent.setText(account);
        }
        else
        {
            changeAccount.setVisibility(View.GONE);

            signInButton.setVisibility(View.VISIBLE);
            updateBackup.setEnabled(false);
            getBackup.setEnabled(false);
            textViewCurrent.setVisibility(View.GONE);
        }
        Log.d("GAWK", "Requesting sign-in");
    }

    public void setupSync() {
        // A new presenter is made each time the view is created; onResume and onDestroy use it, so
        // they need setupSync to have run.
        presenter = new SyncPresenter();
        accountAuth = App.getInstance().getAccountAuth();

        signInButton = accountAuth.createSignInButton();

        signInButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 1 places the button right after the layout's first child.
        linearLayoutSync.addView(signInButton,1);

        // Attach only after signInButton exists, because attach immediately connects the store.
        presenter.attach(this);

        signInButton.setOnClickListener(view1 -> FragmentSync.this.signIn(view1));
        changeAccount.setOnClickListener(view -> switchAccount(view));

        updateBackup.setOnClickListener(this::onUpdateBackupClick);
        getBackup.setOnClickListener(this::onGetBackupClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 160 is the sign-in request code
        if (requestCode == 160){
            if (resultCode == Activity.RESULT_OK){
                Log.d("GAWK", "onActivityResult() "
                        + "requestCode = " + requestCode + " "
                        + "resultCode = " + resultCode);
                presenter.connectStore();
                Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
            } else {
                // Any other result, such as a cancelled sign-in, returns the screen to its
                // signed-out state.
                showAccount("");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result for request 1010 resumes the pending action. For example,
        // tapping Get Backup sets updatePending to false, so a grant here opens the confirm
        // dialog. A denial, an empty result array or any other request code shows the toast
        // instead.
        if (requestCode == 1010 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(updatePending) {
                presenter.uploadBackup();
            }
            else {
                showGetBackupDialog();
            }
        } else {
            Toast.makeText(requireContext(), R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupSync();
    }

    /**
     * Nothing is fetched unless the user accepts; cancel only dismisses the dialog.
     */
    public void showGetBackupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setMessage(R.string.sync_get_info)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    confirmGetBackup(dialog, which);
                });
        Dialog d = builder.create();
        // Requested before show, since window features cannot be added once the dialog's content
        // is set.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.show();
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }
}
