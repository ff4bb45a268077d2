/*
 * Drives the whole app under Robolectric, from the Loading launcher through MainActivity to the
 * detail and history screens, and checks what each one shows. Before each test, writeDatabase
 * writes a JSON tree holding Tamil and English dam lists and one dam's history. It points the
 * system property "firebase.database.file" at that file, which is where every database read comes
 * from. Robolectric only records each startActivity, so startNext builds the recorded activity by
 * hand and keeps the one in front in current. Screens are checked through the semantics tree, the
 * AdViews in the decor view, and log entries tagged "112233".
 */
package com.galvedex.tamilnadudamsinfo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.core.view.children
import com.galvedex.tamilnadudamsinfo.util.SharedPrefUtil
import com.google.android.gms.ads.AdView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** Each job of the app, run from its launcher on a database file that the stand-in reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppJobsTest {
    /**
     * createEmptyComposeRule launches nothing itself; it looks up the Compose content of the
     * activities the test builds with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so every test gets its own
     * database file.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * These are one dam's fields without braces; writeDatabase wraps them in an object in the "ta"
     * list. Its depth "120" and capacity "93470" are the "/120" and "/ 93470" that the detail test
     * expects.
     */
    private val dam = """"reservoirs": "Mettur", "area": "Mettur", "district": "Salem", "state": "TN",
        "value": "mettur", "Full Capacity (M Cft)": "93470", "Full Depth (Feet)": "120""""

    // Sixteen readings: the oldest, with the highest level, is past the history's 15. The newest
    // lacks CYOF; the three newest go up, down and stay the same against the one before.
    private val history = (1..13).joinToString(",") { "\"2026-12-%02d\": {\"CYL\": %d}".format(it, if (it == 1) 999 else 112) } +
        """, "2026-12-14": {"CYL": 112}, "2026-12-15": {"CYL": 109},
        "2026-12-16": {"CYL": 110.4, "CYS": 1234.5, "CYIF": 900, "LYL": 100.25, "LYS": 1000}"""

    /**
     * The "ta" list holds four dams, among them Dry, which has no area, no state and no history.
     * The "en" list holds only Vaigai. "damHistory" has a single key, "mettur", which matches
     * Mettur's "value".
     */
    @Before
    fun writeDatabase() {
        val file = folder.newFile("database.json")
        file.writeText(
            """{"damNames": {"ta": [{$dam}, {"reservoirs": "Dry", "district": "Theni", "value": "dry"},
            {"reservoirs": "C", "value": "c"}, {"reservoirs": "D", "value": "d"}],
            "en": [{"reservoirs": "Vaigai", "area": "Andipatti", "district": "Theni", "state": "TN", "value": "vaigai"}]},
            "damHistory": {"mettur": {$history}}}"""
        )
        // Query.read takes the file from this property each time a listener is added, so it must
        // be set before any activity starts. Clearing ShadowLog makes the "112233" log checks
        // count only this test's entries.
        System.setProperty("firebase.database.file", file.path)
        ShadowLog.clear()
    }

    /**
     * The activity in front, so the next launch can pause and stop it; it is null until startApp
     * sets it.
     */
    private var current: ActivityController<out Activity>? = null

    /** Starts the activity last asked for, and stops the one it covers, as Android does. */
    private fun startNext(): ActivityController<Activity> {
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so each call
        // follows exactly one startActivity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        current?.pause()?.stop()
        // setup runs create, start, postCreate, resume and visible. The intent goes along so the
        // new activity can read its extras, such as the "dam" Bundle that TodayView needs.
        return Robolectric.buildActivity(activityClass, intent).setup().also { current = it }
    }

    private fun startApp(): ActivityController<Activity> {
        // Loading is built directly and its one launch is then followed, so the controller
        // returned is MainActivity's; waitForIdle lets posted work such as the database answer
        // finish first.
        current = Robolectric.buildActivity(Loading::class.java).setup()
        val main = startNext()
        compose.waitForIdle()
        return main
    }

    private fun openMenu() {
        // onNode fails when several nodes match, so this relies on the menu button being the main
        // screen's only node with the Button role.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
    }

    private fun openDetail(name: String): Activity {
        startApp()
        // Clicking a dam's name launches the detail screen. startNext builds it and pauses and
        // stops MainActivity, and the detail activity is what this returns.
        compose.onNodeWithText(name).performClick()
        return startNext().get().also { compose.waitForIdle() }
    }

    /** The colour at the centre of each trend icon, top to bottom. */
    private fun trendColors(activity: Activity): List<Int> {
        // The screenshot draws the whole decor view, so each node's boundsInWindow lines up with
        // the bitmap's pixel coordinates.
        val bitmap = screenshot(activity)
        return compose.onAllNodes(hasContentDescription(""), useUnmergedTree = true).fetchSemanticsNodes()
            .map { bitmap.getPixel(it.boundsInWindow.center.x.toInt(), it.boundsInWindow.center.y.toInt()) }
    }

    /**
     * Walks every ViewGroup's children recursively. AdView extends View, so it is caught by the
     * second test; a ViewGroup is never counted itself, only through its children.
     */
    private fun View.adViews(): Int = if (this is ViewGroup) children.sumOf { it.adViews() } else if (this is AdView) 1 else 0

    @Test
    fun startShowsTheSavedLanguagesDamsWithABannerAboveTheFourthRow() {
        val main = startApp().get()
        assertTrue(main is MainActivity)
        // No language is saved in a new Robolectric run, so SharedPrefUtil.language falls back to
        // "ta" and the Tamil title shows.
        compose.onNodeWithText("தமிழ்நாடு அணைகள் தகவல்").assertExists()
        compose.onNodeWithText("Mettur, Salem, TN").assertExists()
        // A row without area and state shows the district alone.
        compose.onNodeWithText("Theni").assertExists()
        assertEquals(1, main.window.decorView.adViews())
    }

    @Test
    fun switchingLanguageSavesItAndRestartsInIt() {
        val main = startApp().get()
        openMenu()
        compose.onNodeWithText("Change to English").performClick()
        // Reading through a new SharedPrefUtil checks the preferences themselves rather than
        // anything the screen holds.
        assertEquals("en", SharedPrefUtil.getInstance(main)?.language)
        // peekNextStartedActivity leaves the intent queued, so the startNext below can still take
        // it.
        assertEquals(Loading::class.java.name, shadowOf(main).peekNextStartedActivity().component!!.className)
        // The first startNext builds Loading, which launches MainActivity and finishes; the second
        // follows that launch to the restarted MainActivity.
        startNext()
        val english = startNext().get()
        compose.waitForIdle()
        // getString on the new activity shows that its resources resolve in English, not only the
        // texts on screen.
        assertEquals("Tamil Nadu Dams Info", english.getString(R.string.app_name))
        compose.onNodeWithText("Tamil Nadu Dams Info").assertExists()
        compose.onNodeWithText("Andipatti, Theni, TN").assertExists()
        openMenu()
        compose.onNodeWithText("Change to Tamil").assertExists()
    }

    @Test
    fun exitClosesTheMenuAndFinishesTheApp() {
        val main = startApp().get()
        openMenu()
        compose.onNodeWithText("Exit App").performClick()
        compose.onNodeWithText("Exit App").assertDoesNotExist()
        // isFinishing is true as soon as finish is called, before Robolectric destroys the
        // activity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun detailShowsTheNewestReadingWithItsTrend() {
        val detail = openDetail("Mettur")
        compose.onNodeWithText("METTUR").assertExists()
        compose.onNodeWithText("2026-12-16").assertExists()
        // 2026-12-15 must be absent, so the detail screen shows only the newest reading.
        compose.onNodeWithText("2026-12-15").assertDoesNotExist()
        // 110.40/120 is 110.4 to two places followed by the depth "120" from the dam's Bundle; the
        // storage line joins 1234.5 and "93470" with a spaced slash.
        compose.onNodeWithText(detail.getString(R.string.current_year_level) + "110.40/120").assertExists()
        compose.onNodeWithText(detail.getString(R.string.current_capacity) + "1234.50 / 93470").assertExists()
        // A field that the reading lacks reads as 0.00.
        compose.onNodeWithText(detail.getString(R.string.current_outflow) + "0.00").assertExists()
        compose.onNodeWithText(detail.getString(R.string.last_year_level, "100.25")).assertExists()
        // The test expects exactly one icon, tinted inFlow, because 110.4 is higher than 109 on
        // 2026-12-15.
        assertEquals(listOf(detail.getColor(R.color.inFlow)), trendColors(detail))
    }

    @Test
    fun detailOfADamWithoutHistoryShowsOnlyTheBanner() {
        // Dry has no entry under "damHistory", so the detail shows neither the upper-cased name
        // nor the history button, but still one banner.
        val detail = openDetail("Dry")
        compose.onNodeWithText("DRY").assertDoesNotExist()
        compose.onNodeWithText(detail.getString(R.string.history)).assertDoesNotExist()
        assertEquals(1, detail.window.decorView.adViews())
    }

    @Test
    fun historyShowsTheFifteenNewestReadingsNewestFirstWithTrends() {
        val detail = openDetail("Mettur")
        // The history button is found by its resource label, and startNext then follows the launch
        // it makes.
        compose.onNodeWithText(detail.getString(R.string.history)).performClick()
        val history = startNext().get()
        compose.waitForIdle()
        // The dates are collected by the substring "2026-12-" in screen order, and only the first
        // three are compared.
        val dates = compose.onAllNodes(hasText("2026-12-", substring = true), useUnmergedTree = true)
            .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        assertEquals(listOf("2026-12-16", "2026-12-15", "2026-12-14"), dates.take(3))
        compose.onNodeWithText(history.getString(R.string.last_year_level, "100.25")).assertExists()
        val trends = trendColors(history).take(3)
        // Each history row is compared with the older row below it: 110.4 over 109 gives up, 109
        // under 112 gives down, and 112 against 112 gives same, so the colours are inFlow, outFlow
        // and same_flow.
        assertEquals(listOf(R.color.inFlow, R.color.outFlow, R.color.same_flow).map { history.getColor(it) }, trends)
        // The interstitial was requested, and the stand-in's failure was logged.
        assertEquals("No ad to show.", ShadowLog.getLogsForTag("112233").single().msg)
        // Newest first, rows 0 to 14 run from 2026-12-16 down to 2026-12-02, so index 14 is the
        // oldest reading kept, and 2026-12-01, with level 999, must be absent.
        compose.onNode(hasScrollAction()).performScrollToIndex(14)
        compose.onNodeWithText("2026-12-02").assertExists()
        compose.onNodeWithText("2026-12-01").assertDoesNotExist()
    }

    @Test
    fun resumingAfterAPauseRequestsAnInterstitial() {
        val main = startApp()
        // The first start logs nothing under the tag, so the logged request must come from
        // resuming after the pause.
        assertTrue(ShadowLog.getLogsForTag("112233").isEmpty())
        main.pause().resume()
        compose.waitForIdle()
        // The failed load arrives as a task posted to the main thread, so waitForIdle must run
        // before the log is read.
        assertEquals("No ad to show.", ShadowLog.getLogsForTag("112233").single().msg)
    }
}
