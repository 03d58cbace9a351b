/*
 * Builds app-styled feedback UI on Android: coloured snackbars, a custom toast and a chainable
 * modal dialog, each keyed by one of five type constants that pick colour and icon. Snackbar entry
 * points resolve an anchor view, either an Activity's content root or a given view, and all funnel
 * into showSnackbar, which restyles the stock Snackbar view. Dialog instances store settings until
 * show() inflates dialog_ui_alert once; render() then maps the stored state onto that layout, and
 * later setter calls re-render it in place. The private static helpers map a type to colour and
 * icon, tint drawables, resolve a theme colour and convert dp to pixels.
 */
package br.com.obrarex.ohfoodapp.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.obrarex.ohfoodapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;

public final class UiAlert {

    private UiAlert() {}

    /**
     * Type codes shared by snackbars and dialogs; colorForType and iconForType send any other
     * value to the INFO look.
     */
    public static final int SUCCESS  = 0;
    public static final int ERROR    = 1;
    public static final int WARNING  = 2;
    public static final int INFO     = 3;
    public static final int PROGRESS = 4;

    /**
     * Fully opaque ARGB colours for SUCCESS, ERROR, WARNING and INFO; PROGRESS uses the theme's
     * colorPrimary instead, with C_INFO as fallback.
     */
    private static final int C_SUCCESS = 0xFF2E7D32;
    private static final int C_ERROR   = 0xFFC62828;
    private static final int C_WARNING = 0xFFF9A825;
    private static final int C_INFO    = 0xFF1565C0;

    /**
     * Button callback; it receives the Dialog whose button was pressed, or null when fired from a
     * snackbar action.
     */
    public interface OnClick {
        void onClick(Dialog d);
    }

    /**
     * Activity shortcuts: success and info stay short, error and warning stay long; a null
     * activity leads to no snackbar.
     */
    public static void success(Activity activity, @Nullable String message) {
        snackbar(activity, message, SUCCESS, Snackbar.LENGTH_SHORT, null, null);
    }

    public static void error(Activity activity, @Nullable String message) {
        snackbar(activity, message, ERROR, Snackbar.LENGTH_LONG, null, null);
    }

    public static void warning(Activity activity, @Nullable String message) {
        snackbar(activity, message, WARNING, Snackbar.LENGTH_LONG, null, null);
    }

    public static void info(Activity activity, @Nullable String message) {
        snackbar(activity, message, INFO, Snackbar.LENGTH_SHORT, null, null);
    }

    /**
     * Always INFO styling with long duration; the action button appears only when both actionText
     * and actionClick are non-null.
     */
    public static void snackbar(
        Activity activity, @Nullable String message,
        @Nullable String actionText, @Nullable OnClick actionClick
    ) {
        View anchor = activity != null ? activity.findViewById(android.R.id.content) : null;
        showSnackbar(anchor, message, INFO, Snackbar.LENGTH_LONG, actionText, actionClick);
    }

    /**
     * View overloads anchor the snackbar at the given view; a null view shows nothing.
     */
    public static void success(View anchor, @Nullable String message) {
        showSnackbar(anchor, message, SUCCESS, Snackbar.LENGTH_SHORT, null, null);
    }

    public static void error(View anchor, @Nullable String message) {
        showSnackbar(anchor, message, ERROR, Snackbar.LENGTH_LONG, null, null);
    }

    public static void warning(View anchor, @Nullable String message) {
        showSnackbar(anchor, message, WARNING, Snackbar.LENGTH_LONG, null, null);
    }

    public static void info(View anchor, @Nullable String message) {
        showSnackbar(anchor, message, INFO, Snackbar.LENGTH_SHORT, null, null);
    }

    /**
     * Private overload used by the four Activity shortcuts; it anchors at the activity's
     * android.R.id.content view.
     */
    private static void snackbar(
        Activity activity, @Nullable String message, int type, int duration,
        @Nullable String actionText, @Nullable OnClick actionClick
    ) {
        View anchor = activity != null ? activity.findViewById(android.R.id.content) : null;
        showSnackbar(anchor, message, type, duration, actionText, actionClick);
    }

    private static void showSnackbar(
        View anchor, @Nullable String message, int type, int duration,
        @Nullable String actionText, @Nullable OnClick actionClick
    ) {
        // Nothing is shown for a null anchor or when the anchor's context is an Activity that is
        // finishing or destroyed.
        if (anchor == null) return;
        Context ctx = anchor.getContext();
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            if (act.isFinishing() || act.isDestroyed()) return;
        }
        int bg = colorForType(ctx, type);
        // The warning yellow gets near-black text and icon; every other type gets white.
        int fg = type == WARNING ? 0xFF1A1A1A : 0xFFFFFFFF;

