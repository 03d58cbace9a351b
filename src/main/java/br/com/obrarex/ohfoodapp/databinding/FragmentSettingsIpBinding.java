/*
 * Holds typed references to the nine child views of the fragment_settings_ip layout, under a
 * ScrollView root, so callers use fields instead of repeated id lookups. Both inflate overloads
 * inflate that layout and pass the root to bind. bind looks up each child by id and then either
 * builds the instance through the private constructor or throws, naming the first id it could not
 * find. Every field is final and set once, so one binding always refers to one fixed view tree.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * @noinspection ZeroLengthArrayInitialization, unused
 */
@SuppressLint("all")
public final class FragmentSettingsIpBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialButton btnSaveIp;

    @NonNull
    public final TextInputEditText etIpAddress;

    @NonNull
    public final LinearLayout feedbackContainer;

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final ImageView ivStatusIcon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextInputLayout tilIpAddress;

    @NonNull
    public final TextView tvIpInstruction;

    @NonNull
    public final TextView tvStatusMessage;

    /**
     * Private, so bind is the only way to get an instance, and that is what guarantees every
     * public field below holds a view that was actually found.
     */
    private FragmentSettingsIpBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnSaveIp,
            @NonNull TextInputEditText etIpAddress, @NonNull LinearLayout feedbackContainer,
            @NonNull LinearLayout formContainer, @NonNull ImageView ivStatusIcon,
            @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilIpAddress,
            @NonNull TextView tvIpInstruction, @NonNull TextView tvStatusMessage) {
        this.rootView = rootView;
        this.btnSaveIp = btnSaveIp;
        this.etIpAddress = etIpAddress;
        this.feedbackContainer = feedbackContainer;
        this.formContainer = formContainer;
        this.ivStatusIcon = ivStatusIcon;
        this.progressBar = progressBar;
        this.tilIpAddress = tilIpAddress;
        this.tvIpInstruction = tvIpInstruction;
        this.tvStatusMessage = tvStatusMessage;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root is inflated without parent layout params and stays
     * detached until the caller adds it somewhere.
     */
    @NonNull
    public static FragmentSettingsIpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsIpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but forcing attach to false lets the inflater create layout params suited
        // to the parent's type without adding the view, so attaching stays under this method's
        // control.
        View root = inflater.inflate(R.layout.fragment_settings_ip, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsIpBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // id is assigned before every lookup, so after a break it still holds the id that failed;
        // if btnSaveIp and etIpAddress resolve but feedbackContainer does not, id equals
        // R.id.feedbackContainer when control reaches the exception below.
        missingId: {
            id = R.id.btnSaveIp;
            // The generic result is assigned to MaterialButton, so a view with this id but a
            // different class throws ClassCastException here instead of counting as missing.
            MaterialButton btnSaveIp = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveIp == null) {
                break missingId;
            }

            id = R.id.etIpAddress;
            TextInputEditText etIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (etIpAddress == null) {
                break missingId;
            }

            id = R.id.feedbackContainer;
            LinearLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
            if (feedbackContainer == null) {
                break missingId;
            }

            id = R.id.formContainer;
            LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.ivStatusIcon;
            ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusIcon == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tilIpAddress;
            TextInputLayout tilIpAddress = ViewBindings.findChildViewById(rootView, id);
            if (tilIpAddress == null) {
                break missingId;
            }

            id = R.id.tvIpInstruction;
            TextView tvIpInstruction = ViewBindings.findChildViewById(rootView, id);
            if (tvIpInstruction == null) {
                break missingId;
            }

            id = R.id.tvStatusMessage;
            TextView tvStatusMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusMessage == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView; any other root class throws
            // ClassCastException even after every child was found.
            return new FragmentSettingsIpBinding((ScrollView) rootView, btnSaveIp, etIpAddress,
                    feedbackContainer, formContainer, ivStatusIcon, progressBar, tilIpAddress,
                    tvIpInstruction, tvStatusMessage);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable; lookups stop at the first gap, so each call reports only one missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
