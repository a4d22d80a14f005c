/*
 * Declares a Dagger module with no provider methods, so it adds no bindings.
 */
package com.alravik.android.configuration.di

import dagger.Module

@Module
object ConfigurationSingletonModule {
}