        // A null message becomes an empty string.
        Snackbar sb = Snackbar.make(anchor, message != null ? message : "", duration);
        View sbView = sb.getView();

        // If this id finds no text view, text colour, size, line limit and icon keep the Snackbar
        // defaults, while background, action and margins are still applied.
        TextView tv = sbView.findViewById(com.blankj.utilcode.R.id.snackbar_text);
        if (tv != null) {
            tv.setTextColor(fg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setMaxLines(3);
            tv.setCompoundDrawablePadding(dp(ctx, 12));
            // The type's icon is tinted with the text colour and placed on the start side, 12dp
            // before the text.
            Drawable icon = tintedIcon(ctx, iconForType(type), fg);
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }

        if (actionText != null && actionClick != null) {
            sb.setActionTextColor(fg);
            // The action callback gets null, since no Dialog backs a snackbar.
            sb.setAction(actionText, v -> actionClick.onClick(null));
        }

        // Replaces the stock background with a shape in the type colour with 14dp rounded corners,
        // raised 6dp.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bg);
        gd.setCornerRadius(dp(ctx, 14));
        sbView.setBackground(gd);
        sbView.setElevation(dp(ctx, 6));

        // Floats the bar with a 12dp margin on every side; FrameLayout params also get bottom
        // gravity, other margin params get only the margins, and any other params are left
        // unchanged.
        int margin = dp(ctx, 12);
        ViewGroup.LayoutParams lp = sbView.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.setMargins(margin, margin, margin, margin);
            flp.gravity = Gravity.BOTTOM;
            sbView.setLayoutParams(flp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margin, margin, margin, margin);
            sbView.setLayoutParams(lp);
        }

