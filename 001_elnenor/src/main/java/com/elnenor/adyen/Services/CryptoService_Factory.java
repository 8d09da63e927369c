/*
 * Is a Dagger Factory that builds a new CryptoService on each get, taking a Context and a key
 * generator from its two providers at that moment. create wraps the providers, and newInstance
 * builds directly from ready objects without any provider.
 */
package com.elnenor.adyen.Services;

import android.content.Context;

import com.elnenor.adyen.Contracts.IDerivedKeyGenerator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CryptoService_Factory implements Factory<CryptoService> {
  private final Provider<Context> contextProvider;

  private final Provider<IDerivedKeyGenerator> derivedKeyGeneratorProvider;

  public CryptoService_Factory(Provider<Context> contextProvider,
      Provider<IDerivedKeyGenerator> derivedKeyGeneratorProvider) {
    this.contextProvider = contextProvider;
    this.derivedKeyGeneratorProvider = derivedKeyGeneratorProvider;
  }

  @Override
  public CryptoService get() {
    // The providers are asked on every call, so their scoping decides whether the Context or
    // generator is shared between services.
    return newInstance(contextProvider.get(), derivedKeyGeneratorProvider.get());
  }

  public static CryptoService_Factory create(Provider<Context> contextProvider,
      Provider<IDerivedKeyGenerator> derivedKeyGeneratorProvider) {
    return new CryptoService_Factory(contextProvider, derivedKeyGeneratorProvider);
  }

  public static CryptoService newInstance(Context context,
      IDerivedKeyGenerator derivedKeyGenerator) {
    return new CryptoService(context, derivedKeyGenerator);
  }
}
