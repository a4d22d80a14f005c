/*
 * Supplies the IO CoroutineDispatcher to the dependency graph. get() forwards to the static
 * provideIOCoroutineDispatcher(), which asks CoroutinesModule.INSTANCE and rejects a null result.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideIOCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIOCoroutineDispatcher();
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutinesModule_ProvideIOCoroutineDispatcherFactory create() {
    // Returns the lone instance from InstanceHolder. The factory has no fields, so one object
    // serves every caller without any per-caller state.
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutineDispatcher provideIOCoroutineDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideIOCoroutineDispatcher());
  }

  @SuppressWarnings("UnusedDeclaration")
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideIOCoroutineDispatcherFactory INSTANCE = new CoroutinesModule_ProvideIOCoroutineDispatcherFactory();
  }
}
