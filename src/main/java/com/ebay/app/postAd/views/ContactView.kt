/*
 * Collects the poster's email, name and phone in three fields inflated from one layout. Checking,
 * error marking and saving are left to a ContactViewPresenter, which reads the field texts through
 * the getters and marks fields through the highlight methods. Each field has a text watcher
 * holding this view, and changes reach any outside listener through notifyDataChanged. Subclasses
 * can override createPresenter to supply a different presenter, and can change the open setters.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.postAd.views.presenters.ContactViewPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.ebay.elnelix.ca.R

open class ContactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : PostAdView(context, attrs, defStyle), ContactViewPresenter.ViewInterface {

    private val emailTextWatcher: EmailTextWatcher = EmailTextWatcher(this)
    private val nameTextWatcher: NameTextWatcher = NameTextWatcher(this)
    private val phoneTextWatcher: PhoneTextWatcher = PhoneTextWatcher(this)
    /**
     * These lateinit fields are set only in the init block, so reading them before it runs throws.
     */
    lateinit var emailEditText: PostEditText
    lateinit var nameEditText: PostEditText
    lateinit var phoneEditText: PostEditText

    /**
     * This initializer runs before the init block. The presenter's constructor therefore must not
     * touch the edit texts, which are still unset then. An overriding createPresenter also runs
     * before the subclass's own fields are initialized.
     */
    val presenter: ContactViewPresenter = createPresenter()
    private var dataChangeListener: DataChangeListener? = null

    interface DataChangeListener {
        fun onDataChanged()
    }

    init {
        val view : View =
        LinearLayout.inflate(context, R.layout.post_ad_universal_contact, this)
       emailEditText  = view.findViewById<PostEditText>(R.id.universal_contact_email)
       nameEditText = view.findViewById<PostEditText>(R.id.universal_contact_name)
        phoneEditText = view.findViewById<PostEditText>(R.id.universal_contact_phone)

        // The IME flag stops the keyboard from taking over the screen with its own full-screen
        // edit box, and the action key is set to "previous".
        phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_PREVIOUS)
        phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE)
        // Only the phone characters configured in the app config can be typed in this field.
        phoneEditText.setKeyListener(DigitsKeyListener.getInstance(DefaultAppConfig.getInstance().getPhoneNumberCharacters()))

        // The watchers are attached only after the edit texts are found, so edits made through
        // these fields reach the watchers from here on.
        emailEditText.addTextChangedListener(emailTextWatcher)
        nameEditText.addTextChangedListener(nameTextWatcher)
        phoneEditText.addTextChangedListener(phoneTextWatcher)
    }

    /**
     * The error text follows the field's state. A valid field gets null, which clears any error
     * shown on it, and an invalid one shows the "Required" string.
     */
    private fun getErrorStringForState(isValid: Boolean): String? {
        return if (isValid) null else context.getString(R.string.Required)
    }

    override fun highlightPhone(isValid: Boolean) {
        phoneEditText.setError(getErrorStringForState(isValid))
    }

    override fun highlightEmail(isValid: Boolean) {
        emailEditText.setError(getErrorStringForState(isValid))
    }

    override fun highlightPostersName(isValid: Boolean) {
        nameEditText.setError(getErrorStringForState(isValid))
    }

    override fun getEmailText(): String {
        return emailEditText.getText().toString()
    }

    /**
     * The presenter works out the position, so this view holds no invalid state of its own.
     */
    override fun getFirstInvalidViewPosition(): Int {
        return presenter.getFirstInvalidViewPosition()
    }

    override fun getNameText(): String {
        return nameEditText.getText().toString()
    }

    override fun getPhoneText(): String {
        return phoneEditText.getText().toString()
    }

    override fun removeErrors() {
        presenter.removeErrors()
    }

    fun setDataChangeListener(listener: DataChangeListener?) {
        dataChangeListener = listener
    }

    open fun setEmailInputType(inputType: Int) {
        emailEditText.setInputType(inputType)
    }

    /**
     * setText fires the attached text watcher, so filling a field from code counts as a change
     * just like typing does.
     */
    open fun setEmailText(email: String) {
        emailEditText.setText(email)
    }

    open fun setHelperTextAlwaysShown(alwaysShown: Boolean) {
        phoneEditText.setHelperTextAlwaysShown(alwaysShown)
    }

    open fun setNameHelperText(stringRes: Int) {
        nameEditText.setHelperText(context.getString(stringRes))
    }

    open fun setNameText(text: String) {
        nameEditText.setText(text)
    }

    open fun setPhoneHelperText(stringRes: Int) {
        phoneEditText.setHelperText(context.getString(stringRes))
    }

    open fun setPhoneText(text: String) {
        phoneEditText.setText(text)
    }

    override fun isValid(): Boolean {
        return presenter.isValid
    }

    override fun saveUserData() {
        presenter.saveUserData()
    }

    open fun createPresenter(): ContactViewPresenter {
        return ContactViewPresenter(this)
    }

    /**
     * If no listener has been set, or it has been set to null, this does nothing.
     */
    open fun notifyDataChanged() {
        dataChangeListener?.onDataChanged()
    }

    /**
     * Every callback here is empty, so a subclass overrides only the one it needs.
     */
    open class SimpleTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
}
