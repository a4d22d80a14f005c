/*
 * Supplies the CoroutineDispatcher returned by
 * CoroutinesModule.INSTANCE.provideMainCoroutineDispatcher(), checked for null. It can be reached
 * through the instance method get() or through a static method that needs no factory object.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideMainCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainCoroutineDispatcher();
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutinesModule_ProvideMainCoroutineDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutineDispatcher provideMainCoroutineDispatcher() {
    // A null from the module raises an exception here instead of reaching the class that asked for
    // the dispatcher.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideMainCoroutineDispatcher());
  }

  @SuppressWarnings("UnusedDeclaration")
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideMainCoroutineDispatcherFactory INSTANCE = new CoroutinesModule_ProvideMainCoroutineDispatcherFactory();
  }
}
