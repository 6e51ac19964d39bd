/*
 * Builds the fixed list of forwarding methods shown to the user, each pairing a localized name and
 * icon from resources with an integer type code. The provider keeps only the context it needs for
 * resource lookups, and each call to getForwardMethods creates a new list of new entries.
 */
package com.mitenix.smsforwarder.utils.forwards;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.forwards.ForwardMethod;

import java.util.ArrayList;

public class ForwardMethodProvider {
    /**
     * Used only for string and drawable lookups, and kept for the provider's whole lifetime.
     */
    private Context mContext;

    public ForwardMethodProvider(Context context) {
        mContext = context;
    }

    /**
     * Returns seven entries in display order: mail, phone, URL, ICQ, Telegram, VKontakte,
     * Facebook. That order differs from the type codes, since mail carries 1 and phone carries 0,
     * so callers should pick a method by getType rather than by list position.
     */
    public ArrayList<ForwardMethod> getForwardMethods() {
        ArrayList<ForwardMethod> forwardMethods = new ArrayList<>();

        ForwardMethod forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_mail));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.baseline_email_black_36));
        forwardMethod.setType(1);
        forwardMethods.add(forwardMethod);

        forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_phone));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.baseline_phone_android_black_36));
        forwardMethod.setType(0);
        forwardMethods.add(forwardMethod);

        forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_url));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.baseline_link_black_36));
        forwardMethod.setType(2);
        forwardMethods.add(forwardMethod);

        forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_icq));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_icq_logo));
        // ICQ, Telegram, VKontakte and Facebook take codes 3 to 6, the same numbers their senders
        // pass to OptionTextTemplate.buildTexts.
        forwardMethod.setType(3);
        forwardMethods.add(forwardMethod);

        forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_telegram));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_telegram));
        forwardMethod.setType(4);
        forwardMethods.add(forwardMethod);

        forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_vkontakte));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_vkontakte));
        forwardMethod.setType(5);
        forwardMethods.add(forwardMethod);

        forwardMethod = new ForwardMethod();
        forwardMethod.setName(mContext.getString(R.string.forward_method_facebook));
        forwardMethod.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_facebook));
        forwardMethod.setType(6);
        forwardMethods.add(forwardMethod);

        return forwardMethods;
    }
}
