/*
 * Builds one editable row per category attribute and writes each edit straight into the posting
 * ad. drawProperties rebuilds the rows from the metadata, filtered by mode, and wraps each row in
 * an Editor that reads back its own value for validation. Edits go through store, which replaces
 * the attribute's entry in the ad's list. Rows are redrawn on each metadata fetch event while
 * attached, and when the window turns visible with metadata present.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A section of the post form made of the category's attributes (its required ones, or its
 * optional ones, by mode): one field each, a choice for those with supported values, else a text
 * field. A required attribute left empty, or a number field holding no whole number, is invalid.
 * The section is drawn again whenever the category's metadata arrives.
 */
abstract class PostAdAttributesSectionView(context: Context, attrs: AttributeSet?) : PostAdView(context, attrs) {
    private val header: TextView
    protected val contentBlock: LinearLayout
    protected val attributeBlock: LinearLayout
    /**
     * One Editor per drawn row, in drawing order; cleared and refilled on each redraw, so
     * validation only sees the current rows.
     */
    private val editors = ArrayList<Editor>()
    /**
     * Compared with isRequiredToPost in drawProperties; false until setMode is called, so optional
     * attributes are drawn by default.
     */
    private var requiredMode = false
    private var listenerTag: Class<*>? = null

    abstract val headerResourceId: Int

    abstract fun hasProperties(): Boolean

    /** Whether validating shows the errors found. */
    open fun showErrors(): Boolean = false

    private inner class Editor(val attribute: AttributeData, val row: View, val label: TextView, val input: View) {
        /**
         * A radio group yields the checked button's tag, which holds the option's value, or null
         * with nothing checked; text is trimmed and blank counts as null.
         */
        fun value(): String? = when (input) {
            is RadioGroup -> input.findViewById<RadioButton?>(input.checkedRadioButtonId)?.tag as String?
            is EditText -> input.text.toString().trim().ifEmpty { null }
            else -> null
        }

        fun isValid(): Boolean {
            // An empty field is valid only for an optional attribute; a numeric one must parse as
            // a Long, so "12" passes and "1.5" fails.
            val value = value() ?: return !attribute.isRequiredToPost
            return !isNumber(attribute) || value.toLongOrNull() != null
        }

        fun showError(show: Boolean) {
            val error = if (show) context.getString(R.string.Required) else null
            // A radio group has no error slot of its own, so its error goes on the label.
            if (input is EditText) input.error = error else label.error = error
        }
    }

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        header = TextView(context)
        contentBlock = LinearLayout(context)
        contentBlock.orientation = LinearLayout.VERTICAL
        attributeBlock = LinearLayout(context)
        attributeBlock.orientation = LinearLayout.VERTICAL
        contentBlock.addView(attributeBlock)
        root.addView(header)
        root.addView(contentBlock)
        addView(root)
        visibility = GONE
    }

    fun setMode(required: Boolean) {
        requiredMode = required
    }

    fun setListenerTag(tag: Class<*>) {
        listenerTag = tag
    }

    /** The metadata is there: the section shows the category's attributes. */
    open fun onVisible() {
        drawProperties()
    }

    open fun drawProperties() {
        header.setText(headerResourceId)
        attributeBlock.removeAllViews()
        editors.clear()
        for (attribute in metadata.attributes) {
            // Hidden or unsupported attributes get no row; required mode draws only required ones,
            // and the other mode only optional ones.
            if (attribute.isSupportedForPost && !attribute.isHiddenInPost && attribute.isRequiredToPost == requiredMode) {
                addEditor(attribute)
            }
        }
        adjustVisibility()
    }

    open fun adjustVisibility() {
        visibility = if (attributeBlock.childCount > 0 || hasProperties()) VISIBLE else GONE
    }

    private fun addEditor(attribute: AttributeData) {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.tag = attribute.name
        val label = TextView(context)
        label.text = attribute.displayString
        row.addView(label)
        // The value already stored in the ad seeds the field, so a redraw keeps what was entered.
        val current = postingAd.attributeDataList?.firstOrNull { it.name == attribute.name }?.selectedOption
        val options = attribute.optionsList
        val input: View = if (!options.isNullOrEmpty()) {
            RadioGroup(context).also { group ->
                for (option in options) {
                    val button = RadioButton(context)
                    // A distinct id lets group.check and checkedRadioButtonId find the button.
                    button.id = generateViewId()
                    button.text = option.localizedLabel ?: option.value
                    button.tag = option.value
                    group.addView(button)
                    if (option.value == current) group.check(button.id)
                    // A click stores the option's raw value, not its label.
                    button.setOnClickListener { store(attribute, option.value) }
                }
            }
        } else {
            MaterialEditText(context).also { field ->
                field.hint = attribute.displayString
                if (isNumber(attribute)) field.inputType = InputType.TYPE_CLASS_NUMBER
                field.setText(current)
                field.addTextChangedListener(object : ContactView.SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        // Each edit stores the trimmed text, so clearing the field stores an empty
                        // value.
                        store(attribute, s?.toString()?.trim())
                    }
                })
            }
        }
        row.addView(input)
        attributeBlock.addView(row)
        editors.add(Editor(attribute, row, label, input))
    }

    /** Keeps the attribute's value in the posting ad (a required one stays there without a value). */
    private fun store(attribute: AttributeData, value: String?) {
        // The list is rebuilt without this attribute's entries, so the attribute has at most one
        // entry afterwards.
        val kept = ArrayList(postingAd.attributeDataList.orEmpty().filter { it.name != attribute.name })
        // An optional attribute with no value is dropped; a required one stays with a null
        // selection, which DetailsValidator counts as missing.
        if (!value.isNullOrEmpty() || attribute.isRequiredToPost) {
            val data = AttributeData()
            data.name = attribute.name
            data.setType(attribute.type)
            data.displayString = attribute.displayString
            data.optionsList = attribute.optionsList
            data.setRequiredToPost(attribute.isRequiredToPost)
            data.selectedOption = if (value.isNullOrEmpty()) null else value
            kept.add(data)
        }
        postingAd.attributeDataList = kept
        dataChanged(true)
    }

    private fun isNumber(attribute: AttributeData) = attribute.type == AttributeData.AttributeType.INTEGER
            || attribute.type == AttributeData.AttributeType.NUMBER || attribute.type == AttributeData.AttributeType.LONG

    /** Checks each field, showing or clearing its error as showErrors() says. */
    fun validate(): Boolean {
        var valid = true
        for (editor in editors) {
            val editorValid = editor.isValid()
            // Errors show only when showErrors() is true, but a valid field always has its error
            // cleared.
            editor.showError(showErrors() && !editorValid)
            // Each editor is still checked after one fails, so every field's error is set in one
            // pass.
            valid = valid && editorValid
        }
        return valid
    }

    override fun isValid(): Boolean = validate()

    override fun highlightErrors() {
        // Unlike validate, marks errors whatever showErrors() says.
        editors.forEach { it.showError(!it.isValid()) }
    }

    override fun removeErrors() {
        editors.forEach { it.showError(false) }
    }

    /**
     * Row tops are relative to attributeBlock; -1 means every field is valid.
     */
    override fun getFirstInvalidViewPosition(): Int = editors.firstOrNull { !it.isValid() }?.row?.top ?: -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check keeps a reattached view that is still registered from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: PostMetadataFetchSuccessEvent) {
        onVisible()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // drawProperties reads the metadata's attributes, so it is only drawn once the metadata
        // exists.
        if (visibility == VISIBLE && getPostAdHost().metadata != null) {
            onVisible()
        }
    }
}
