/*
 * After every edit, the watcher rebuilds the EditText's text from its digits alone. It puts one
 * digit into each '#' of the pattern and copies the other pattern characters between them.
 */
package net.midemex.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Input masks: each '#' of the pattern takes one typed digit, the other characters are inserted.
 */
object Mask {
    fun mask(pattern: String, editText: EditText): TextWatcher = object : TextWatcher {
        private var updating = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // setText below re-enters this method, and the flag makes that nested call return at
            // once.
            if (updating) return
            val digits = s.toString().filter { it.isDigit() }
            val masked = StringBuilder()
            var next = 0
            for (c in pattern) {
                // A literal is added only when another digit follows it. With pattern "###.###",
                // digits 1234 give "123.4" and digits 123 give "123"; digits beyond the last '#'
                // are dropped.
                if (next == digits.length) break
                if (c == '#') masked.append(digits[next++]) else masked.append(c)
            }
            updating = true
            editText.setText(masked)
            editText.setSelection(masked.length)
            updating = false
        }
    }
}
