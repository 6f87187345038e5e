/*
 * Shows the email login form and, in its reset_password MotionLayout state, a password reset form.
 * Typed text feeds two state flows whose combined validity enables the submit button. Submit then
 * either sends a reset email or signs in through FirebaseAuth, and any failure appears as a toast.
 * The binding exists only between onCreateView and onDestroyView.
 */
package so.tweek.android.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import so.tweek.android.AppActivity
import so.tweek.android.R
import so.tweek.android.databinding.FragmentEmailLoginBinding

/**
 * Email sign-in, with a reset-password state of the same form
 */
class EmailLoginFragment : Fragment() {
    /**
     * Null outside the view's lifetime, so reading binding then throws instead of reaching a
     * destroyed view.
     */
    private var _binding: FragmentEmailLoginBinding? = null
    val binding: FragmentEmailLoginBinding
        get() = _binding ?: throw IllegalStateException("_binding is null")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEmailLoginBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The number tells the shared listener which button it serves; LoginTest expects back to
        // return to log_in and forgot-password to open reset_password.
        binding.backButton.setOnClickListener(ClickListener(0, this))
        binding.forgotPasswordButton.setOnClickListener(ClickListener(1, this))
        val email = MutableStateFlow("")
        val password = MutableStateFlow("")
        binding.textField.doAfterTextChanged { email.value = it.toString() }
        binding.passwordField.doAfterTextChanged { password.value = it.toString() }
        @Suppress("UNCHECKED_CAST")
        val validator = LoginFormValidator(null) as suspend (String, String) -> Pair<Boolean, Boolean>
        // The button is recomputed only when a field changes, so a transition alone leaves it as
        // it was until the next edit.
        combine(email, password, validator)
                .onEach { (emailValid, passwordValid) ->
                    // Resetting the password needs the email alone
                    binding.submitButton.isEnabled = emailValid &&
                            (passwordValid || binding.root.currentState == R.id.reset_password)
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        // Passes the values typed at the moment of the click.
        binding.submitButton.setOnClickListener { submit(email.value, password.value) }
    }

    /**
     * Runs in the view's lifecycle scope, so leaving the screen cancels a pending call. await
     * throws on failure, and the catch turns that into a toast.
     */
    private fun submit(email: String, password: String) = viewLifecycleOwner.lifecycleScope.launch {
        val auth = FirebaseAuth.getInstance()
        try {
            if (binding.root.currentState == R.id.reset_password) {
                auth.sendPasswordResetEmail(email).await()
                binding.root.transitionToState(R.id.log_in)
            } else {
                auth.signInWithEmailAndPassword(email, password).await()
                (requireActivity() as AppActivity).checkIsAuthorized()
            }
        } catch (e: Exception) {
            Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
