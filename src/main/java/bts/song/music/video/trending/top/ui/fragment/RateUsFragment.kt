package bts.song.music.video.trending.top.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import bts.song.music.video.trending.top.R
import bts.song.music.video.trending.top.utils.Browser

/**
 * Asks the user to rate the app; the rate button opens the app's store page.
 */
class RateUsFragment : DialogFragment() {

    companion object {
        private const val TITLE = "title"

        fun getInstance(title: String): RateUsFragment {
            val fragment = RateUsFragment()
            fragment.arguments = Bundle().apply { putString(TITLE, title) }
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(requireArguments().getString(TITLE))
            .setMessage(R.string.rate_this_app_content)
            .setPositiveButton(R.string.rate_app) { _, _ ->
                // Without a store app the market link throws, so the store's web page opens instead.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
                } catch (e: Exception) {
                    Browser.openBrowserUrl(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
