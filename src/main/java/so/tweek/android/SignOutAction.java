/*
 * The sign-out handler for AuthBridge. It launches ForwardSignInTask in the fragment's lifecycle
 * scope, the same task AppWebViewClient starts when no token is stored.
 */
package so.tweek.android;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import mobile.app.core.ForwardSignInTask;
import mobile.app.core.databinding.FragmentAppBinding;

/**
 * Sign out from application and forward user into sign in screen
 */
public final class SignOutAction extends Lambda implements Function0 {

    public final AppFragment fragment;

    public SignOutAction(final FragmentAppBinding binding, final AppFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // launch returns at once. The task runs until it finishes or the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ForwardSignInTask(this.fragment, null));

        return Unit.INSTANCE;
    }
}
