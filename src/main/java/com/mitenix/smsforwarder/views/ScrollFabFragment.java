/*
 * Base fragment that slides a floating action button off the bottom of the screen while a list
 * scrolls down, and brings it back when the list scrolls up.
 */
package com.mitenix.smsforwarder.views;

import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollFabFragment extends Fragment {
	protected void hideFabOnScroll(FloatingActionButton fab, RecyclerView recyclerView) {
		int[] xy = new int[2];
		fab.getLocationInWindow(xy);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		// Distance from the button's top edge to the bottom of the screen, plus 30 px, so moving
		// by it hides the button fully; for example, a 1920 px screen with the button at y=1700
		// gives 250.
		final int tY = height - xy[1] + 30;

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			boolean shown = true;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The shown flag makes each change of direction start one animation instead of one
				// per scroll event.
				if (shown && dy > 0) {
					fab.animate().translationYBy(0).translationY(tY).start();
					shown = false;
				} else if (!shown && dy < 0) {
					fab.animate().translationYBy(tY).translationY(0).start();
					shown = true;
				}
			}
		});
	}
}
