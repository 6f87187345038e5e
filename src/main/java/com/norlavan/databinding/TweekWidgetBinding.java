/*
 * Gives typed access to the views of the tweek_widget layout. Callers either inflate the layout,
 * which hands the new tree to bind, or pass an existing tree straight to bind. bind resolves each
 * child id in a fixed order (divider, more_items, test_container, today_text, tweek) and builds
 * the immutable holder only when all are found. Otherwise it throws, naming the first id that
 * failed.
 */
package com.norlavan.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlavan.R;

public final class TweekWidgetBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Same object as the root view: bind fills this field by casting rootView itself rather than
     * looking it up by id.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;

    @androidx.annotation.NonNull
    public final android.widget.TextView divider;

    @androidx.annotation.NonNull
    public final android.widget.TextView moreItems;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout testContainer;

    @androidx.annotation.NonNull
    public final android.widget.TextView todayText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView tweek;

    private TweekWidgetBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.LinearLayout container,
            @androidx.annotation.NonNull android.widget.TextView divider,
            @androidx.annotation.NonNull android.widget.TextView moreItems,
            @androidx.annotation.NonNull android.widget.LinearLayout testContainer,
            @androidx.annotation.NonNull android.widget.TextView todayText,
            @androidx.annotation.NonNull android.widget.ImageView tweek) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.moreItems = moreItems;
        this.testContainer = testContainer;
        this.todayText = todayText;
        this.tweek = tweek;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TweekWidgetBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TweekWidgetBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is always false here and is done by hand below, so the returned view is the
        // inflated root rather than the parent.
        android.view.View root = inflater.inflate(R.layout.tweek_widget, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TweekWidgetBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        // Labelled block: each failed lookup breaks out past the return to the throw below, with
        // id still set to the view that was not found.
        missingId: {
            // The root is cast before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException, not with the missing-id message.
            android.widget.LinearLayout container = (android.widget.LinearLayout)rootView;

            id = R.id.divider;
            android.widget.TextView divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.more_items;
            android.widget.TextView moreItems = ViewBindings.findChildViewById(rootView, id);
            if (moreItems == null) {
                break missingId;
            }

            id = R.id.test_container;
            android.widget.LinearLayout testContainer = ViewBindings.findChildViewById(rootView, id);
            if (testContainer == null) {
                break missingId;
            }

            id = R.id.today_text;
            android.widget.TextView todayText = ViewBindings.findChildViewById(rootView, id);
            if (todayText == null) {
                break missingId;
            }

            id = R.id.tweek;
            android.widget.ImageView tweek = ViewBindings.findChildViewById(rootView, id);
            if (tweek == null) {
                break missingId;
            }

            return new TweekWidgetBinding((android.widget.LinearLayout) rootView, container, divider, moreItems, testContainer, todayText, tweek);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a tree lacking
        // today_text is reported by that name rather than by a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
