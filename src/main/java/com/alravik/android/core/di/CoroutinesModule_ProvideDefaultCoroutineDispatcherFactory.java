/*
 * Supplies the default CoroutineDispatcher to the dependency graph. Both get() and the static
 * provideDefaultCoroutineDispatcher() end in CoroutinesModule.INSTANCE, and create() always
 * returns the same factory object.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultCoroutineDispatcher();
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutineDispatcher provideDefaultCoroutineDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideDefaultCoroutineDispatcher());
  }

  @SuppressWarnings("UnusedDeclaration")
  private static final class InstanceHolder {
    /**
     * The holder class delays building the single factory until create() first touches
     * InstanceHolder, and JVM class initialization ensures there is one instance across threads.
     */
    private static final CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory INSTANCE = new CoroutinesModule_ProvideDefaultCoroutineDispatcherFactory();
  }
}
