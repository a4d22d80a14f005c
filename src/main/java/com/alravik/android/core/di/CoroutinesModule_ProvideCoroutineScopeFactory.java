/*
 * Supplies a CoroutineScope to the dependency graph by forwarding each request to
 * CoroutinesModule.INSTANCE.provideCoroutineScope(). One shared factory instance is handed out,
 * and get() keeps no cached value of its own.
 */
package com.alravik.android.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideCoroutineScope();
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutinesModule_ProvideCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static CoroutineScope provideCoroutineScope() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // scope.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideCoroutineScope());
  }

  @SuppressWarnings("UnusedDeclaration")
  private static final class InstanceHolder {
    private static final CoroutinesModule_ProvideCoroutineScopeFactory INSTANCE = new CoroutinesModule_ProvideCoroutineScopeFactory();
  }
}
