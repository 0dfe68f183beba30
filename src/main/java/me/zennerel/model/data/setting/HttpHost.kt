package me.zennerel.model.data.setting

data class HttpHost(var domain: String = "", var sslAddress: String = "") {
    /**
     * Hosts with the same domain are equal even if sslAddress differs, so sets keep one.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? HttpHost)?.domain == domain
    }

    // equality only looks at the domain, so the hash must too
    override fun hashCode(): Int {
        return domain.hashCode()
    }
}
