/*
 * Runs the subscription screen: it loads the purchasable items from the app-wide purchase handler,
 * shows their prices in three buy rows, and starts a purchase flow when a row is tapped.
 * onViewCreated calls initBilling, which stores the handler, disables the rows and requests the
 * product list. The list callback fills each row by product id and enables it. onResume and each
 * activity result go through refreshSubs, which registers or clears the handler listener and then
 * redraws the status text and row visibility in updateSubsInfo.
 */
package com.mitenix.smsforwarder.views.subs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.DateFormats;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;
import com.mitenix.smsforwarder.utils.stores.ListResultCallback;
import com.mitenix.smsforwarder.utils.stores.PurchaseFlowHandler;
import com.mitenix.smsforwarder.utils.stores.PurchaseCallback;
import com.mitenix.smsforwarder.utils.stores.HuaweiUpdateChecker;
import com.mitenix.smsforwarder.utils.stores.PurchaseItem;
import com.mitenix.smsforwarder.views.ScrollFabFragment;

import java.util.List;
import java.util.Locale;

public class FragmentSubs extends ScrollFabFragment {
	// Request code of the store purchase flow
	private static final int RC_PRODUCTS = 849;

	/**
	 * Set in initBilling and dereferenced by updateSubsInfo and the click handlers; onViewCreated
	 * runs before onResume, so it is assigned before the first refreshSubs.
	 */
	private PurchaseFlowHandler billingHelper;
	/**
	 * Kept in a field so a successful sign-in in onActivityResult can request the list again with
	 * the same callback.
	 */
	private ListResultCallback productListener;

	/**
	 * Each product stays null until the list callback matches its id; its row stays disabled until
	 * then, so the click handlers only pass loaded items.
	 */
	private PurchaseItem productMonth;
	private PurchaseItem productOne;
	private PurchaseItem productYear;

	@BindView(R.id.buttonBuyMonth)
	LinearLayout buttonBuyMonth;
	@BindView(R.id.buttonBuyOne)
	LinearLayout buttonBuyOne;
	@BindView(R.id.buttonBuyYear)
	LinearLayout buttonBuyYear;

	@BindView(R.id.buttonIap)
	Button buttonIap;

	@BindView(R.id.buttonTerms)
	Button buttonTerms;

