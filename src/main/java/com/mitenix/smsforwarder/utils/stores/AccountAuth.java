/*
 * Abstracts store account sign-in: silent or screen-based sign-in, passing screen results back, a
 * sign-in button view, and the signed-in account's ID.
 */
package com.mitenix.smsforwarder.utils.stores;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface AccountAuth {
    boolean isSignedIn();

    String getId();

    void startSignIn(boolean useAppGallery, Fragment fragment);

    View createSignInButton();

    void handleSignInResult(int requestCode, Intent data, PurchaseCallback callback);

    void signIn(PurchaseCallback callback);

}
