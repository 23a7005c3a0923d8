package com.dradatro.android.ui.search

import android.content.Context
import android.support.annotation.RequiresApi
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Filter
import android.widget.ListView
import common.R
import common.SearchHistoryAdapter

/**
 * An edit text with a list of history items that appears / disappears based on user input.
 * Uses SearchHistoryAdapter to read the history and fill the list.
 *
 * Use setHistoryList(ListView) to attach the list that shows the history.
 */
class SearchHistoryEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val inputMethodManager: InputMethodManager
    private var historyAdapter: SearchHistoryAdapter
    /**
     * Must be set through setHistoryList before saveQuery runs, including on an editor action or
     * on detach, or accessing it throws.
     */
    private lateinit var historyList: ListView
    private var suppressFilter = false
    private var cacheKey = ""

    init {
        inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SearchHistoryEditText, defStyleAttr, 0)
        cacheKey = attributes.getString(R.styleable.SearchHistoryEditText_shetCacheKey) ?: ""

        // The key is passed to SearchHistoryAdapter, so a missing or empty attribute fails
        // construction with an AssertionError.
        if (cacheKey.isEmpty()) {
            throw AssertionError("please provide a key for the cached history of this component (can be anything, just make sure it's unique in the scope of the app" +
                    "and different for each usage of this view - eg. 'search_history_find_friends')")
        }
        attributes.recycle()

        this.historyAdapter = SearchHistoryAdapter(context, cacheKey)

        // force single line with the search action on the keyboard
        setSingleLine()
        setInputType(EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS or EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS)
        imeOptions = EditorInfo.IME_ACTION_SEARCH

        this.setOnClickListener {
            // show the cursor again and the matching history
            this.isCursorVisible = true
            filterHistory(this)
        }

        // on any editor action save the query, hide the keyboard and the cursor
        this.setOnEditorActionListener { v, actionId, event ->
            saveQuery()
            // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED open.
            inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            this.isCursorVisible = false

            // the event is handled here
            true
        }

        // react on text changes in the editor to filter the history accordingly
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!suppressFilter) {
                    filterHistory(this@SearchHistoryEditText)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * pass the history list to this class; it gets the history adapter and is shown or hidden by the filter result
     */
    fun setHistoryList(searchHistoryList: ListView) {
        historyList = searchHistoryList
        historyList.setTextFilterEnabled(true)
        historyList.adapter = historyAdapter
        historyList.setOnItemClickListener { parent, view, position, id ->
            // replace editor text by clicked query text
            suppressFilter = true
            replaceText(this@SearchHistoryEditText, historyAdapter.getItem(position))
            suppressFilter = false

            // hide list again and save last query
            saveQuery()
        }

        // filter the history list with the current text
        this.historyAdapter.filter.filter(this.text, FilterCompleteListener(this))
    }

    /**
     * hide the history list and add the current query in the text field to the history
     */
    fun saveQuery() {
        historyList.visibility = View.GONE
        historyList.jumpDrawablesToCurrentState()
        val query = text.toString().trim()
        // The query is trimmed first, so "  run " is stored as "run" and blank input is never
        // stored.
        if (query.isNotEmpty()) {
            historyAdapter.addQuery(query)
        }
    }

    override fun onDetachedFromWindow() {
        // Saves typed but unsubmitted text before the view leaves the window.
        saveQuery()
        super.onDetachedFromWindow()
    }

    // disable autofill
    @RequiresApi(26)
    override fun getAutofillType(): Int {
        // Keeps autofill from offering values for this field on API 26 and later.
        return View.AUTOFILL_TYPE_NONE
    }

    /**
     * shows the history list if the filter found items, hides it otherwise
     */
    private class FilterCompleteListener internal constructor(editText: SearchHistoryEditText) : Filter.FilterListener {
        private val host: SearchHistoryEditText

        init {
            host = editText
        }

        override fun onFilterComplete(count: Int) {
            // With no matching history the list is hidden, including when the history is empty.
            if (count == 0) {
                host.historyList.visibility = View.GONE
            } else {
                host.historyList.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private fun replaceText(view: SearchHistoryEditText, query: CharSequence) {
            // clear the composing text before the text is replaced
            view.clearComposingText()

            view.setText(query)

            // move cursor to end
            val text = view.text
            // The text of an EditText is Editable, which is Spannable, so the cast holds. The
            // cursor goes after the last character.
            Selection.setSelection(text as Spannable, text.length)
        }

        private fun filterHistory(view: SearchHistoryEditText) {
            view.historyAdapter.filter.filter(view.text, FilterCompleteListener(view))
        }
    }
}
