/*
 * Runs a filter editor of up to four steps. It reads a FilterModel from the FILTER_MODEL_EDITED
 * intent extra, moves through the name, forwards, contacts and rules destinations with Next and
 * Prev, and returns the edited model as the activity result. currentStep (1 to 4) controls both
 * the navigation and the Next button's look. Before every step change, the shown fragment's edits
 * are pulled into filterModel through FilterProvider and passed on in the next destination's
 * arguments. Saving requires at least one forward target and may ask for permissions before it
 * finishes.
 */
package com.mitenix.smsforwarder.views.filter_edit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.AppPreferences;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.utils.permissions.PermissionChecker;
import com.mitenix.smsforwarder.views.BaseActivity;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FilterProvider;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

public class EditFilterActivity extends BaseActivity {
	/**
	 * The two request codes tell the permission flows apart in onRequestPermissionsResult.
	 */
	private static final int REQUEST_ACTIVITY_PERMISSION = 1006;
	private static final int REQUEST_ACTIVITY_PHONE_PERMISSION = 1009;

	private FilterEditController lifecycleController;

	@BindView(R.id.buttonNext)
	MaterialButton buttonNext;
	@BindView(R.id.buttonPrev)
	Button buttonPrev;
	@BindView(R.id.navigation)
	LinearLayout layoutNavigation;

	/**
	 * True when the editor opens straight into its final step; Back then leaves the activity
	 * instead of stepping back.
	 */
	public boolean isNewFilter;
	private int currentStep = 1;

	private FilterModel filterModel;
	private NavHostFragment navHostFragment;

	private AppPreferences preferences;
	/**
	 * Makes sure the warning dialog appears at most once per activity, so the next save attempt
	 * goes through.
	 */
	private boolean warningShown;