        sb.show();
    }

    /**
     * Builds a custom toast view with white 14sp text on a dark, mostly opaque pill; a null
     * context shows nothing and a null message shows empty text.
     */
    public static void toast(Context ctx, @Nullable String message) {
        if (ctx == null) return;
        TextView tv = new TextView(ctx);
        tv.setText(message != null ? message : "");
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(dp(ctx, 20), dp(ctx, 12), dp(ctx, 20), dp(ctx, 12));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xF01A1A1A);
        gd.setCornerRadius(dp(ctx, 24));
        tv.setBackground(gd);

        // The toast is built on the application context, shown long and offset 80dp above the
        // bottom centre.
        Toast t = new Toast(ctx.getApplicationContext());
        t.setView(tv);
        t.setDuration(Toast.LENGTH_LONG);
        t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp(ctx, 80));
        t.show();
    }

    /**
     * Dialog factories only build and configure; nothing appears until show() is called on the
     * result.
     */
    public static Dialog dialog(Context context, int type) {
        return new Dialog(context, type);
    }

    public static Dialog dialog(Context context) {
        return new Dialog(context, INFO);
    }

    public static Dialog successDialog(Context context, String title, String message) {
        return dialog(context, SUCCESS).setTitleText(title).setContentText(message);
    }

    public static Dialog errorDialog(Context context, String title, String message) {
        return dialog(context, ERROR).setTitleText(title).setContentText(message);
    }

    public static Dialog warningDialog(Context context, String title, String message) {
        return dialog(context, WARNING).setTitleText(title).setContentText(message);
    }

    public static Dialog infoDialog(Context context, String title, String message) {
        return dialog(context, INFO).setTitleText(title).setContentText(message);
    }

    /**
     * Warning dialog with confirm and cancel buttons; cancel closes with the animation, and a null
     * onConfirm makes confirm do the same through render's fallback.
     */
    public static Dialog confirm(
        Context context, String title, String message, String confirmText, OnClick onConfirm
    ) {
        return dialog(context, WARNING)
            .setTitleText(title)
            .setContentText(message)
            .setConfirmText(confirmText)
            .setConfirmClickListener(onConfirm)
            .showCancelButton(true)
            .setCancelClickListener(Dialog::dismissWithAnimation);
    }

    /**
     * The Dialog constructor gives PROGRESS dialogs no confirm button and makes them
     * non-cancelable.
     */
    public static Dialog progress(Context context, String title) {
        return dialog(context, PROGRESS).setTitleText(title);
    }

    /**
     * Holds all settings in fields; dialog and content stay null until the first show(), so
     * setters only store values before then and update the live layout after.
     */
    public static final class Dialog {
        private final Context context;
        private int type;
        private CharSequence title;
        private CharSequence message;
        /**
         * Defaults: confirm is labelled "OK" and visible, while cancel is labelled "Cancelar" but
         * hidden until a cancel setter turns it on.
         */
        private CharSequence confirmText = "OK";
        private CharSequence cancelText = "Cancelar";
        private boolean showConfirm = true;
        private boolean showCancel = false;
        private boolean cancelable = true;
        private OnClick confirmClick;
        private OnClick cancelClick;
        private View customView;
        /**
         * Null keeps the layout's own message text size.
         */
        private Integer contentTextSizeSp;
        private Dialog.ProgressHelper progressHelper;
        private android.app.Dialog dialog;
        private View content;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Null lets touch-outside cancelling follow the cancelable flag.
         */
        private Boolean canceledOnTouchOutsideOverride;
        private Integer progressColorOverride;

        /**
         * Stores a colour for the progress look; render uses it as the icon circle background when
         * the type is PROGRESS, but re-tints the indicator itself with the foreground colour on
         * each render.
         */
        public final class ProgressHelper {
            public void setBarColor(int color) {
                progressColorOverride = color;
                // Before the first show there is no inflated layout, so only the stored override
                // takes effect.
                if (content != null) {
                    CircularProgressIndicator ind = content.findViewById(R.id.uiAlertProgress);
                    if (ind != null) ind.setIndicatorColor(color);
                }
            }
        }

        private Dialog(Context context, int type) {
            this.context = context;
            this.type = type;
            this.progressHelper = new ProgressHelper();
            // Progress dialogs start without a confirm button and cannot be cancelled by the back
            // key or an outside touch.
            if (type == PROGRESS) {
                showConfirm = false;
                cancelable = false;
            }
        }

        public ProgressHelper getProgressHelper() { return progressHelper; }

        /**
         * Every setter below stores its value and, once show() has built the dialog, calls
         * render() so the live view updates at once. Setting a button's text, or the cancel
         * listener, also makes that button visible; setConfirmClickListener leaves visibility
         * unchanged.
         */
        public Dialog setTitleText(CharSequence t) {
            this.title = t;
            if (dialog != null) render();
            return this;
        }

        public Dialog setContentText(CharSequence t) {
            this.message = t;
            if (dialog != null) render();
            return this;
        }

        public Dialog setConfirmText(CharSequence t) {
            this.confirmText = t;
            this.showConfirm = true;
            if (dialog != null) render();
            return this;
        }

        public Dialog setCancelText(CharSequence t) {
            this.cancelText = t;
            this.showCancel = true;
            if (dialog != null) render();
            return this;
        }

        public Dialog setConfirmClickListener(OnClick l) {
            this.confirmClick = l;
            if (dialog != null) render();
            return this;
        }

        public Dialog setCancelClickListener(OnClick l) {
            this.cancelClick = l;
            this.showCancel = true;
            if (dialog != null) render();
            return this;
        }

        public Dialog showConfirmButton(boolean show) {
            this.showConfirm = show;
            if (dialog != null) render();
            return this;
        }

        public Dialog showCancelButton(boolean show) {
            this.showCancel = show;
            if (dialog != null) render();
            return this;
        }

        public Dialog setConfirmButton(CharSequence text, OnClick l) {
            this.confirmText = text;
            this.confirmClick = l;
            this.showConfirm = true;
            if (dialog != null) render();
            return this;
        }

        public Dialog setCancelButton(CharSequence text, OnClick l) {
            this.cancelText = text;
            this.cancelClick = l;
            this.showCancel = true;
            if (dialog != null) render();
            return this;
        }

        public Dialog setCustomView(View view) {
            this.customView = view;
            if (dialog != null) render();
            return this;
        }

        public Dialog setContentTextSize(int sizeSp) {
            this.contentTextSizeSp = sizeSp;
            if (dialog != null) render();
            return this;
        }

        /**
         * Applied at once if the dialog is built, and reapplied on each show().
         */
        public Dialog setOnDismissListener(DialogInterface.OnDismissListener l) {
            this.dismissListener = l;
            if (dialog != null) dialog.setOnDismissListener(l);
            return this;
        }

        /**
         * The stored override wins over the cancelable flag in show(); setCancelable does not
         * clear it.
         */
        public Dialog setCanceledOnTouchOutside(boolean v) {
            this.canceledOnTouchOutsideOverride = v;
            if (dialog != null) dialog.setCanceledOnTouchOutside(v);
            return this;
        }

        /**
         * Closes at once, without the shrink animation.
         */
        public void cancel() { dismiss(); }

        /**
         * On a built dialog this sets back-key and touch-outside cancelling to the same value; on
         * the next show() a stored touch-outside override replaces the latter.
         */
        public Dialog setCancelable(boolean value) {
            this.cancelable = value;
            if (dialog != null) {
                dialog.setCancelable(value);
                dialog.setCanceledOnTouchOutside(value);
            }
            return this;
        }

        /**
         * Switching to PROGRESS hides both buttons; switching away restores the confirm button
         * only when no button is shown and no confirm listener is set, so the dialog keeps a way
         * to close.
         */
        public Dialog changeAlertType(int newType) {
            this.type = newType;
            if (newType == PROGRESS) {
                showConfirm = false;
                showCancel = false;
            } else if (!showConfirm && confirmClick == null && !showCancel) {
                showConfirm = true;
            }
            if (dialog != null) render();
            return this;
        }

        /**
         * Nothing happens for a null context or for an Activity context that is finishing or
         * destroyed.
         */
        public Dialog show() {
            if (context == null) return this;
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                if (a.isFinishing() || a.isDestroyed()) return this;
            }
            // Built once: the window gets a transparent background so the layout's own shape
            // shows, and the inflated layout is kept in content for render().
            if (dialog == null) {
                dialog = new android.app.Dialog(context);
                Window w = dialog.getWindow();
                if (w != null) {
                    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                content = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_ui_alert, null, false);
                dialog.setContentView(content);

                if (w != null) {
                    // Width is 88% of the screen, capped at 360dp; for example, a 1080px screen at
                    // density 3 gives min(950, 1080) = 950px.
                    int screen = context.getResources().getDisplayMetrics().widthPixels;
                    int maxWidth = Math.min((int)(screen * 0.88f), dp(context, 360));
                    w.setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // Cancel flags and the dismiss listener are applied again on every show(), so changes
            // made while hidden take effect.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(
                canceledOnTouchOutsideOverride != null ? canceledOnTouchOutsideOverride : cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            render();

            // Calling show() on a visible dialog only re-renders; the entrance animation runs only
            // when a hidden dialog is shown.
            if (!dialog.isShowing()) {
                dialog.show();
                animateIn();
            }
            return this;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Shrinks to 85% and fades out over 140ms, then dismisses; if the dialog was never built
         * or is not showing, it falls back to plain dismiss.
         */
        public void dismissWithAnimation() {
            if (dialog == null || !dialog.isShowing() || content == null) {
                dismiss();
                return;
            }
            content.animate()
                .scaleX(0.85f).scaleY(0.85f).alpha(0f)
                .setDuration(140)
                .withEndAction(this::dismiss)
                .start();
        }

        public boolean isShowing() { return dialog != null && dialog.isShowing(); }

        /**
         * Starts at 85% scale and fully transparent, then grows to full size and opacity over
         * 180ms.
         */
        private void animateIn() {
            if (content == null) return;
            content.setScaleX(0.85f);
            content.setScaleY(0.85f);
            content.setAlpha(0f);
            content.animate()
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(180)
                .start();
        }

        /**
         * Maps every stored field onto the inflated views and does nothing before the first
         * show(); it needs the layout to contain each id looked up below.
         */
        private void render() {
            if (content == null) return;
            int bg = colorForType(context, type);
            int fg = type == WARNING ? 0xFF1A1A1A : 0xFFFFFFFF;

            FrameLayout iconContainer = content.findViewById(R.id.uiAlertIconContainer);
            ImageView icon            = content.findViewById(R.id.uiAlertIcon);
            CircularProgressIndicator progress = content.findViewById(R.id.uiAlertProgress);
            TextView titleTv          = content.findViewById(R.id.uiAlertTitle);
            TextView messageTv        = content.findViewById(R.id.uiAlertMessage);
            MaterialButton btnConfirm = content.findViewById(R.id.uiAlertConfirm);
            MaterialButton btnCancel  = content.findViewById(R.id.uiAlertCancel);
            Space buttonSpace         = content.findViewById(R.id.uiAlertButtonSpace);

            // The icon circle takes the type colour, or the progress override for PROGRESS
            // dialogs.
            int iconBg;
            if (type == PROGRESS && progressColorOverride != null) {
                iconBg = progressColorOverride;
            } else {
                iconBg = bg;
            }

            int resolvedFg = type == WARNING ? 0xFF1A1A1A : 0xFFFFFFFF;

            iconContainer.setBackgroundTintList(ColorStateList.valueOf(iconBg));

            // PROGRESS swaps the icon for the progress indicator tinted with the foreground
            // colour; PROGRESS and unknown types otherwise share the info icon.
            if (type == PROGRESS) {
                icon.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.setIndicatorColor(resolvedFg);
            } else {
                progress.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                Drawable d = tintedIcon(context, iconForType(type), resolvedFg);
                icon.setImageDrawable(d);
            }

            setTextOrGone(titleTv, title);
            setTextOrGone(messageTv, message);

            // A message containing "<" is set again as HTML in legacy mode, replacing the plain
            // text just set; for example, "<b>Total</b>" shows in bold.
            if (message != null && message.length() > 0 && message.toString().contains("<")) {
                messageTv.setText(HtmlCompat.fromHtml(message.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            if (contentTextSizeSp != null) {
                messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSizeSp);
            }

            FrameLayout customContainer = content.findViewById(R.id.uiAlertCustomContainer);

            // The custom view is first detached from any former parent, because a view can have
            // only one parent and addView throws otherwise.
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                customContainer.removeAllViews();
                customContainer.addView(customView);
                customContainer.setVisibility(View.VISIBLE);
            } else {
                customContainer.removeAllViews();
                customContainer.setVisibility(View.GONE);
            }

            // The confirm button takes the type colour as background; without a listener it closes
            // the dialog with the animation.
            if (showConfirm) {
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText(confirmText);
                btnConfirm.setBackgroundTintList(ColorStateList.valueOf(bg));
                btnConfirm.setTextColor(fg);
                btnConfirm.setIconTint(ColorStateList.valueOf(fg));
                btnConfirm.setOnClickListener(v -> {
                    if (confirmClick != null) confirmClick.onClick(this);
                    else dismissWithAnimation();
                });
            } else {
                btnConfirm.setVisibility(View.GONE);
            }

            // The cancel button keeps the layout's styling; without a listener it also closes with
            // the animation.
            if (showCancel) {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(cancelText);
                btnCancel.setOnClickListener(v -> {
                    if (cancelClick != null) cancelClick.onClick(this);
                    else dismissWithAnimation();
                });
            } else {
                btnCancel.setVisibility(View.GONE);
            }

            // The gap shows only when both buttons do, and the whole button row hides when neither
            // does.
            buttonSpace.setVisibility(showConfirm && showCancel ? View.VISIBLE : View.GONE);
            content.findViewById(R.id.uiAlertButtons)
                .setVisibility((showConfirm || showCancel) ? View.VISIBLE : View.GONE);
        }

        /**
         * Null or empty text hides the view rather than leaving a blank line.
         */
        private static void setTextOrGone(TextView tv, CharSequence text) {
            if (text == null || text.length() == 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
        }
    }

    /**
     * Unknown type codes fall through to the info blue.
     */
    private static int colorForType(Context ctx, int type) {
        switch (type) {
            case SUCCESS:  return C_SUCCESS;
            case ERROR:    return C_ERROR;
            case WARNING:  return C_WARNING;
            case PROGRESS: return resolveAttrColor(ctx, "colorPrimary", C_INFO);
            case INFO:
            default:       return C_INFO;
        }
    }

    private static int iconForType(int type) {
        switch (type) {
            case SUCCESS: return R.drawable.ic_alert_success;
            case ERROR:   return R.drawable.ic_alert_error;
            case WARNING: return R.drawable.ic_alert_warning;
            case INFO:
            case PROGRESS:
            default:      return R.drawable.ic_alert_info;
        }
    }

    /**
     * mutate() gives this drawable its own state, so tinting does not change other users of the
     * same resource; a missing resource yields null.
     */
    private static Drawable tintedIcon(Context ctx, int resId, int color) {
        Drawable d = ContextCompat.getDrawable(ctx, resId);
        if (d != null) {
            d = d.mutate();
            d.setTint(color);
        }
        return d;
    }

    /**
     * Looks up the attribute by name in the app package, then in the Material library package; a
     * missing attribute, a theme that does not resolve it, or any exception yields the fallback.
     */
    private static int resolveAttrColor(Context ctx, String attrName, int fallback) {
        try {
            int attrRes = ctx.getResources().getIdentifier(attrName, "attr", ctx.getPackageName());
            if (attrRes == 0) {
                attrRes = ctx.getResources().getIdentifier(attrName, "attr", "com.google.android.material");
            }
            if (attrRes == 0) return fallback;
            TypedValue tv = new TypedValue();
            if (ctx.getTheme().resolveAttribute(attrRes, tv, true)) return tv.data;
        } catch (Exception ignored) {}
        return fallback;
    }

    /**
     * Converts dp to pixels by display density, truncating the result; for example, 12dp at
     * density 2.75 gives 33px.
     */
    private static int dp(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            ctx.getResources().getDisplayMetrics()
        );
    }

    private static int withAlpha(int color, int alpha255) {
        return (color & 0x00FFFFFF) | (alpha255 << 24);
    }
}
