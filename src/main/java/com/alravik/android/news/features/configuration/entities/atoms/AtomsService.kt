package com.alravik.android.news.features.configuration.entities.atoms

import retrofit2.http.GET
import retrofit2.http.Url

/** The atoms (paywall and offer copy) config feed. */
interface AtomsService {
    @GET
    suspend fun getAtomsConfig(@Url url: String): AtomsConfiguration
}
