/*
 * A fragment that only inflates its welcome layout; it holds no state and sets no listeners.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mitenix.smsforwarder.knr.R;

/**
 * The wizard's first page: a welcome text.
 */
public class StartWindowFirstFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false, because the fragment manager attaches the returned view to container itself.
        return inflater.inflate(R.layout.fragment_start_window_first, container, false);
    }
}
