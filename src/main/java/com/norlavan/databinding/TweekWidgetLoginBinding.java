/*
 * Binds the tweek_widget_login layout. inflate creates the view tree and passes it to bind, which
 * checks for login_text and then login_tweek. Only when both are found does it build an immutable
 * holder of the root and those two views. If either lookup returns null, bind throws, naming the
 * first absent id.
 */
package com.norlavan.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlavan.R;

public final class TweekWidgetLoginBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Holds the root itself, cast in bind; no id lookup fills this field.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout loginContainer;

    @androidx.annotation.NonNull
    public final android.widget.TextView loginText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView loginTweek;

    private TweekWidgetLoginBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.LinearLayout loginContainer,
            @androidx.annotation.NonNull android.widget.TextView loginText,
            @androidx.annotation.NonNull android.widget.ImageView loginTweek) {
        this.rootView = rootView;
        this.loginContainer = loginContainer;
        this.loginText = loginText;
        this.loginTweek = loginTweek;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TweekWidgetLoginBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TweekWidgetLoginBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the root from parent's
        // layout params while keeping the inflated root as the return value. Attachment, if asked
        // for, happens afterwards and needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.tweek_widget_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TweekWidgetLoginBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // id holds the last looked-up view so a missing one can be named in the exception.
        int id;
        missingId: {
            // Cast first, so a root that is not a LinearLayout throws ClassCastException before
            // any id check.
            android.widget.LinearLayout container = (android.widget.LinearLayout)rootView;

            id = R.id.login_text;
            android.widget.TextView loginText = ViewBindings.findChildViewById(rootView, id);
            if (loginText == null) {
                // Leaves id set to R.id.login_text, so the message below names that id.
                break missingId;
            }

            id = R.id.login_tweek;
            android.widget.ImageView loginTweek = ViewBindings.findChildViewById(rootView, id);
            if (loginTweek == null) {
                break missingId;
            }

            return new TweekWidgetLoginBinding((android.widget.LinearLayout) rootView, container, loginText, loginTweek);
        }
        // Reached only through a break; id then holds the resource that findChildViewById could
        // not find under rootView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
