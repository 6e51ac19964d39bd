/*
 * Runs a three-page first-start wizard inside a child container, with the int step recording which
 * page is shown. setupContent hides the action bar, locks the drawer, and either shows page 1 or
 * restores step from the saved state. The next button and left swipes call advance; the previous
 * button, right swipes and back presses call retreat. Each of these swaps the child page, relabels
 * a button for the new page, and then moves step by one. Accepting on page 3 restores the bar and
 * the drawer, stores the acceptance and navigates to the filter list.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.gesture.SwipeTouchListener;
import com.mitenix.smsforwarder.views.BaseActivity;
import com.mitenix.smsforwarder.views.ScrollFabFragment;

public class StartWindowFragment extends ScrollFabFragment {
    @BindView(R.id.content)
    FragmentContainerView content;
    @BindView(R.id.buttonPrev)
    Button buttonPrev;
    @BindView(R.id.buttonNext)
    Button buttonNext;

    private StartWindowFirstFragment firstFragment;
    private StartWindowSecondFragment secondFragment;
    private StartWindowPrivacyFragment privacyFragment;
    /**
     * Current page, 1 to 3. It is saved under "step" in onSaveInstanceState so it survives
     * re-creation. It reaches 4 after acceptance and 0 when retreat finishes the activity.
     */
    private int step;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_window, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupContent(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }

    private void setupContent(Bundle savedInstanceState) {
        // The host must be a BaseActivity, otherwise the cast throws.
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.getSupportActionBar().hide();
        activity.getAppBarConfiguration().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        firstFragment = new StartWindowFirstFragment();
        secondFragment = new StartWindowSecondFragment();
        privacyFragment = new StartWindowPrivacyFragment();

        // step must match the page shown here, or the buttons and swipes would show the wrong
        // pages. After a re-creation the child manager has brought back the page that was shown.
        if (savedInstanceState == null) {
            step = 1;
            showFragment(firstFragment);
        } else {
            step = savedInstanceState.getInt("step");
            // The labels are rebuilt from step on restore; for example, step 3 gives prev on the
            // left button and accept on the right.
            if (step > 1)
                buttonPrev.setText(R.string.prev);
            if (step == 3)
                buttonNext.setText(R.string.accept);
        }

        buttonNext.setOnClickListener(this::onNextClicked);
        buttonPrev.setOnClickListener(this::onPrevClicked);

        content.setOnTouchListener(new SwipeTouchListener(requireContext()) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onSwipeLeft() {
                advance();
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onSwipeRight() {
                // A right swipe on page 1 is ignored, while the previous button and a back press
                // on page 1 close the activity through retreat.
                if (step != 1) {
                    retreat();
                }
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                retreat();
            }
        };
        // Tied to the view lifecycle owner, so the callback is removed together with this
        // fragment's view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
    }

    private void onNextClicked(View view) {
        advance();
    }

    private void onPrevClicked(View view) {
        retreat();
    }

    /**
     * Trace from step 2: the privacy page slides in from the right, next reads accept, and step
     * becomes 3. The following call takes case 3, and step becomes 4.
     */
    private void advance() {
        switch (step) {
            case 1:
                replaceFragmentAnimated(secondFragment, R.anim.slide_in_right, R.anim.slide_out_left);
                this.buttonPrev.setText(R.string.prev);
                break;
            case 2:
                replaceFragmentAnimated(privacyFragment, R.anim.slide_in_right, R.anim.slide_out_left);
                this.buttonNext.setText(R.string.accept);
                break;
            case 3:
                BaseActivity activity = (BaseActivity) requireActivity();
                activity.getSupportActionBar().show();
                activity.getAppBarConfiguration().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                // Acceptance and the about-new-version state are stored before navigating away.
                App.getInstance().getSettings().setPrivacyPolicy(true);
                App.getInstance().getSettings().setAboutNewVersion(162);

                Bundle bundle = new Bundle();
                // The filter list receives privacy_accept=true in its arguments.
                bundle.putBoolean("privacy_accept", true);

                NavOptions.Builder optBuilder = new NavOptions.Builder();
                // With inclusive true, the back stack entries up to and including an existing
                // filter-list entry are popped before the new one is added.
                optBuilder.setPopUpTo(R.id.nav_fragmentListFilters, true);
                NavOptions navOptions = optBuilder.build();

                NavHostFragment.findNavController(this).navigate(R.id.nav_fragmentListFilters, bundle, navOptions);
                break;
            default:
                break;
        }

        // step is incremented after the switch, so each case above is chosen by the page being
        // left.
        step++;
    }

    /**
     * Mirror of advance. From step 3, page 2 slides in from the left, next reads next again and
     * step becomes 2. From step 1, the activity is finished and step drops to 0.
     */
    private void retreat() {
        switch (step) {
            case 1:
                requireActivity().finish();
                break;
            case 2:
                replaceFragmentAnimated(firstFragment, R.anim.slide_in_left, R.anim.slide_out_right);
                this.buttonPrev.setText(R.string.close);
                break;
            case 3:
                replaceFragmentAnimated(secondFragment, R.anim.slide_in_left, R.anim.slide_out_right);
                this.buttonNext.setText(R.string.next);
                break;
        }

        step--;
    }

    /**
     * Uses add because it runs only on a fresh start, when the container is still empty; later
     * moves use replace with the same tag. An IllegalStateException from commit, such as after the
     * state has been saved, is logged instead of crashing.
     */
    private void showFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment, "CONTENT_FRAGMENT_TAG");
            transaction.commit();
        } catch (IllegalStateException e) {
            App.getInstance().getCrashReporter().logException(e);
        }
    }

    private void replaceFragmentAnimated(Fragment fragment, int in, int out) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(in, out);
            transaction.replace(R.id.content, fragment, "CONTENT_FRAGMENT_TAG");
            transaction.commit();
        } catch (IllegalStateException e) {
            App.getInstance().getCrashReporter().logException(e);
        }
    }
}
