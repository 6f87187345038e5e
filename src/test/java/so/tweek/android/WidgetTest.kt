/*
 * Tests the home screen widget. Each test writes the JSON the widget reads into shared
 * preferences, places the widget through the shadow AppWidgetManager and reads the views it built.
 * The cases cover today's task list with its height limit, an empty day, a logged-out user, no
 * data at all, and the generated bindings.
 */
package so.tweek.android

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norlavan.TweekWidget
import com.norlavan.databinding.TweekWidgetBinding
import com.norlavan.databinding.TweekWidgetLoginBinding
import com.norlavan.databinding.TweekWidgetRowBinding
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(context)

    /** What the app's other side writes for the widget */
    private fun writeWidgetData(data: JSONObject) = context.getSharedPreferences("group.so.tweek.shared", 0)
            .edit().putString("widgetKey", data.toString()).commit()

    private fun placeWidget(): View {
        // The login layout is only the starting view; the provider's update replaces it when the
        // data calls for another.
        val id = shadowOf(manager).createWidget(TweekWidget::class.java, R.layout.tweek_widget_login)
        return shadowOf(manager).getViewFor(id)
    }

    /**
     * Index 1 is the only recurrent task, which the repeat icon checks rely on.
     */
    private fun task(text: String, index: Int, date: String) = JSONObject().put("text", text).put("index", index)
            .put("date", date).put("isRecurrent", index == 1).put("hasReminder", false)
            .put("color", JSONObject().put("color", "#000000").put("backgroundColor", "#FFEEAA"))

    @Test
    fun loggedInWidgetShowsTodaysTasksByIndexAndFitsHeight() {
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // One task on another day plus seven for today, added in descending index, so the expected
        // order must come from sorting.
        val tasks = JSONArray().put(task("other day", 0, "2000-01-01"))
        for (index in 7 downTo 1) tasks.put(task("task $index", index, today))
        // The texts are left empty, so the expected "Today" and "2 more" labels come from the
        // widget's own wording.
        writeWidgetData(JSONObject().put("isLogged", true).put("tasks", tasks)
                .put("todayText", "").put("moreText", "").put("noTasksText", ""))
        val id = shadowOf(manager).createWidget(TweekWidget::class.java, R.layout.tweek_widget_login)
        // Resized to 200 dp high: (200 - 82) / 23 = 5 rows
        val options = Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200) }
        manager.updateAppWidgetOptions(id, options)
        // The new options are stored, then the provider is called as it would be on a resize.
        shadowOf(manager).getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(context, manager, id, options)

        val view = shadowOf(manager).getViewFor(id)
        val rows = view.requireViewById<LinearLayout>(R.id.test_container)
        // Only today's tasks appear, sorted by index: five of the seven fit, leaving 7 - 5 = 2 for
        // the more label.
        assertEquals((1..5).map { "task $it" },
                (0 until rows.childCount).map { rows.getChildAt(it).requireViewById<TextView>(R.id.test_text).text.toString() })
        // Row 0 holds task 1, the recurrent one.
        assertEquals(View.VISIBLE, rows.getChildAt(0).requireViewById<View>(R.id.repeat).visibility)
        assertEquals(View.GONE, rows.getChildAt(1).requireViewById<View>(R.id.repeat).visibility)
        assertEquals("2 more", view.requireViewById<TextView>(R.id.more_items).text.toString())
        assertEquals("Today", view.requireViewById<TextView>(R.id.today_text).text.toString())

        view.requireViewById<View>(R.id.container).performClick()
        // Tapping the widget opens AppActivity.
        assertEquals(AppActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyDayShowsNoTasksTextWithoutHeightOption() {
        writeWidgetData(JSONObject().put("isLogged", true).put("tasks", JSONArray())
                .put("todayText", "").put("moreText", "").put("noTasksText", ""))
        // With no height option and no tasks, the built-in no-tasks wording appears even though
        // noTasksText is empty.
        assertEquals("No tasks for today", placeWidget().requireViewById<TextView>(R.id.more_items).text.toString())
    }

    @Test
    fun loggedOutWidgetShowsLoginText() {
        writeWidgetData(JSONObject().put("isLogged", false).put("loginText", "Sign in to see your week"))
        assertEquals("Sign in to see your week", placeWidget().requireViewById<TextView>(R.id.login_text).text.toString())
    }

    @Test
    fun widgetWithoutDataShowsLogin() {
        // With no widgetKey entry at all, the login layout stays.
        assertNotNull(placeWidget().findViewById<View>(R.id.login_container))
    }

    @Test
    fun bindingsInflateTheirLayouts() {
        val inflater = LayoutInflater.from(context)
        // Each binding's root carries its layout's root id.
        assertEquals(R.id.container, TweekWidgetBinding.inflate(inflater).root.id)
        assertEquals(R.id.login_container, TweekWidgetLoginBinding.inflate(inflater).root.id)
        assertEquals(R.id.widget_layout, TweekWidgetRowBinding.inflate(inflater).root.id)
    }
}
