/*
 * Exercises the email login screen after a signed-out launch. type fills both fields and lets the
 * flows update the submit button. transitionEndsAt checks where MotionLayout is heading and jumps
 * it there. Accounts made with signIn are signed out again so the login screen stays shown.
 */
package so.tweek.android

import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import so.tweek.android.login.EmailLoginFragment

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var activity: AppActivity
    private lateinit var login: EmailLoginFragment

    @Before
    fun showLoginScreen() {
        // Signed out before launch, so the first screen shown is the login form.
        FirebaseAuth.getInstance().signOut()
        activity = launchApp()
        login = activity.shownFragment() as EmailLoginFragment
    }

    private fun type(email: String, password: String) {
        login.binding.textField.setText(email)
        login.binding.passwordField.setText(password)
        // Idling lets the flows collected on the main looper update the button.
        idleMain()
    }

    /** MotionLayout animates on the system's nanoTime: the test checks its goal and moves it there */
    private fun transitionEndsAt(state: Int) {
        // reset_password sits at progress 1 and log_in at 0.
        val end = if (state == R.id.reset_password) 1f else 0f
        assertEquals(end, login.binding.root.targetPosition)
        login.binding.root.progress = end
        idleMain()
    }

    @Test
    fun signingInOpensAppScreen() {
        type("new@example.com", "long-enough")
        login.binding.submitButton.performClick()
        idleMain()
        assertTrue(activity.shownFragment() is AppFragment)
        // The stored TOKEN is expected to begin with the email used to sign in.
        assertTrue(prefs().getString("TOKEN", null)!!.startsWith("new@example.com"))
    }

    @Test
    fun submitNeedsValidEmailAndPassword() {
        type("not-an-email", "long-enough")
        assertFalse(login.binding.submitButton.isEnabled)
        type("user@example.com", "short")
        assertFalse(login.binding.submitButton.isEnabled)
        // "short" has five characters and fails; "seven77" has seven and passes.
        type("user@example.com", "seven77")
        assertTrue(login.binding.submitButton.isEnabled)
    }

    @Test
    fun resetPasswordRoundTrip() {
        signIn("known@example.com")
        FirebaseAuth.getInstance().signOut()
        type("known@example.com", "")
        login.binding.forgotPasswordButton.performClick()
        transitionEndsAt(R.id.reset_password)
        assertEquals(R.id.reset_password, login.binding.root.currentState)
        // Entering the reset state clears the email field.
        assertEquals("", login.binding.textField.text.toString())
        login.binding.backButton.performClick()
        transitionEndsAt(R.id.log_in)
        assertEquals(R.id.log_in, login.binding.root.currentState)

        login.binding.forgotPasswordButton.performClick()
        transitionEndsAt(R.id.reset_password)
        // Retyped because the field was cleared and the button only updates on an edit.
        type("known@example.com", "")
        assertTrue("the email alone is enough", login.binding.submitButton.isEnabled)
        login.binding.submitButton.performClick()
        // A sent reset email brings the form back to log_in.
        transitionEndsAt(R.id.log_in)
        assertEquals(R.id.log_in, login.binding.root.currentState)
    }

    @Test
    fun wrongPasswordShowsErrorAndStays() {
        signIn("taken@example.com", "right-password")
        FirebaseAuth.getInstance().signOut()
        type("taken@example.com", "wrong-password")
        login.binding.submitButton.performClick()
        idleMain()
        // The sign-in failure's message reaches the user as a toast, and no TOKEN is stored.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"))
        assertTrue(activity.shownFragment() is EmailLoginFragment)
        assertNull(prefs().getString("TOKEN", null))
    }
}
