/*
 * Builds an AlertDialog from values gathered on a chained Builder. Each setter stores one value
 * and returns the builder, and build() makes the dialog and copies over only what was set. Nothing
 * reaches a dialog until build() runs, so setters called later do not change a dialog already
 * built.
 */
package cn.m4399.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** An alert dialog made through its {@link Builder}. */
public class BaseDialog extends AlertDialog {

    /**
     * Protected, so dialogs come from Builder.build() or from subclasses; the theme goes straight
     * to AlertDialog.
     */
    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 unless setTheme is called, and 0 is then passed to the AlertDialog constructor
         * as it is.
         */
        private int theme;
        private String title;
        private String message;
        private View contentView;
        /**
         * Defaults to true, so a built dialog can be cancelled with back unless
         * setCancelable(false) was called.
         */
        private boolean cancelable = true;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A button is added only when its text is non-null; the listener is stored beside the text
         * and may be null.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each null field is skipped, so the dialog keeps AlertDialog's default for it. For
         * example, a builder given only a message and positive text yields a dialog with no title
         * and one positive button. Cancelable is applied every time.
         */
        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context, theme);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (contentView != null) {
                dialog.setView(contentView);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
