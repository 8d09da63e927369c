/*
 * Builds HttpClient instances for dependency injection by holding one Provider per constructor
 * dependency and resolving all four each time get() runs. create wraps a set of providers in a new
 * factory, while newInstance calls the HttpClient constructor directly with ready values and no
 * providers. Arguments go in the constructor's order: mode provider, cert provider, context, then
 * common name validator.
 */
package com.elnenor.adyen.Services;

import android.content.Context;

import com.elnenor.adyen.Contracts.ICertProvider;
import com.elnenor.adyen.Contracts.IModeProvider;
import com.elnenor.adyen.Contracts.ITerminalCommonNameValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpClient_Factory implements Factory<HttpClient> {
  private final Provider<IModeProvider> modeProvider;

  private final Provider<ICertProvider> adyenCertProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ITerminalCommonNameValidator> commonNameValidatorProvider;

  public HttpClient_Factory(
      Provider<IModeProvider> modeProvider,
      Provider<ICertProvider> adyenCertProvider,
      Provider<Context> contextProvider,
      Provider<ITerminalCommonNameValidator> commonNameValidatorProvider) {
    this.modeProvider = modeProvider;
    this.adyenCertProvider = adyenCertProvider;
    this.contextProvider = contextProvider;
    this.commonNameValidatorProvider = commonNameValidatorProvider;
  }

  @Override
  public HttpClient get() {
    // Every call asks each provider again and returns a separate HttpClient, so this factory keeps
    // no instance of its own between calls.
    return newInstance(
        modeProvider.get(),
        adyenCertProvider.get(),
        contextProvider.get(),
        commonNameValidatorProvider.get());
  }

  public static HttpClient_Factory create(
      Provider<IModeProvider> modeProvider,
      Provider<ICertProvider> adyenCertProvider,
      Provider<Context> contextProvider,
      Provider<ITerminalCommonNameValidator> commonNameValidatorProvider) {
    return new HttpClient_Factory(
        modeProvider, adyenCertProvider, contextProvider, commonNameValidatorProvider);
  }

  public static HttpClient newInstance(
      IModeProvider modeProvider,
      ICertProvider adyenCertProvider,
      Context context,
      ITerminalCommonNameValidator commonNameValidator) {
    return new HttpClient(modeProvider, adyenCertProvider, context, commonNameValidator);
  }
}
