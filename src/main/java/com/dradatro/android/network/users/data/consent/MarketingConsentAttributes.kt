/*
 * Holds whether marketing consent was accepted, plus a context string, as Attributes.
 */
package com.dradatro.android.network.users.data.consent

import com.dradatro.android.network.base.data.Attributes

data class MarketingConsentAttributes(val accepted: Boolean, val context: String) : Attributes()
