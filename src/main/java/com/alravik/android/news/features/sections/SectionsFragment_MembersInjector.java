/*
 * Fills the IParselyUtility field of a SectionsFragment. create wraps a provider, and each
 * injectMembers call asks that provider for a value and writes it directly into the fragment's
 * package-visible field through injectParselyUtility. That static method can also be called with a
 * value directly.
 */
package com.alravik.android.news.features.sections;

import com.alravik.android.utils.IParselyUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class SectionsFragment_MembersInjector implements MembersInjector<SectionsFragment> {
    // Queried on every injectMembers call, not once at construction.
    private final Provider<IParselyUtility> parselyUtilityProvider;

    public SectionsFragment_MembersInjector(Provider<IParselyUtility> parselyUtilityProvider) {
        this.parselyUtilityProvider = parselyUtilityProvider;
    }

    public static MembersInjector<SectionsFragment> create(
            Provider<IParselyUtility> parselyUtilityProvider) {
        return new SectionsFragment_MembersInjector(parselyUtilityProvider);
    }

    @Override
    public void injectMembers(SectionsFragment instance) {
        injectParselyUtility(instance, parselyUtilityProvider.get());
    }

    public static void injectParselyUtility(SectionsFragment instance,
            IParselyUtility parselyUtility) {
        instance.parselyUtility = parselyUtility;
    }
}
