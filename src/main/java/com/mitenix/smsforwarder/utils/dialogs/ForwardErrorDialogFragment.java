/*
 * Pages through a list of ErrorServer entries one at a time, with next and previous buttons and an
 * "n/total" counter. For some error codes it also shows a button that opens a matching help-desk
 * article in the device language. setErrors must be called before the view is created, because
 * setupViews shows the entry at currentIndex at once. Sending builds a text report of every error,
 * hands it to a new FeedbackFragment as extra text, shows that dialog and dismisses this one.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.utils.errors.ErrorServer;

import java.util.ArrayList;
import java.util.Locale;

public class ForwardErrorDialogFragment extends DialogFragment {
    @BindView(R.id.textViewText)
    TextView textViewText;
    @BindView(R.id.textViewCount)
    TextView textViewCount;
    @BindView(R.id.imageViewNext)
    ImageButton imageViewNext;
    @BindView(R.id.imageViewPrev)
    ImageButton imageViewPrev;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonAdd)
    Button buttonAdd;
    @BindView(R.id.buttonMore)
    Button buttonMore;

    /**
     * Cached from errors.size() in setErrors; the paging bounds and the report loop rely on it.
     */
    private int errorCount;
    /**
     * Zero-based position of the shown entry, starting at 0.
     */
    private int currentIndex;
    private ArrayList<ErrorServer> errors;

    private void onNextClicked(View view) {
        // With 3 errors, next moves 0 to 1 to 2 and then stops; prev stops at 0. With a count of
        // 0, next never moves.
        if (currentIndex < errorCount - 1) {
            currentIndex++;
            showError(currentIndex);
        }
    }

    private void onPrevClicked(View view) {
        if (currentIndex > 0) {
            currentIndex--;
            showError(currentIndex);
        }
    }

    private void showError(int index) {

        // Hidden first so an entry without a listed code doesn't keep the button from the previous
        // entry.
        buttonMore.setVisibility(View.GONE);
        if (errors != null) {
            textViewText.setText(errors.get(index).getDescription());
            // The counter is one-based: index 1 of 3 errors shows "2/3".
            textViewCount.setText((index + 1) + "/" + errorCount);
            // Each listed code has its own article opener; any other code leaves the More button
            // hidden.
            switch (errors.get(index).getCode()) {
                case 58:
                    buttonMore.setVisibility(View.VISIBLE);
                    buttonMore.setOnClickListener(this::openArticle25);
                    break;
                case 301:
                    buttonMore.setVisibility(View.VISIBLE);
                    buttonMore.setOnClickListener(this::openArticle24);
                    break;
                case 302:
                    buttonMore.setVisibility(View.VISIBLE);
                    buttonMore.setOnClickListener(this::openArticle26);
                    break;
                case 401:
                    buttonMore.setVisibility(View.VISIBLE);
                    buttonMore.setOnClickListener(this::openArticle27);
                    break;
                case 501:
                    buttonMore.setVisibility(View.VISIBLE);
                    buttonMore.setOnClickListener(this::openArticle28);
                    break;
            }
        }
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void onSendClicked(View view) {
        sendErrorReport();
        dismissAllowingStateLoss();
    }

    /**
     * A null list throws at size(). A non-empty list is needed if the view will show it, since
     * showError reads index 0 first.
     */
    public void setErrors(ArrayList<ErrorServer> errors) {
        this.errors = errors;
        this.errorCount = errors.size();
    }

    private void setupViews() {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        buttonCancel.setOnClickListener(this::onCancelClicked);
        buttonAdd.setOnClickListener(this::onSendClicked);
        // Shows the first entry at once. With errors still null, the text views are left as the
        // layout set them.
        showError(currentIndex);
        imageViewNext.setOnClickListener(this::onNextClicked);
        imageViewPrev.setOnClickListener(this::onPrevClicked);
    }

    /**
     * Builds the help-desk address from category 1, article 24 and the default locale's language
     * code, then opens it with ACTION_VIEW.
     */
    private void openArticle24(View view) {
        String url = "https://helpdesk.example/support/" +
                "?category=" + 1 +
                "&articleChild=" + 24 +
                "&language=" + Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Like openArticle24, but with category 7 and article 25.
     */
    private void openArticle25(View view) {
        String url = "https://helpdesk.example/support/" +
                "?category=" + 7 +
                "&articleChild=" + 25 +
                "&language=" + Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Like openArticle24, but with article 26.
     */
    private void openArticle26(View view) {
        String url = "https://helpdesk.example/support/" +
                "?category=" + 1 +
                "&articleChild=" + 26 +
                "&language=" + Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Like openArticle24, but with article 27.
     */
    private void openArticle27(View view) {
        String url = "https://helpdesk.example/support/" +
                "?category=" + 1 +
                "&articleChild=" + 27 +
                "&language=" + Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Like openArticle24, but with article 28.
     */
    private void openArticle28(View view) {
        String url = "https://helpdesk.example/support/" +
                "?category=" + 1 +
                "&articleChild=" + 28 +
                "&language=" + Locale.getDefault().getLanguage();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void sendErrorReport() {
        FeedbackFragment feedback = new FeedbackFragment();

        StringBuilder sb = new StringBuilder();
        // Each error adds a blank line, its one-based number, its code, its description and its
        // title under the stack-trace label. The second error, for example, starts with "Error
        // number №2.".
        for (int i = 0; i < errorCount; i++) {
            sb.append("\n\n")
                    .append("Error number №").append(i+1).append(". ")
                    .append("Code - ").append(errors.get(i).getCode())
                    .append("\n")
                    .append("Text: ").append(errors.get(i).getDescription())
                    .append("\n")
                    .append("StackTrace: ").append(errors.get(i).getTitle());
        }
        feedback.setExtraText(sb.toString());
        // Shown on the manager that hosts this dialog, so it stays open after onSendClicked
        // dismisses this one.
        feedback.show(getParentFragmentManager(),"FeedbackFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_forward_error, null);
        // Binding must come before setupViews, which uses the bound views.
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

}
