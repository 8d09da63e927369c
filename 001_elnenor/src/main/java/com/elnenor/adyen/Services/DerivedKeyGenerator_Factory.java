/*
 * Is a Dagger Factory for DerivedKeyGenerator. create returns one shared factory, while get and
 * newInstance return a fresh generator on each call.
 */
package com.elnenor.adyen.Services;

import dagger.internal.Factory;

public final class DerivedKeyGenerator_Factory implements Factory<DerivedKeyGenerator> {
  @Override
  public DerivedKeyGenerator get() {
    return newInstance();
  }

  public static DerivedKeyGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DerivedKeyGenerator newInstance() {
    return new DerivedKeyGenerator();
  }

  /**
   * The holder class loads on the first create call, so the shared factory is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    private static final DerivedKeyGenerator_Factory INSTANCE = new DerivedKeyGenerator_Factory();
  }
}
