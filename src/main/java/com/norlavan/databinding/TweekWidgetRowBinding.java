/*
 * Binds the tweek_widget_row layout, whose root is a RelativeLayout. inflate builds the tree from
 * that layout and delegates to bind. bind looks up bell_icon, repeat, row_container, test_text and
 * widget_background_image in that order and wraps them with the root in an immutable holder. The
 * first lookup that returns null stops the sequence and leads to an exception naming that id.
 */
package com.norlavan.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlavan.R;

public final class TweekWidgetRowBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView bellIcon;

    @androidx.annotation.NonNull
    public final android.widget.ImageView repeat;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rowContainer;

    @androidx.annotation.NonNull
    public final android.widget.TextView testText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView widgetBackgroundImage;

    /**
     * Refers to the same RelativeLayout as rootView; bind fills both from a single cast of the
     * root.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout widgetLayout;

    private TweekWidgetRowBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
            @androidx.annotation.NonNull android.widget.ImageView bellIcon,
            @androidx.annotation.NonNull android.widget.ImageView repeat,
            @androidx.annotation.NonNull android.widget.LinearLayout rowContainer,
            @androidx.annotation.NonNull android.widget.TextView testText,
            @androidx.annotation.NonNull android.widget.ImageView widgetBackgroundImage,
            @androidx.annotation.NonNull android.widget.RelativeLayout widgetLayout) {
        this.rootView = rootView;
        this.bellIcon = bellIcon;
        this.repeat = repeat;
        this.rowContainer = rowContainer;
        this.testText = testText;
        this.widgetBackgroundImage = widgetBackgroundImage;
        this.widgetLayout = widgetLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TweekWidgetRowBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TweekWidgetRowBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so the return value is the row's own root. When
        // attachToParent is true, the root is added to parent afterwards, and parent must then be
        // non-null.
        android.view.View root = inflater.inflate(R.layout.tweek_widget_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TweekWidgetRowBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.bell_icon;
            // Searches the views under rootView, not rootView itself, and gives null when no
            // descendant carries the id.
            android.widget.ImageView bellIcon = ViewBindings.findChildViewById(rootView, id);
            if (bellIcon == null) {
                break missingId;
            }

            id = R.id.repeat;
            android.widget.ImageView repeat = ViewBindings.findChildViewById(rootView, id);
            if (repeat == null) {
                break missingId;
            }

            id = R.id.row_container;
            android.widget.LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
            if (rowContainer == null) {
                break missingId;
            }

            id = R.id.test_text;
            android.widget.TextView testText = ViewBindings.findChildViewById(rootView, id);
            if (testText == null) {
                break missingId;
            }

            id = R.id.widget_background_image;
            android.widget.ImageView widgetBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (widgetBackgroundImage == null) {
                break missingId;
            }

            // This cast runs only after every lookup has passed. A root that has all five ids but
            // is not a RelativeLayout therefore fails here with ClassCastException rather than
            // with the missing-id exception.
            android.widget.RelativeLayout widgetLayout = (android.widget.RelativeLayout) rootView;

            return new TweekWidgetRowBinding((android.widget.RelativeLayout) rootView, bellIcon, repeat, rowContainer, testText, widgetBackgroundImage, widgetLayout);
        }
        // For example, if repeat is absent, id was last set to R.id.repeat before the break, so
        // getResourceName returns its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
