/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which cannot be had here: the
 * card entry view. Three plain text fields (number, MM/YY, CVC); only the members the app calls
 * (postalCodeEnabled, setCardValidCallback, cardParams) and the SDK's setCardNumber,
 * setExpiryDate and setCvcCode.
 */
package com.stripe.android.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.CardParams
import java.util.Calendar

class CardInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * In this stub postalCodeEnabled is only stored. No postal code field is shown, and cardParams
     * carries no postal code. Stripe's widget shows a postal code field while this is true.
     */
    var postalCodeEnabled: Boolean = true

    private var cardValidCallback: CardValidCallback? = null

    private val numberField = field("Card number", 3f)
    private val expiryField = field("MM/YY", 1f)
    private val cvcField = field("CVC", 1f)

    init {
        orientation = HORIZONTAL
    }

    private fun field(hint: String, weight: Float): EditText = EditText(context).also { editText ->
        editText.hint = hint
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = notifyValidity()
        })
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, weight))
    }

    fun setCardValidCallback(callback: CardValidCallback?) {
        cardValidCallback = callback
        notifyValidity()
    }

    fun setCardNumber(cardNumber: String?) {
        numberField.setText(cardNumber)
    }

    fun setExpiryDate(month: Int, year: Int) {
        expiryField.setText(String.format("%02d/%02d", month, year % 100))
    }

    fun setCvcCode(cvcCode: String?) {
        cvcField.setText(cvcCode)
    }

    /**
     * The entered card, or null while it is incomplete or invalid.
     */
    val cardParams: CardParams?
        get() = if (invalidFields().isEmpty()) {
            val (month, year) = expiry()!!
            CardParams(digits(numberField), month, year, digits(cvcField))
        } else {
            null
        }

    private fun digits(editText: EditText) = editText.text.toString().filter { it.isDigit() }

    private fun expiry(): Pair<Int, Int>? {
        val parts = expiryField.text.toString().split("/")
        val month = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val year = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return null
        if (month !in 1..12) return null
        val fullYear = if (year < 100) 2000 + year else year
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        if (fullYear < currentYear || (fullYear == currentYear && month < currentMonth)) return null
        return month to fullYear
    }

    private fun invalidFields(): Set<CardValidCallback.Fields> = buildSet {
        if (!luhnValid(digits(numberField))) add(CardValidCallback.Fields.Number)
        if (expiry() == null) add(CardValidCallback.Fields.Expiry)
        // Any CVC of 3 or 4 digits passes here, whatever the card number. Stripe's widget instead
        // requires the length that fits the card's brand: 4 digits for American Express and 3 for
        // most others.
        if (digits(cvcField).length !in 3..4) add(CardValidCallback.Fields.Cvc)
    }

    private fun luhnValid(number: String): Boolean {
        if (number.length !in 12..19) return false
        val sum = number.reversed().mapIndexed { index, c ->
            val digit = c - '0'
            if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }.sum()
        return sum % 10 == 0
    }

    private fun notifyValidity() {
        // Called from the fields' watchers, which can fire before this view's own fields are set.
        @Suppress("SENSELESS_COMPARISON")
        if (numberField == null || expiryField == null || cvcField == null) return
        val invalid = invalidFields()
        cardValidCallback?.onInputChanged(invalid.isEmpty(), invalid)
    }
}
