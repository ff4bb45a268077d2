/*
 * Starts the app the same way AppJobsTest.startApp does, but asserts nothing: it prints each text
 * node's content to standard output and writes a PNG of the window. screenshot, also used by
 * AppJobsTest.trendColors, draws the decor view into a bitmap of the view's own size. That only
 * gives real pixels under GraphicsMode NATIVE, and only once the view is laid out.
 */
package com.galvedex.tamilnadudamsinfo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, with Robolectric as Android's host; only the README's start command runs it.
 * Launches Loading, follows it to MainActivity, lets the stand-in database answer, then prints the
 * texts on the screen and saves a screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // setup runs Loading's onCreate, which records the launch of MainActivity that the next
        // line picks up.
        Robolectric.buildActivity(Loading::class.java).setup()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        compose.waitForIdle()
        // Each node's Text is a list of AnnotatedStrings that joinToString puts on one line; the
        // unmerged tree lists every Text as its own node.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().forEach { println(it.config[SemanticsProperties.Text].joinToString()) }
        // The target folder must already exist, because outputStream does not create parent
        // folders; PNG is lossless, so the quality of 100 is ignored.
        File("target/start.png").outputStream().use { screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }
}

/** What the activity's window shows, drawn into a bitmap (under GraphicsMode NATIVE). */
internal fun screenshot(activity: Activity): Bitmap {
    val view = activity.window.decorView
    // createBitmap throws for a width or height of 0, so the activity must already be laid out.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}
