/*
 * Holds a typed reference to the one ImageView in the item_carrossel_image layout, under a
 * FrameLayout root. The inflate overloads produce that layout and pass the root to bind, which
 * either returns a binding or throws naming the absent id.
 */
package br.com.obrarex.ohfoodapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.obrarex.ohfoodapp.R;

/**
 * @noinspection ZeroLengthArrayInitialization, unused
 */
@SuppressLint("all")
public final class ItemCarrosselImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageViewItem;

    /**
     * Private, so only bind creates instances, which ensures imageViewItem was found before the
     * object exists.
     */
    private ItemCarrosselImageBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView imageViewItem) {
        this.rootView = rootView;
        this.imageViewItem = imageViewItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarrosselImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarrosselImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false here so that the parent only shapes the layout params;
        // attaching is left to the conditional below, which requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_carrossel_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarrosselImageBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.imageViewItem;
            // The single lookup decides the outcome: null leaves the block with id still set, and
            // a view of another class throws ClassCastException at this assignment.
            ImageView imageViewItem = ViewBindings.findChildViewById(rootView, id);
            if (imageViewItem == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws ClassCastException after the
            // image was found.
            return new ItemCarrosselImageBinding((FrameLayout) rootView, imageViewItem);
        }
        // Reached only through the break above, so the name always belongs to R.id.imageViewItem.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