	@BindView(R.id.layoutAuth)
    LinearLayout layoutAuth;
	@BindView(R.id.layoutPremium)
    LinearLayout layoutPremium;
	@BindView(R.id.buttonAboutPro)
    Button buttonAboutPro;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.progressBarMonth)
	ProgressBar progressBarMonth;
	@BindView(R.id.progressBarOne)
	ProgressBar progressBarOne;
	@BindView(R.id.progressBarYear)
	ProgressBar progressBarYear;
	@BindView(R.id.textViewError)
	TextView textViewError;
	@BindView(R.id.textViewMonthPrice)
	TextView textViewMonthPrice;
	@BindView(R.id.textViewMonthTitle)
	TextView textViewMonthTitle;
	@BindView(R.id.textViewOnePrice)
	TextView textViewOnePrice;
	@BindView(R.id.textViewOneTitle)
	TextView textViewOneTitle;
	@BindView(R.id.textViewTitle)
	TextView textViewTitle;
	@BindView(R.id.textViewYearPrice)
	TextView textViewYearPrice;
	@BindView(R.id.textViewYearTitle)
	TextView textViewYearTitle;

	/**
	 * Appends the device language code, such as "en", to the support URL; if no activity can
	 * handle ACTION_VIEW, a short generic error toast is shown instead.
	 */
	private void openSupportPage() {
		String url = "https://app-vendor.example/support/?category=1&language=" + Locale.getDefault().getLanguage();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			startActivity(intent);
		}
		catch (ActivityNotFoundException ignored) {
			Toast.makeText(requireContext(), R.string.error_unspecified, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks the title text and buy row visibility from the current settings and the handler's pro
	 * state.
	 */
	private void updateSubsInfo() {
		if (App.getInstance().getSettings().isPremiumOrFree()) {
			if (App.getInstance().getSettings().isFreeTime()) {
				long expired;
				// getFreeTimeLast is in seconds: user type 3 gets 60*60*24*4*7 = 2,419,200 s (4
				// weeks), and every other type gets 1,209,600 s (2 weeks).
				if (App.getInstance().getSettings().getFreeTypeUser() == 3) {
					//4 weeks
                    expired = App.getInstance().getSettings().getFreeTimeLast() + 60 * 60 * 24 * 4 * 7;
                } else {
					//2 weeks
                    expired = App.getInstance().getSettings().getFreeTimeLast() + 60 * 60 * 24 * 2 * 7;
                }

				// The end time is in seconds, so it is multiplied by 1000 to give the milliseconds
				// the date formatter expects.
				String textFreeTime = getString(R.string.free_time_info, DateFormats
						.getDateTimeFormat().format(Long.valueOf(expired * 1000L)));
				textViewTitle.setText(textFreeTime + "\n\n" + getString(R.string
						.free_time_info_additional));
			}

			// Checked after the free-time branch, so when both hold, the premium text replaces the
			// free-time text.
			if (App.getInstance().getSettings().isPremiumPurchased()) {
				String textPremiumTime = getString(R.string.activity_subs_active, App.getInstance().getSettings().getStoreName());
				textViewTitle.setText(textPremiumTime);
			}
		} else {
			textViewTitle.setText(getString(R.string.activity_subs_unactive));
		}

		// The three rows are hidden together and shown together, based only on isProActive.
		if (this.billingHelper.isProActive()) {
            this.buttonBuyYear.setVisibility(View.GONE);
			this.buttonBuyMonth.setVisibility(View.GONE);
			this.buttonBuyOne.setVisibility(View.GONE);
        } else {
            this.buttonBuyYear.setVisibility(View.VISIBLE);
			this.buttonBuyMonth.setVisibility(View.VISIBLE);
			this.buttonBuyOne.setVisibility(View.VISIBLE);
        }
	}

	private void onAboutProClick(View view) {
		openSupportPage();
	}

	/**
	 * Shows the shared spinner and opens the purchase flow for the loaded item; otherwise an
	 * already-purchased toast is shown.
	 */
	private void onBuyOneClick(View view) {
		if (!this.billingHelper.isProActive()) {
			progressBar.setVisibility(View.VISIBLE);
			this.billingHelper.showFragment(this.productOne, this);
		} else
			Toast.makeText(requireContext(), R.string.activity_subs_purchased_again, Toast.LENGTH_LONG).show();
	}

	/**
	 * The month row is gated by canUseFreeTrial rather than isProActive: the flow opens only when
	 * it returns false.
	 */
	private void onBuyMonthClick(View view) {
		if (!this.billingHelper.canUseFreeTrial()) {
			progressBar.setVisibility(View.VISIBLE);
			this.billingHelper.showFragment(this.productMonth, this);
		} else
			Toast.makeText(requireContext(), R.string.activity_subs_purchased_again, Toast.LENGTH_LONG).show();
    }

	/**
	 * The year row is gated by isPurchased: the flow opens only when it returns false.
	 */
	private void onBuyYearClick(View view) {
		if (!this.billingHelper.isPurchased()) {
			progressBar.setVisibility(View.VISIBLE);
			this.billingHelper.showFragment(this.productYear, this);
		} else
			Toast.makeText(requireContext(), R.string.activity_subs_purchased_again, Toast.LENGTH_LONG).show();
	}

	/**
	 * Starts the handler's purchase flow on the host activity, without passing a product.
	 */
	private void onIapClick(View view) {
		this.billingHelper.launchPurchase(requireActivity());
	}

	private void onTermsClick(View view) {
		Intent termsIntent = new Intent(Intent.ACTION_VIEW);
		termsIntent.setData(Uri.parse("https://app-vendor.example/terms_an_use_en.html"));
		startActivity(termsIntent);
	}

	/**
	 * Hides the purchase spinner that the buy clicks showed. Only when the AppGallery setting is
	 * on does it attach a listener to the shared handler; otherwise the listener is set to null.
	 * The title and rows are then redrawn in both cases.
	 */
	public void refreshSubs() {
		progressBar.setVisibility(View.GONE);
		if (App.getInstance().getSettings().isAppGallery()) {
			App.getInstance().getPurchaseHandler().setListener(new PurchaseCallback() {

				@Override
				public void onError(ErrorServer error) {
					String payLoadName = App.getInstance().getSettings().isAppGallery() ? "AppGallery" : "Google Play";
					textViewError.setText(getString(R.string.subs_error_connection_app_gallery, payLoadName));
					// On error, all three row spinners are hidden so they do not keep spinning
					// while the connection message is shown.
					progressBarOne.setVisibility(View.GONE);
					progressBarYear.setVisibility(View.GONE);
					progressBarMonth.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess() {
					updateSubsInfo();
				}
			});
		} else {
			App.getInstance().getPurchaseHandler().setListener(null);
        }
		updateSubsInfo();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Results with RC_PRODUCTS go to the purchase handler, and both outcomes refresh the
		// screen. Any other request code is handled as a sign-in result.
		if (requestCode == FragmentSubs.RC_PRODUCTS) {
			this.billingHelper.handleResult(data, new PurchaseCallback() {
				@Override
				public void onSuccess() {
					refreshSubs();
				}

				@Override
				public void onError(ErrorServer error) {
					refreshSubs();
				}
			});
		} else {
			App.getInstance().getAccountAuth().handleSignInResult(requestCode, data, new PurchaseCallback() {
                @Override public void onSuccess() {
                    // A non-null account id counts as signed in: the premium layout is shown and
                    // the product list is requested again. Sign-in errors are ignored.
                    if (App.getInstance().getAccountAuth().getId() != null) {
                        layoutAuth.setVisibility(View.GONE);
                        layoutPremium.setVisibility(View.VISIBLE);
						billingHelper.requestList(productListener);
                    } else {
						layoutAuth.setVisibility(View.VISIBLE);
                        layoutPremium.setVisibility(View.GONE);
                    }
                    refreshSubs();
                }

                @Override public void onError(ErrorServer error) {}
            });
        }
    }

	@Override public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		// Both items must already be in the menu, because findItem returns null for an absent id
		// and setVisible would then throw.
		menu.findItem(R.id.action_help).setVisible(true);
        menu.findItem(R.id.action_save_filter).setVisible(false);
	}

	@Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_subs, viewGroup, false);
        // Fills the @BindView fields; initBilling in onViewCreated reads them, so binding has to
        // happen here first.
        ButterKnife.bind(this, view);
		return view;
	}

	@Override public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The help item opens the same support page as the about-pro button.
		if (menuItem.getItemId() == R.id.action_help) {
			openSupportPage();
			return true;
		} else
            return super.onOptionsItemSelected(menuItem);
	}

	@Override
    public void onResume() {
		super.onResume();
		// Refreshes on every resume, so the status reflects purchases completed while the screen
		// was away.
		refreshSubs();
	}

	@Override public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		initBilling();
	}

	/**
	 * The rows are disabled before requestList, so a callback that runs immediately can still
	 * enable them afterwards.
	 */
	public void initBilling() {
		this.billingHelper = App.getInstance().getPurchaseHandler();
		App.getInstance().getAccountAuth();
		this.productListener = new ListResultCallback() {
			public void onListLoaded(List<PurchaseItem> list) {
				// A null list calls ensureServicesAvailable on the host activity; an empty list
				// changes nothing.
				if (list != null) {
					for (PurchaseItem skuDetails : list) {
						String sku = skuDetails.getProductId();
						String price = skuDetails.getPrice();
						// The error text is hidden as soon as any item arrives, even one with an
						// unknown id.
						textViewError.setVisibility(View.GONE);
						// Unknown ids are ignored, and "monthly" and "monthly_1" both fill the
						// month row. If several ids map to the same row, the last one in the list
						// wins.
						switch (sku) {
							case "one_time":
								textViewOnePrice.setText(price);
								textViewOnePrice.setVisibility(View.VISIBLE);
								progressBarOne.setVisibility(View.GONE);
								buttonBuyOne.setEnabled(true);
								productOne = skuDetails;
								break;
							case "monthly":
							case "monthly_1":
								textViewMonthPrice.setText(price);
								textViewMonthPrice.setVisibility(View.VISIBLE);
								progressBarMonth.setVisibility(View.GONE);
								buttonBuyMonth.setEnabled(true);
								productMonth = skuDetails;
								break;
							case "annual":
								textViewYearPrice.setText(price);
								textViewYearPrice.setVisibility(View.VISIBLE);
								progressBarYear.setVisibility(View.GONE);
								buttonBuyYear.setEnabled(true);
								productYear = skuDetails;
								break;
						}
					}
				} else {
					new HuaweiUpdateChecker().ensureServicesAvailable(requireActivity());
				}
			}
		};
		buttonBuyOne.setOnClickListener(this::onBuyOneClick);
		buttonBuyMonth.setOnClickListener(this::onBuyMonthClick);
		buttonBuyYear.setOnClickListener(this::onBuyYearClick);
		buttonBuyOne.setEnabled(false);
		buttonBuyMonth.setEnabled(false);
		buttonBuyYear.setEnabled(false);
		buttonAboutPro.setOnClickListener(this::onAboutProClick);
		this.billingHelper.requestList(productListener);
		// The premium layout is shown and the auth layout hidden, whatever the sign-in state.
		layoutAuth.setVisibility(View.GONE);
		layoutPremium.setVisibility(View.VISIBLE);
		buttonIap.setOnClickListener(this::onIapClick);
		buttonTerms.setOnClickListener(this::onTermsClick);
    }
}
