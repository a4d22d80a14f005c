package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "frontModulesConfigurations": front configs by name, for "phone" (one column) and "tablet". */
@JsonIgnoreProperties(ignoreUnknown = true)
class FrontModulesConfigsImpl {
    var phone: Map<String, FrontConfigImpl> = emptyMap()
    /**
     * The tablet configs serve every column count except one, zero included.
     */
    var tablet: Map<String, FrontConfigImpl> = emptyMap()

    /** One column reads the phone configs, any other count the tablet configs. */
    fun getFrontConfigsByColumnCount(columnCount: Int): Map<String, FrontConfig> = if (columnCount == 1) phone else tablet

    /** Orders every front's modules by position. */
    @Throws(InvalidEntityException::class)
    fun transform(): FrontModulesConfigsImpl {
        (phone.values + tablet.values).forEach { it.sortModules() }
        // Sorting is in place, so maps returned earlier see the new order too.
        return this
    }
}
