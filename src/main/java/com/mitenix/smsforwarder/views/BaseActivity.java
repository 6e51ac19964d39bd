/*
 * Base screen that sets up the drawer layout, navigation view and toolbar, binds them with
 * ButterKnife and connects them to the navigation controller so that five drawer entries act as
 * top-level destinations. Subclasses call super.onCreate first, after which navController is ready
 * to use. On each resume it notifies the purchase handler and re-applies the password lock. When a
 * password is set and the app has come back from the background, it shows the password dialog, and
 * it keeps the window's secure flag matched to whether a password exists.
 */
package com.mitenix.smsforwarder.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.dialogs.FeedbackFragment;
import com.mitenix.smsforwarder.utils.safe.ForegroundTracker;
import com.mitenix.smsforwarder.utils.safe.PasswordFragment;
import com.google.android.material.navigation.NavigationView;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Assigned in onCreate, so subclasses may use it only after super.onCreate returns.
	 */
	protected NavController navController;

	@BindView(R.id.drawer_layout)
	DrawerLayout drawer;
	@BindView(R.id.nav_view)
	NavigationView navigationView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Created once at the end of onCreate and reused on every resume; updatePasswordLock depends
	 * on it being non-null, which holds because onResume always follows onCreate.
	 */
	private PasswordFragment passwordFragment;
	private AppBarConfiguration appBarConfiguration;

	/**
	 * An empty password string means no lock. The background flag is cleared before the dialog is
	 * shown so that a later resume with no trip to the background does not prompt again.
	 */
	private void updatePasswordLock() {
		if (!App.getInstance().getSettings().getPassword().isEmpty()) {
			if (ForegroundTracker.isInBackground()) {
				ForegroundTracker.setInBackground(false);
				passwordFragment.setMode(374);

				// Prevents a second copy of the dialog from being stacked when the first one is
				// still on screen.
				if (!passwordFragment.isVisible()) {
					passwordFragment.show(getSupportFragmentManager(), "PasswordFragment");
				}
			}
			// FLAG_SECURE keeps the window out of screenshots and the recent-apps preview for as
			// long as a password is set.
			setSecureFlag(true);
		} else {
			setSecureFlag(false);
		}
	}

	protected void setSecureFlag(boolean flag) {
		if (flag) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private boolean onPrivacyPolicyClicked(MenuItem menuItem) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy_policy.php"));
		startActivity(browserIntent);
		// Returning true marks the click as handled, so NavigationUI does not also try to navigate
		// to this menu item.
		return true;
	}

	private boolean onFeedbackClicked(MenuItem menuItem) {
		new FeedbackFragment().show(getSupportFragmentManager(), "FeedbackFragment");
		return true;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// On a top-level destination this opens the drawer, otherwise it pops back; super is used
		// only when NavigationUI does neither.
		return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), appBarConfiguration)
				|| super.onSupportNavigateUp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Must follow setContentView, because the bound views are looked up in the inflated
		// layout.
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);

		// Passing each menu ID as a set of Ids because each
		// menu should be considered as top level destinations.
		AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(
				R.id.nav_fragmentListFilters,
				R.id.nav_fragmentGroupContacts,
				R.id.nav_fragmentSettings,
				R.id.nav_fragmentSubs,
				R.id.nav_fragmentSync);
		builder.setDrawerLayout(drawer);
		appBarConfiguration = builder.build();
		navController = Navigation.findNavController(this, R.id.nav_host_fragment);
		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
		NavigationUI.setupWithNavController(navigationView, navController);

		navigationView.getMenu().findItem(R.id.privacy_policy).setOnMenuItemClickListener(this::onPrivacyPolicyClicked);
		navigationView.getMenu().findItem(R.id.feedback).setOnMenuItemClickListener(this::onFeedbackClicked);
		// The sync destination stays in the drawer only while the service is not available.
		if (App.getInstance().getSettings().isServiceAvailable()) {
			navigationView.getMenu().findItem(R.id.nav_fragmentSync).setVisible(false);
		}

		passwordFragment = new PasswordFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public AppBarConfiguration getAppBarConfiguration() {
		return appBarConfiguration;
	}

	@Override
	protected void onResume() {
		// The purchase handler and the password check run before super.onResume, so the lock is
		// decided before the resumed screen is handed on.
		App.getInstance().getPurchaseHandler().onResume();

		updatePasswordLock();

		super.onResume();
	}
}
