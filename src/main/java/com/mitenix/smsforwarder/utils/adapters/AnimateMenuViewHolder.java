/*
 * Gives a RecyclerView row a hidden action menu that is revealed by sliding the row's content
 * sideways by the menu's width. A left swipe opens it, a right swipe closes it, and subclasses can
 * call toggleMenu. The content moves left in left-to-right locales and right in right-to-left
 * ones. isMenuOpen tracks the state for toggleMenu, and bindMenu must be called on each bind to
 * reset the row and point the delete and edit buttons at the given ItemListener.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.animation.Animator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.filters.ItemListener;
import com.mitenix.smsforwarder.utils.gesture.SwipeTouchListener;

import java.util.Locale;

public class AnimateMenuViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.relativeLayoutMenu) RelativeLayout relativeLayoutMenu;
    @BindView(R.id.relativeLayoutContent) RelativeLayout relativeLayoutContent;
    @BindView(R.id.imageButtonDelete) ImageButton imageButtonDelete;
    @BindView(R.id.imageButtonEdit) ImageButton imageButtonEdit;
    protected View rootView;

    private boolean isMenuOpen;

    public AnimateMenuViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        rootView = itemView;

        // The swipe listener is set once per holder in the constructor, not in bindMenu, so it
        // stays in place across recycling.
        rootView.setOnTouchListener(new SwipeTouchListener(rootView.getContext()) {
            @Override
            public void onSwipeLeft() {
                Log.d("GAWK", "onSwipeLeft() relativeLayoutMenu.getWidth() = " + relativeLayoutMenu.getWidth());
                openMenu();
            }
            @Override
            public void onSwipeRight() {
                Log.d("GAWK", "onSwipeRight()");
                closeMenu();
            }
        });

        isMenuOpen=false;
    }


    /**
     * Reads the direction of the default locale on each call, not the view's own layout direction.
     */
    private boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    private void closeMenu() {
        // The end callback hides the menu only after the content has slid back over it, so the
        // menu stays visible during the slide.
        relativeLayoutContent.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                relativeLayoutMenu.setVisibility(View.INVISIBLE);
                isMenuOpen=false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).translationX(0);
        // Also set at once, so a toggle during the closing slide opens the menu instead of closing
        // it again.
        isMenuOpen=false;
    }

    private void onDeleteClicked(ItemListener listener, Object obj, View view) {
        // Starts the closing slide before the item is passed on for removal.
        closeMenu();
        listener.onRemoveItem(obj);
    }

    private void onEditClicked(ItemListener listener, Object obj, View view) {
        closeMenu();
        // The edit request carries the holder's current adapter position.
        listener.onEditItem(obj, getAdapterPosition());
    }

    private void openMenu() {
        Log.d("GAWK", "showMenu()" +
                " widthMenu = " + relativeLayoutMenu.getWidth() +
                " isRtl() = " + isRtl());

        // Made visible before the slide so the menu is showing as the content moves off it.
        relativeLayoutMenu.setVisibility(View.VISIBLE);

        // slide the content aside to reveal the menu, in the reading direction
        if(isRtl()) {
            // setListener(null) keeps closeMenu's end callback, which hides the menu, from running
            // for this opening slide.
            relativeLayoutContent.animate().setListener(null).translationX(relativeLayoutMenu.getWidth());
        } else {
            relativeLayoutContent.animate().setListener(null).translationX(-relativeLayoutMenu.getWidth());
        }
        isMenuOpen=true;
    }

    protected void toggleMenu() {
        if(isMenuOpen) {
            closeMenu();
        } else openMenu();
    }

    protected void bindMenu(Object obj, ItemListener listener) {
        // A recycled holder may arrive with its content slid aside; setX(0), INVISIBLE and the
        // false flag put it back in the closed state.
        relativeLayoutContent.setX(0);
        relativeLayoutMenu.setVisibility(View.INVISIBLE);
        isMenuOpen = false;

        // The lambdas capture obj and listener, so each bind points the buttons at the current
        // row's item.
        imageButtonDelete.setOnClickListener(v -> onDeleteClicked(listener, obj, v));
        imageButtonEdit.setOnClickListener(v -> onEditClicked(listener, obj, v));
    }
}
