/*
 * Checks app view helpers without an activity: BountyTextWatcher's digit grouping on an EditText,
 * EmptyView's icon, tint and text for each mode, and VideoUtil's duration and count formatting.
 */
package bts.song.music.video.trending.top

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import bts.song.music.video.trending.top.utils.VideoUtil
import bts.song.music.video.trending.top.view.BountyTextWatcher
import bts.song.music.video.trending.top.view.EmptyView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun typedDigitsAreGrouped() {
        val field = EditText(context)
        field.addTextChangedListener(BountyTextWatcher(field))
        "1234567".forEach { field.append(it.toString()) }
        assertEquals("1, 234, 567", field.text.toString())
    }

    @Test
    fun signKeptAndLongTextLeft() {
        val field = EditText(context)
        field.addTextChangedListener(BountyTextWatcher(field))
        field.setText("-1234")
        // A leading minus stays in front of the grouped digits.
        assertEquals("-1, 234", field.text.toString())
        // 26 digits come back ungrouped, so at this length the watcher leaves the text as typed.
        field.setText("1".repeat(26))
        assertEquals("1".repeat(26), field.text.toString())
    }

    @Test
    fun emptyViewModes() {
        val view = EmptyView(context)
        val icon = view.findViewById<ImageView>(R.id.emptyIcon)
        val text = view.findViewById<TextView>(R.id.emptyText)
        // Every mode tested must use the same error-colour tint in multiply mode.
        val tint = PorterDuffColorFilter(context.getColor(R.color.errorColor), PorterDuff.Mode.MULTIPLY)
        mapOf(
            0 to (R.drawable.ic_offline to R.string.error_offline),
            1 to (R.drawable.ic_movie_roll to R.string.no_videos),
            4 to (R.drawable.ic_database_search to R.string.no_results),
            7 to (R.drawable.ic_card_text to R.string.no_keywords)
        ).forEach { (mode, expected) ->
            view.setMode(mode)
            assertEquals(expected.first, shadowOf(icon.drawable).createdFromResId)
            assertEquals(tint, icon.drawable.colorFilter)
            assertEquals(context.getString(expected.second), text.text.toString())
        }
        view.setValue(R.string.search)
        val value = view.findViewById<TextView>(R.id.value)
        assertEquals(View.VISIBLE, value.visibility)
        assertEquals(context.getString(R.string.search), value.text.toString())
    }

    @Test
    fun videoFormats() {
        // 65 s is 1:05; 3725 s is 1 h 2 min 5 s; 90061 s is 1 day 1 h 1 min 1 s, so days get a
        // fourth field.
        assertEquals(listOf("1:05", "1:02:05", "1:01:01:01"), listOf(65, 3725, 90061).map(VideoUtil::getDurationString))
        // 1999 gives 1K and 1_100_000_000 gives 1B, so values are cut down rather than rounded;
        // 2_500_000 gives 2M.
        assertEquals(listOf("999", "1K", "2M", "1B"), listOf(999, 1999, 2_500_000, 1_100_000_000).map { VideoUtil.shortCount(context, it) })
    }
}
