package so.tweek.android

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import so.tweek.android.login.EmailLoginFragment
import java.io.File

/**
 * Starts the app in its host here (README: the start command): Robolectric plays Android, the API
 * stand-in plays the app's server. Not a test: it prints the screen shown and saves the window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val api = startApi()
        try {
            val activity = launchApp()
            val screen = when (activity.shownFragment()) {
                is EmailLoginFragment -> "login"
                is AppFragment -> "app"
                else -> "none"
            }
            println("Screen shown: $screen")
            val window = activity.window.decorView
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window saved: ${png.absolutePath}")
        } finally {
            api.stop()
        }
    }
}
