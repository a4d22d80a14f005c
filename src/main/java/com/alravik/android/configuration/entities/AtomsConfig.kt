/*
 * Defines the serializable Atoms configuration contract, which Jackson deserializes as
 * AtomsConfigImpl because of the annotation.
 */
package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.alravik.android.configuration.impl.AtomsConfigImpl
import com.alravik.android.configuration.impl.AtomsModule
import java.io.Serializable

@JsonDeserialize(`as` = AtomsConfigImpl::class)
interface AtomsConfig : Serializable {

  /**
   * Atoms modules keyed by string.
   */
  var modules: Map<String, AtomsModule>

}
