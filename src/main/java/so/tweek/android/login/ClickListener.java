/*
 * Handles clicks on the login screen using a mode fixed at construction. Each click reads the
 * fragment's binding afresh, so the root layout's current state decides whether going back
 * animates inside the screen or leaves it.
 */
package so.tweek.android.login;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import so.tweek.android.R;

/**
 * Click handler for {@link EmailLoginFragment}: mode 0 goes back (or leaves the reset-password
 * state), mode 1 opens the reset-password state.
 */
public final class ClickListener implements View.OnClickListener {

  public final int mode;
  public final EmailLoginFragment target;

  public ClickListener(int mode, EmailLoginFragment target) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        // From reset_password, going back animates to log_in over 200 ms instead of popping
        // navigation.
        if (target.getBinding().root.getCurrentState() == R.id.reset_password) {
          target.getBinding().root.setTransitionDuration(200);
          target.getBinding().root.transitionToState(R.id.log_in);
        } else {
          NavHostFragment.findNavController(target).navigateUp();
        }
        break;
      case 1:
        target.getBinding().textField.setText("");
        target.getBinding().root.transitionToState(R.id.reset_password);
        break;
      default:
        // Any other mode throws a NullPointerException.
        throw null;
    }
  }
}
