/*
 * Holds the email login form's views, each found once by id right after the layout is inflated.
 */
package so.tweek.android.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import so.tweek.android.R

/** Views of R.layout.fragment_email_login */
class FragmentEmailLoginBinding(@JvmField val root: MotionLayout) {
    /**
     * requireViewById throws if the layout lacks the id, so a missing view fails while the binding
     * is built rather than on first use.
     */
    @JvmField val textField = ViewCompat.requireViewById<EditText>(root, R.id.text_field)
    val passwordField = ViewCompat.requireViewById<EditText>(root, R.id.password_field)
    val forgotPasswordButton = ViewCompat.requireViewById<Button>(root, R.id.forgot_password_button)
    val backButton = ViewCompat.requireViewById<Button>(root, R.id.back_button)
    val submitButton = ViewCompat.requireViewById<Button>(root, R.id.submit_button)

    companion object {
        // Inflates without attaching, with the parent giving only layout params; the layout's root
        // must be a MotionLayout or the cast throws.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = FragmentEmailLoginBinding(
                inflater.inflate(R.layout.fragment_email_login, parent, false) as MotionLayout)
    }
}
