/*
 * Inflates the wizard's second page, binds its button with ButterKnife and makes a click ask for
 * the listed permissions.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.permissions.PermissionList;

/**
 * The wizard's second page: what the app needs, with a button that asks for the permissions of
 * PermissionList (request 1005).
 */
public class StartWindowSecondFragment extends Fragment {
    @BindView(R.id.button)
    Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_window_second, container, false);
        // Binding must come before the listener is set, since button is null until then.
        ButterKnife.bind(this, view);

        // The answer goes to this fragment's onRequestPermissionsResult with request code 1005.
        button.setOnClickListener(v -> requestPermissions(PermissionList.requiredPermissions, 1005));
        return view;
    }
}
