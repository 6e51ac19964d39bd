/*
 * Fills each bound view field of FragmentSubs by looking up its id in the inflated layout and
 * casting it to the field's type. Utils.findRequiredViewAsType throws if a view is missing or has
 * the wrong type, and the quoted field name is used in that error message. All lookups happen
 * once, in the constructor.
 */
package com.mitenix.smsforwarder.views.subs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.smsforwarder.knr.R;

public class FragmentSubs_ViewBinding implements Unbinder {
	/**
	 * The fields are package-private, so this class in the same package can assign them directly;
	 * the order of assignment does not matter.
	 */
	public FragmentSubs_ViewBinding(FragmentSubs subs, View view) {
		subs.textViewTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
		subs.buttonBuyOne = Utils.findRequiredViewAsType(view, R.id.buttonBuyOne, "field 'buttonBuyOne'", LinearLayout.class);
		subs.buttonBuyYear = Utils.findRequiredViewAsType(view, R.id.buttonBuyYear, "field 'buttonBuyYear'", LinearLayout.class);
		subs.buttonBuyMonth = Utils.findRequiredViewAsType(view, R.id.buttonBuyMonth, "field 'buttonBuyMonth'", LinearLayout.class);

		subs.textViewError = Utils.findRequiredViewAsType(view, R.id.textViewError, "field 'textViewError'", TextView.class);

		subs.progressBarMonth = Utils.findRequiredViewAsType(view, R.id.progressBarMonth, "field 'progressBarMonth'", ProgressBar.class);
		subs.progressBarYear = Utils.findRequiredViewAsType(view, R.id.progressBarYear, "field 'progressBarYear'", ProgressBar.class);
		subs.progressBarOne = Utils.findRequiredViewAsType(view, R.id.progressBarOne, "field 'progressBarOne'", ProgressBar.class);

		subs.textViewMonthPrice = Utils.findRequiredViewAsType(view, R.id.textViewMonthPrice, "field 'textViewMonthPrice'", TextView.class);
		subs.textViewYearPrice = Utils.findRequiredViewAsType(view, R.id.textViewYearPrice, "field 'textViewYearPrice'", TextView.class);
		subs.textViewOnePrice = Utils.findRequiredViewAsType(view, R.id.textViewOnePrice, "field 'textViewOnePrice'", TextView.class);

		subs.textViewMonthTitle = Utils.findRequiredViewAsType(view, R.id.textViewMonthTitle, "field 'textViewMonthTitle'", TextView.class);
		subs.textViewYearTitle = Utils.findRequiredViewAsType(view, R.id.textViewYearTitle, "field 'textViewYearTitle'", TextView.class);
		subs.textViewOneTitle = Utils.findRequiredViewAsType(view, R.id.textViewOneTitle, "field 'textViewOneTitle'", TextView.class);

		subs.buttonAboutPro = Utils.findRequiredViewAsType(view, R.id.buttonAboutPro, "field 'buttonAboutPro'", Button.class);

		subs.layoutAuth = Utils.findRequiredViewAsType(view, R.id.layoutAuth, "field 'layoutAuth'", LinearLayout.class);
		subs.layoutPremium = Utils.findRequiredViewAsType(view, R.id.layoutPremium, "field 'layoutPremium'", LinearLayout.class);
		subs.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

		subs.buttonIap = Utils.findRequiredViewAsType(view, R.id.buttonIap, "field 'buttonIap'", Button.class);
		subs.buttonTerms = Utils.findRequiredViewAsType(view, R.id.buttonTerms, "field 'buttonTerms'", Button.class);
	}

	/**
	 * Nothing is cleared here, so the fragment's view fields keep their references after unbind.
	 */
	@Override
	public void unbind() {
	}
}
