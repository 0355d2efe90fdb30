/*
 * Builder collects dialog settings, and show hands them to DialogPage, a DialogFragment that
 * builds an AlertDialog in onCreateDialog. The dialog holds a list of popup items if any are set,
 * otherwise the text, plus an optional title and buttons. Button colours and handlers are bound in
 * the show listener, because AlertDialog only returns its buttons once shown. Width and the
 * position under the anchor are applied in onStart, when the window exists. The builder lives only
 * in a field of the page, so a page that the system recreates shows nothing.
 */
package com.android.util.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.util.circledialog.view.listener.OnRvItemClickListener;

import java.util.List;

/**
 * A dialog built step by step: a title, a text and two buttons, or a list of items shown under an
 * anchor view.
 */
public class CircleDialog {

    /**
     * The colour that bindButton gives a button; it stays black unless a configPositive or
     * configNegative callback changes it.
     */
    public static class ButtonParams {
        public int textColor = Color.BLACK;
    }

    public static class TextParams {
        /**
         * Left, top, right and bottom padding in pixels, passed in that order to setPadding of the
         * text view.
         */
        public int[] padding = {0, 0, 0, 0};
    }

    /**
     * The callback gets the builder's own params object and edits it in place.
     */
    public interface ConfigButton {
        void onConfig(ButtonParams params);
    }

    public interface ConfigText {
        void onConfig(TextParams params);
    }

    /**
     * Each setter only stores a value and returns this; nothing is built until show.
     */
    public static class Builder {
        private final ButtonParams positiveParams = new ButtonParams();
        private final ButtonParams negativeParams = new ButtonParams();
        private final TextParams textParams = new TextParams();
        private CharSequence title;
        private CharSequence text;
        /**
         * 0 keeps the dialog's default width, because onStart applies only positive values.
         */
        private float width;
        /**
         * By default a touch outside the dialog cancels it.
         */
        private boolean canceledOnTouchOutside = true;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * When set, onStart moves the window so that it sits just below this view.
         */
        private View popupAnchor;
        /**
         * Takes priority over text: when items are set, the text is not shown.
         */
        private List<String> popupItems;
        private OnRvItemClickListener popupListener;

        /**
         * The callback runs at once on the same params object, so repeated calls add up on it.
         */
        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams);
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(textParams);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Width as a share of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * A null text leaves the button out. The listener runs after the dialog has been
         * dismissed.
         */
        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Shows the dialog as a popup under the anchor; the second value is not used. */
        public Builder setPopup(View anchor, int gravity) {
            popupAnchor = anchor;
            return this;
        }

        public Builder setPopupItems(List<String> items, OnRvItemClickListener listener) {
            popupItems = items;
            popupListener = listener;
            return this;
        }

        /**
         * Each call makes a new page tagged "CircleDialog" that shares this builder. show commits
         * the transaction asynchronously, so the dialog appears after the current main-thread
         * work.
         */
        public DialogFragment show(FragmentManager manager) {
            DialogPage page = new DialogPage();
            page.builder = this;
            page.show(manager, "CircleDialog");
            return page;
        }
    }

    /** The fragment that shows a Builder's dialog. */
    public static class DialogPage extends DialogFragment {
        /**
         * Set by Builder.show before the page is added; it is not restored when the system
         * recreates the fragment.
         */
        private Builder builder;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            if (builder == null) {
                // Recreated by the system without its builder: nothing to show.
                setShowsDialog(false);
                return super.onCreateDialog(savedInstanceState);
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
            if (builder.title != null) alert.setTitle(builder.title);
            if (builder.popupItems != null) {
                ListView list = new ListView(requireContext());
                // simple_list_item_1 shows each string as a single text row.
                list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, builder.popupItems));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    // The listener's return value decides whether a tap closes the dialog: true
                    // dismisses it and false keeps it open. setPopupItems supplies the listener
                    // together with the items.
                    if (builder.popupListener.onItemClick(view, position)) dismiss();
                });
                alert.setView(list);
            } else if (builder.text != null) {
                TextView textView = new TextView(requireContext());
                int[] p = builder.textParams.padding;
                textView.setPadding(p[0], p[1], p[2], p[3]);
                textView.setText(builder.text);
                // Clickable spans in the text react to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                alert.setView(textView);
            }
            // The buttons get a null listener here because bindButton later replaces their click
            // handling with its own.
            if (builder.positiveText != null) alert.setPositiveButton(builder.positiveText, null);
            if (builder.negativeText != null) alert.setNegativeButton(builder.negativeText, null);
            AlertDialog dialog = alert.create();
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            // getButton returns the button views only after the dialog is shown, so their colour
            // and listeners are set on show.
            dialog.setOnShowListener(d -> {
                bindButton(dialog, AlertDialog.BUTTON_POSITIVE, builder.positiveParams, builder.positiveListener);
                bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, builder.negativeParams, builder.negativeListener);
            });
            return dialog;
        }

        private void bindButton(AlertDialog dialog, int which, ButtonParams params, View.OnClickListener listener) {
            TextView button = dialog.getButton(which);
            // The view is null for a button that was given no text.
            if (button == null) return;
            button.setTextColor(params.textColor);
            button.setOnClickListener(v -> {
                // Dismissing through the fragment removes the page as well as closing the dialog.
                dismiss();
                if (listener != null) listener.onClick(v);
            });
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            Window window = dialog == null ? null : dialog.getWindow();
            // The dialog window exists by onStart. A recreated page has no builder and is left as
            // it is.
            if (window == null || builder == null) return;
            WindowManager.LayoutParams lp = window.getAttributes();
            if (builder.width > 0) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The width is a share of the screen width, e.g. 0.8 on a 1080 px wide screen
                // gives 864 px.
                lp.width = (int) (dm.widthPixels * builder.width);
            }
            if (builder.popupAnchor != null) {
                int[] location = new int[2];
                builder.popupAnchor.getLocationOnScreen(location);
                // With TOP|START, x and y count from the top-left corner, so an anchor at (40,
                // 300) with height 100 puts the window's corner at (40, 400).
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = location[0];
                lp.y = location[1] + builder.popupAnchor.getHeight();
            }
            // Setting the attributes again is what applies the changed width and position to the
            // window.
            window.setAttributes(lp);
        }
    }
}
