package bts.song.music.video.trending.top.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object CleanLeakUtils {
    /**
     * The InputMethodManager can keep the last focused view, and so this activity, alive after it
     * is destroyed; this clears such fields. Fields missing on a given Android version are skipped.
     */
    fun fixInputMethodManagerLeak(destContext: Activity) {
        val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm)
                if (view is View && view.context === destContext) {
                    field.set(imm, null)
                }
            } catch (e: Exception) {
                // Field missing or not accessible: nothing to clear.
            }
        }
    }
}