	/**
	 * The last step shows an icon-only done button; every other step shows the Next text with an
	 * arrow.
	 */
	private void updateNextButton(boolean lastStep) {
		if (lastStep) {
			Drawable icon = getResources().getDrawable(R.drawable.baseline_done_black_48);
			buttonNext.setIcon(icon);
			buttonNext.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_END);
			buttonNext.setText("");
		} else {
			Drawable icon = getResources().getDrawable(R.drawable.baseline_keyboard_arrow_right_white_48);
			buttonNext.setIcon(icon);
			buttonNext.setIconGravity(MaterialButton.ICON_GRAVITY_END);
			buttonNext.setText(getString(R.string.next));
		}
	}

	private void initViews() {
		preferences = new AppPreferences(this);

		warningShown = false;

		lifecycleController.bind(this);

		isNewFilter = false;
		navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

		buttonPrev.setVisibility(View.INVISIBLE);
		buttonNext.setOnClickListener(this::onNextClicked);
		buttonPrev.setOnClickListener(this::onPrevClicked);

		// Null when the caller passed no model.
		filterModel = getIntent().getParcelableExtra("FILTER_MODEL_EDITED");

		layoutNavigation.setVisibility(View.VISIBLE);
		// An existing model that is not simple gets the full wizard from the name step. A null or
		// simple model stays on the graph's start destination, which is treated as step 4, so Next
		// saves right away.
		if (filterModel != null && !filterModel.isSimple()) {
			navigateToNameStep();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null && imm != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} else {
			updateNextButton(true);
			currentStep = 4;
			isNewFilter = true;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come after super.onCreate, which assigns navController. The intent extras become
		// the start destination's arguments, so it receives the incoming model.
		navController.setGraph(R.xml.edit_filter_navigation, getIntent().getExtras());

		lifecycleController = new FilterEditController();
		initViews();
	}

	private void onNextClicked(View view) {
		goToNextStep();
	}

	private void onPrevClicked(View view) {
		goToPreviousStep();
	}

	/**
	 * Hides the keyboard, copies the shown fragment's edits into filterModel and wraps the model
	 * for the next destination.
	 */
	private Bundle buildResultBundle() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null && imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		saveCurrentFilterState();

		Bundle resultBundle = new Bundle();
		resultBundle.putParcelable("FILTER_MODEL_EDITED", filterModel);

		return resultBundle;
	}

	private void saveFilter() {
		// Saving goes ahead unless all three hold: the warning has not been shown, the locale
		// country is IN, and the rate-dialog preference is on. Example: with country IN and the
		// preference on, the first save opens the warning dialog and the second save proceeds.
		if (warningShown || !Locale.getDefault().getCountry().equals("IN") || !preferences.isShowRateDialog()) {
			saveCurrentFilterState();
			if (filterModel.getForwardGoalModels().size() == 0) {
				showToast(getString(R.string.filter_edit_forwards_empty_error));
			} else {
				if (!PermissionChecker.isGranted(EditFilterActivity.this, REQUEST_ACTIVITY_PHONE_PERMISSION)) {
					// Continues only when this call returns true; when the general permission is
					// granted later, onRequestPermissionsResult calls saveFilter again.
					if (PermissionChecker.checkPermissionsAndRequest(this, null, REQUEST_ACTIVITY_PERMISSION)) {
						boolean needAskPhonePermission = false;

						// The phone permission is asked for only if at least one forward target is
						// a valid phone number; the first match ends the search.
						for (ForwardGoalModel goalModel : filterModel.getForwardGoalModels()) {
							if (EditForwardDialogFragment.isValidPhone(goalModel.getTarget())) {
								needAskPhonePermission = true;
								break;
							}
						}

						if (needAskPhonePermission) {
							PermissionChecker.checkPermissionsAndRequest(this, null, REQUEST_ACTIVITY_PHONE_PERMISSION);
						} else {
							returnResult();
						}
					}
				} else {
					returnResult();
				}
			}
		} else {
			navController.navigate(R.id.warningDialogFragment);
			warningShown = true;
		}
	}

	/**
	 * Returns the model under the same key it arrived with.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("FILTER_MODEL_EDITED", filterModel);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public boolean onSupportNavigateUp() {
		this.finish();
		return false;
	}

	/**
	 * Used only when editing an existing filter; resets to step 1 and switches Next back to the
	 * arrow.
	 */
	public void navigateToNameStep() {
		// just for edit
		// return to name

		currentStep = 1;

		navController.navigate(R.id.action_global_fragmentNewFilterName, buildResultBundle());

		updateNextButton(false);
	}

	public void goToNextStep() {
		// Built before the switch so the current fragment's edits are captured even when the step
		// does not change, as in step 2 with no forwards or step 4 saving.
		Bundle resultBundle = buildResultBundle();
		switch (currentStep) {
			//from name
			case 1:
				buttonPrev.setVisibility(View.VISIBLE);
				navController.navigate(R.id.action_global_fragmentNewFilterForward, resultBundle);

				currentStep = 2;

				break;
			//from forwards
			case 2:
				// The forwards step cannot be left while the list is empty; currentStep stays 2.
				if (filterModel.getForwardGoalModels().size() == 0) {
					showToast(getString(R.string.filter_edit_forwards_empty_error));
				} else {
					navController.navigate(R.id.action_global_fragmentNewFilterContacts, resultBundle);

					currentStep = 3;
				}

				break;
			//from contacts
			case 3:
				navController.navigate(R.id.action_global_fragmentNewFilterRules, resultBundle);

				updateNextButton(true);
				currentStep = 4;

				break;
			//from rules: save
			case 4:
				saveFilter();
				break;
		}
	}

	public void goToPreviousStep() {
		// The bundle is thrown away; the call only copies the current fragment's edits into
		// filterModel before popping. Step 1 has no case, so Prev does nothing there.
		buildResultBundle();
		switch (currentStep) {
			//from rules
			case 4:
				navController.popBackStack();
				updateNextButton(false);

				currentStep = 3;
				break;

			//from contacts
			case 3:
				navController.popBackStack();
				currentStep = 2;
				break;

			//from forwards
			case 2:
				navController.popBackStack();
				buttonPrev.setVisibility(View.INVISIBLE);

				currentStep = 1;
				break;
		}
	}

	public void saveCurrentFilterState() {
		try {
			// The nav host's first child fragment is taken to be the current step. If there is
			// none, or the cast fails, filterModel keeps its previous value.
			FilterProvider currentFragment = (FilterProvider) navHostFragment.getChildFragmentManager().getFragments().get(0);
			if (currentFragment != null) {
				filterModel = currentFragment.collectFilter();
			}
		} catch (IndexOutOfBoundsException io) {
			// no fragment shown yet
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the editor on the first step or in single-step mode; otherwise it moves one
		// step back.
		if (currentStep == 1 || isNewFilter) { // first step
			super.onBackPressed();
		} else {
			goToPreviousStep();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save_filter) {
			saveFilter();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the toolbar save action when the locale country is IN.
		menu.findItem(R.id.action_save_filter).setVisible(!Locale.getDefault().getCountry().equals("IN"));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		lifecycleController.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		lifecycleController.release();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case REQUEST_ACTIVITY_PERMISSION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length == 0
						|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
				} else {
					saveFilter();
				}
				break;
			}

			case REQUEST_ACTIVITY_PHONE_PERMISSION: {
				if (grantResults.length == 0
						|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, R.string.permission_non_granted, Toast.LENGTH_SHORT).show();
				} else {
					returnResult();
				}
				break;
			}

			default: { }
		}
	}
}
