/*
 * Adapts TextWatcher with empty defaults for all three callbacks, so implementers override only
 * what they need.
 */
package app.listener

import android.text.Editable
import android.text.TextWatcher

interface TextChangeListener: TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
