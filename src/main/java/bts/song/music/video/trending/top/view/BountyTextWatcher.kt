/*
 * Reformats an EditText's number as the user types, grouping integer digits in threes with ", "
 * separators. afterTextChanged strips $, commas, spaces and periods, passes the rest through
 * stringParserCommafy, and writes the result back with the cursor at the end.
 */
package bts.song.music.video.trending.top.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.lang.ref.WeakReference

class BountyTextWatcher(editText: EditText) : TextWatcher {
    /**
     * Weak so the watcher does not keep the view alive; once it is collected, afterTextChanged
     * does nothing.
     */
    private var editTextWeakReference: WeakReference<EditText> = WeakReference(editText)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        //Empty method
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        //Empty method
    }

    override fun afterTextChanged(editable: Editable) {
        val editText: EditText = editTextWeakReference.get() ?: return

        val text = editable.toString()
        // Only non-empty text shorter than 26 characters is reformatted.
        if (text.isNotEmpty() && text.length < 26) {
            // Detached first, because setText would otherwise call afterTextChanged again on the
            // rewritten text.
            editText.removeTextChangedListener(this)
            val commafiedString = stringParserCommafy(text.replace("[$, .]".toRegex(), ""))
            editText.setText(commafiedString)
            editText.setSelection(commafiedString.length)
            editText.addTextChangedListener(this)
        }
    }

    private fun stringParserCommafy(input: String): String {
        // nothing left after stripping separators
        if (input.isEmpty()) {
            return ""
        }

        // process sign
        val sign = if (input[0] == '+' || input[0] == '-') {
            input[0].toString()
        } else {
            ""
        }
        // With a leading sign, every + and - in the string is removed.
        val unsignedInput = if (sign.isEmpty()) input else input.replace("[-\\+]".toRegex(), "")

        // split fractional unit
        val units = unsignedInput.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val integralUnit = if (units.size == 2) units[0] else unsignedInput
        val fractionalUnit = if (units.size == 2) "." + units[1] else ""

        // generate result string
        var result = sign
        val integralUnitLength = integralUnit.length
        for (i in 0 until integralUnitLength) {
            // i : 현재까지 진행된 길이, integralUnitLength : 정수부 문자열 길이. (integralUnitLength - i) : 남은 문자열 길이
            if (((integralUnitLength - i) % 3 == 0) && !(i == 0)) {
                result += ", "
            }
            result += integralUnit[i]
        }
        result += fractionalUnit
        return result
    }
}
