/*
 * Shows the privacy-policy page of the start wizard. After ButterKnife binds the text view,
 * onViewCreated builds a fixed HTML string and renders it as styled text with working links.
 */
package com.mitenix.smsforwarder.views.start_window;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.views.ScrollFabFragment;

public class StartWindowPrivacyFragment extends ScrollFabFragment {
    @BindView(R.id.textViewText)
    TextView textViewText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_privacy_policy, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs in onViewCreated because textViewText is bound only in onCreateView.
        loadPolicyText();
    }

    private void loadPolicyText() {
        // LinkMovementMethod makes the anchor in the rendered text respond to taps; without it the
        // link would be styled but inert.
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());

        // The markup is parsed by Html.fromHtml, so only the tags that it handles keep their
        // formatting. The text is a fixed literal rather than a string resource.
        String text = "<h2>Privacy Policy</h2>\n" +
                "<p>Cross-device synchronization or transfer of SMS — app that enable the user to sync texts (SMS) across multiple devices (such as between phone and laptop).</p>\n" +
                "<p>If you choose to use my Service, then you agree to the collection and use of information in relation to this policy. The Personal Information that I collect is used for providing and improving the Service. I will not use or share your information with anyone except as described in this Privacy Policy.</p>\n" +
                "<p>The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions, which is accessible at SMS Forwarder unless otherwise defined in this Privacy Policy.</p>\n" +
                "<h3>Information Collection and Use</h3>\n" +
                "<p>For a better experience, while using our Service, I may require you to provide us with certain personally identifiable information, including but not limited to Contact, SMS, Phone information. The information that I request will be retained on your device and is not collected by me in any way.</p>\n" +
                "<p>The app does use third party services that may collect information used to identify you.</p>\n" +
                "<h3>Requested permissions</h3>\n" +
                "<ul><li>READ_CONTACT - to map phone numbers to emails</li>\n" +
                "<li>RECEIVE_SMS - Trigger redirect after message arrival</li>\n" +
                "<li>RECEIVE_WAP_PUSH - Trigger redirect after WAP message arrival</li>\n" +
                "<li>SEND_SMS - To redirect to another phone</li></ul>\n" +
                "<h3>Log Data</h3>\n" +
                "<p>I want to inform you that whenever you use my Service, in a case of an error in the app I collect data and information (through third party products) on your phone called Log Data. This Log Data may include information such as your device Internet Protocol (“IP”) address, device name, operating system version, the configuration of the app when utilizing my Service, the time and date of your use of the Service, and other statistics.</p>\n" +
                "<p>By accepting the privacy policy you agree to it.</p>\n" +
                "<p>Full Privacy Policy - <a href='https://textrelay.example/privacy_policy.php'>https://textrelay.example/privacy_policy.php</a></p>";

        showHtml(text);
    }

    /**
     * Deprecation is suppressed for the one-argument fromHtml, which is reached only below Android
     * N.
     */
    @SuppressWarnings("deprecation")
    private void showHtml(String text) {
        // From API 24 the two-argument form is used with FROM_HTML_MODE_LEGACY, which separates
        // block elements such as paragraphs and headings with blank lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewText.setText(Html.fromHtml(text));
        }
    }
}
