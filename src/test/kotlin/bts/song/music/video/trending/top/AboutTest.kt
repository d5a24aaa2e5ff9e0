/*
 * Robolectric checks of the about screen: its toolbar title and version label, the five rows'
 * titles and icons in order, and what each row's tap starts, namely the rate dialog, a share
 * chooser, a store link and the disclaimer screen. The feedback row is tested apart, since it
 * starts nothing until an app handling mailto is registered.
 */
package bts.song.music.video.trending.top

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import bts.song.music.video.trending.top.ui.activity.AboutActivity
import bts.song.music.video.trending.top.ui.activity.DisclaimerActivity
import bts.song.music.video.trending.top.ui.fragment.RateUsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    /**
     * Idling the main looper lets the list lay out, so each adapter position has a holder; the !!
     * fails the test if a row has none.
     */
    private fun rows(about: AboutActivity): List<View> {
        val list = about.findViewById<RecyclerView>(R.id.mRecyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun aboutScreen() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("About", about.findViewById<Toolbar>(R.id.toolbar).title)
        val version = about.packageManager.getPackageInfo(about.packageName, 0).versionName
        assertEquals("v$version", about.findViewById<TextView>(R.id.tvVersionName).text.toString())
        val rows = rows(about)
        // The indexes used below follow this order: 0 rate, 1 share, 2 other apps, 3 feedback, 4
        // disclaimer.
        assertEquals(listOf(R.string.rate_app, R.string.share_app, R.string.other_apps, R.string.feedback_app,
            R.string.disclaimer_app).map(about::getString), rows.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        // The shadow drawable records the resource it was created from, so icons are compared by
        // resource id.
        assertEquals(listOf(R.drawable.ic_rating, R.drawable.ic_share, R.drawable.ic_shop, R.drawable.ic_mail,
            R.drawable.ic_disclaimer), rows.map { shadowOf(it.findViewById<ImageView>(R.id.ivIcon).drawable).createdFromResId })
        rows[0].performClick()
        // The dialog fragment is added by a pending transaction, which runs only once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(about.supportFragmentManager.fragments.filterIsInstance<RateUsFragment>().single().dialog!!.isShowing)
        rows[1].performClick()
        // nextStartedActivity removes the intent it returns, so each tap is checked against only
        // its own start.
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing goes through a chooser wrapping the actual ACTION_SEND intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(about.getString(R.string.app_android_link_title)))
        rows[2].performClick()
        val link = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(about.getString(R.string.other_app_link), link.dataString)
        rows[4].performClick()
        val next = shadowOf(about).nextStartedActivity
        assertEquals(DisclaimerActivity::class.java.name, next.component!!.className)
        // The disclaimer screen is built from the very intent the row started.
        val disclaimer = Robolectric.buildActivity(DisclaimerActivity::class.java, next).setup().get()
        disclaimer.findViewById<ImageView>(R.id.ivClose).performClick()
        assertTrue(disclaimer.isFinishing)
    }

    @Test
    fun feedbackNeedsMailApp() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val feedback = rows(about)[3]
        feedback.performClick()
        // With no app resolving mailto, the tap starts nothing.
        assertNull(shadowOf(about).nextStartedActivity)
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // Registering an activity with an ACTION_SENDTO mailto filter in the shadow package
        // manager lets the next tap resolve.
        shadowOf(about.packageManager).addActivityIfNotPresent(mail)
        shadowOf(about.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })
        feedback.performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:" + about.getString(R.string.contact_email), intent.dataString)
    }
}
