package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the RatingDialog of the codemybrainsout app-rating dialog library (not served here;
 * its published form depends on the old support library): the dialog, its Builder and the
 * feedback listener Builder.RatingDialogFormListener, as MainActivity.showRateDialog calls them.
 * <p>
 * The dialog shows a title, five stars and two buttons that close it. A rating at or above the
 * threshold opens the store address; a lower one shows the feedback form, whose text goes to the
 * listener when sent.
 */
public class RatingDialog extends Dialog {

    private final Builder builder;

    RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // rating part: title, stars, the two closing buttons
        final LinearLayout ratingPart = new LinearLayout(context);
        ratingPart.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(18);
        if (builder.titleTextColor != 0) title.setTextColor(ContextCompat.getColor(context, builder.titleTextColor));
        ratingPart.addView(title);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.ratingBarColor)));
        }
        ratingPart.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ratingPart.addView(button(context, builder.positiveText, builder.positiveTextColor));
        // This second button only closes the dialog; in the library it also records that the
        // dialog should never be shown again.
        ratingPart.addView(button(context, builder.negativeText, builder.negativeTextColor));
        root.addView(ratingPart);

        // feedback form, shown after a rating below the threshold
        final LinearLayout formPart = new LinearLayout(context);
        formPart.setOrientation(LinearLayout.VERTICAL);
        formPart.setVisibility(View.GONE);
        TextView formTitle = new TextView(context);
        formTitle.setText(builder.formTitle);
        formTitle.setTextSize(18);
        formPart.addView(formTitle);
        final EditText feedback = new EditText(context);
        feedback.setHint(builder.formHint);
        formPart.addView(feedback);
        Button submit = button(context, builder.formSubmitText, builder.positiveTextColor);
        formPart.addView(submit);
        formPart.addView(button(context, builder.formCancelText, builder.negativeTextColor));
        root.addView(formPart);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating >= builder.threshold) {
                    // If the builder was never given a store address, playstoreUrl is still null
                    // here; the library's Builder defaults it to the app's own store page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
                    dismiss();
                } else {
                    ratingPart.setVisibility(View.GONE);
                    formPart.setVisibility(View.VISIBLE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedback.getText().toString().trim();
                if (text.isEmpty()) {
                    feedback.setError(builder.formHint);
                    return;
                }
                if (builder.feedbackListener != null) builder.feedbackListener.onFormSubmitted(text);
                dismiss();
            }
        });
        setContentView(root);
    }

    /** A button that closes the dialog; submit gets its own listener afterwards. */
    private Button button(Context context, String text, int colorRes) {
        Button button = new Button(context);
        button.setText(text);
        if (colorRes != 0) button.setTextColor(ContextCompat.getColor(context, colorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return button;
    }

    /** Builder of the dialog. */
    public static class Builder {

        /** Receives the text sent from the feedback form. */
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        private final Context context;
        private float threshold = 4;
        private String title;
        private int titleTextColor;
        private String positiveText;
        private String negativeText;
        private int positiveTextColor;
        private int negativeTextColor;
        private String formTitle;
        private String formHint;
        private String formSubmitText;
        private String formCancelText;
        private int ratingBarColor;
        private String playstoreUrl;
        private RatingDialogFormListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Threshold: ratings at or above it open the store. */
        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /** Title. */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** Title colour (colour resource). */
        public Builder titleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        /** Text of the first closing button. */
        public Builder positiveButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        /** Text of the second closing button. */
        public Builder negativeButtonText(String text) {
            this.negativeText = text;
            return this;
        }

        /** First button's text colour (colour resource); the form's send button takes it too. */
        public Builder positiveButtonTextColor(int colorRes) {
            this.positiveTextColor = colorRes;
            return this;
        }

        /** Second button's text colour (colour resource); the form's cancel button takes it too. */
        public Builder negativeButtonTextColor(int colorRes) {
            this.negativeTextColor = colorRes;
            return this;
        }

        /** Feedback form title. */
        public Builder formTitle(String text) {
            this.formTitle = text;
            return this;
        }

        /** Feedback field hint. */
        public Builder formHint(String text) {
            this.formHint = text;
            return this;
        }

        /** Feedback send button text. */
        public Builder formSubmitText(String text) {
            this.formSubmitText = text;
            return this;
        }

        /** Feedback cancel button text. */
        public Builder formCancelText(String text) {
            this.formCancelText = text;
            return this;
        }

        /** Star colour (colour resource). */
        public Builder ratingBarColor(int colorRes) {
            this.ratingBarColor = colorRes;
            return this;
        }

        /** Store address opened by a high rating. */
        public Builder playstoreUrl(String url) {
            this.playstoreUrl = url;
            return this;
        }

        /** Listener for the feedback text. */
        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        /** Builds the dialog. */
        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
