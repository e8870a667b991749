/*
 * Binds a feeding-schedule row to typed fields so callers do not repeat id lookups. inflate builds
 * the row from its layout and passes the root to bind. bind finds each child and either returns a
 * filled binding or throws. The fields are final and set once in the private constructor, so a
 * binding can only come from these two factory methods.
 */
package com.arcsoft.privarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arcsoft.privarex.R;

/** The view binding of R.layout.item_feeding_schedule: one feeding record on the schedule's time line. */
public final class ItemFeedingScheduleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivPetImage;
    @NonNull
    public final ImageView ivStatusIcon;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTime;

    private ItemFeedingScheduleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPetImage,
            @NonNull ImageView ivStatusIcon, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivPetImage = ivPetImage;
        this.ivStatusIcon = ivStatusIcon;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeedingScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so the root gets layout params from it.
        // attachToRoot stays false, and the caller's flag decides below whether to add the view.
        // There is no one-argument inflate here, so every caller passes a parent argument, which
        // may be null.
        View root = inflater.inflate(R.layout.item_feeding_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedingScheduleBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being sought, so a break leaves it naming the first missing
        // child. For example, if only tv_status is absent, both image views are found, the break
        // comes with id = R.id.tv_status, and the exception names that resource.
        missingId:
        {
            id = R.id.iv_pet_image;
            ImageView ivPetImage = ViewBindings.findChildViewById(rootView, id);
            if (ivPetImage == null) {
                break missingId;
            }
            id = R.id.iv_status_icon;
            ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusIcon == null) {
                break missingId;
            }
            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            // The cast expects the layout's root to be a LinearLayout; any other root type fails
            // here with ClassCastException.
            return new ItemFeedingScheduleBinding((LinearLayout) rootView, ivPetImage, ivStatusIcon, tvStatus, tvTime);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
