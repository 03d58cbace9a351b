package br.com.obrarex.ohfoodapp;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subtype that GlideRequests stores as its default options (see
 * GlideRequests.setRequestOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // BaseRequestOptions.apply returns this object, or a clone of it when auto-clone is on;
        // both are GlideOptions, so the cast holds.
        return (GlideOptions) super.apply(options);
    }
}
