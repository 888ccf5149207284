/*
 * Stand-in for the support library's alert dialog (android.support.v7.app.c) and its builder c.a,
 * which no registry serves: the builder keeps the message, the two button listeners and the cancel
 * listener (a.p) and builds the platform's own AlertDialog from them.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {

    protected c(Context context) {
        super(context);
    }

    public static class a {
        public final Params a;

        public a(Context context) {
            a = new Params(context);
        }

        public a b(CharSequence message) {
            a.message = message;
            return this;
        }

        public a a(DialogInterface.OnClickListener positiveListener) {
            a.positiveListener = positiveListener;
            return this;
        }

        public a b(DialogInterface.OnClickListener negativeListener) {
            a.negativeListener = negativeListener;
            return this;
        }

        public c a() {
            c dialog = new c(a.context);
            dialog.setMessage(a.message);
            dialog.setButton(BUTTON_POSITIVE, a.context.getText(android.R.string.ok), a.positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, a.context.getText(android.R.string.cancel), a.negativeListener);
            dialog.setOnCancelListener(a.p);
            return dialog;
        }
    }

    public static final class Params {
        final Context context;
        CharSequence message;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnCancelListener p;

        Params(Context context) {
            this.context = context;
        }
    }
}
