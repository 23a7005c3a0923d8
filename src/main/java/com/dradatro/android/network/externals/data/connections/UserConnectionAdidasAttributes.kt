/*
 * Holds a user's external account connection attributes on the shared Attributes base, overriding
 * the data class equals and hashCode so that all five fields, including the scopes array, take
 * part.
 */
package com.dradatro.android.network.externals.data.connections

import com.dradatro.android.network.base.data.Attributes

data class UserConnectionAdidasAttributes(
    var externalAccountId: String,
    var provider: String,
    var createdAt: Long,
    var disconnectedAt: Long?,
    var scopes: Array<String>
) : Attributes() {

    // scopes is compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass is never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as UserConnectionAdidasAttributes

        if (externalAccountId != other.externalAccountId) return false
        if (provider != other.provider) return false
        if (createdAt != other.createdAt) return false
        if (disconnectedAt != other.disconnectedAt) return false
        if (!scopes.contentEquals(other.scopes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = externalAccountId.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (disconnectedAt?.hashCode() ?: 0)
        // contentHashCode keeps hashCode consistent with equals, so equal instances holding
        // separate but equal arrays hash alike in sets and maps.
        result = 31 * result + scopes.contentHashCode()
        return result
    }
}
