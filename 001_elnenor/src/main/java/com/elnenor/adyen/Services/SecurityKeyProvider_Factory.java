/*
 * Supplies SecurityKeyProvider instances for dependency injection by holding one Provider per
 * constructor dependency and resolving all seven each time get() runs. create wraps a set of
 * providers in a new factory, and newInstance calls the SecurityKeyProvider constructor directly
 * with values that are already resolved. Arguments follow the constructor's order: cookie
 * repository, HTTP client, JSON conversion, host name provider, crypto service, shared preference
 * repository, then context.
 */
package com.elnenor.adyen.Services;

import android.content.Context;

import com.elnenor.adyen.Contracts.ICryptoService;
import com.elnenor.adyen.Contracts.IHttpClient;
import com.elnenor.common.Cookies.ICookieRepository;
import com.elnenor.common.Json.IJsonConversion;
import com.elnenor.common.Preferences.ISharedPreferenceRepository;
import com.elnenor.common.Startup.IStartupHostNameProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeyProvider_Factory implements Factory<SecurityKeyProvider> {
  private final Provider<ICookieRepository> cookieRepositoryProvider;

  private final Provider<IHttpClient> httpClientProvider;

  private final Provider<IJsonConversion> jsonConversionProvider;

  /**
   * Unlike the other fields this one lacks the Provider suffix, yet it still holds a Provider
   * whose get() yields the host name provider.
   */
  private final Provider<IStartupHostNameProvider> startupHostNameProvider;

  private final Provider<ICryptoService> cryptoServiceProvider;

  private final Provider<ISharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<Context> contextProvider;

  public SecurityKeyProvider_Factory(
      Provider<ICookieRepository> cookieRepositoryProvider,
      Provider<IHttpClient> httpClientProvider,
      Provider<IJsonConversion> jsonConversionProvider,
      Provider<IStartupHostNameProvider> startupHostNameProvider,
      Provider<ICryptoService> cryptoServiceProvider,
      Provider<ISharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<Context> contextProvider) {
    this.cookieRepositoryProvider = cookieRepositoryProvider;
    this.httpClientProvider = httpClientProvider;
    this.jsonConversionProvider = jsonConversionProvider;
    this.startupHostNameProvider = startupHostNameProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SecurityKeyProvider get() {
    // Each call returns a separate SecurityKeyProvider whose in-memory key field starts empty, so
    // the first getKey() on it goes through the server fetch or stored-key path again; this
    // factory does not share one provider between callers.
    return newInstance(
        cookieRepositoryProvider.get(),
        httpClientProvider.get(),
        jsonConversionProvider.get(),
        startupHostNameProvider.get(),
        cryptoServiceProvider.get(),
        sharedPreferenceRepositoryProvider.get(),
        contextProvider.get());
  }

  public static SecurityKeyProvider_Factory create(
      Provider<ICookieRepository> cookieRepositoryProvider,
      Provider<IHttpClient> httpClientProvider,
      Provider<IJsonConversion> jsonConversionProvider,
      Provider<IStartupHostNameProvider> startupHostNameProvider,
      Provider<ICryptoService> cryptoServiceProvider,
      Provider<ISharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<Context> contextProvider) {
    return new SecurityKeyProvider_Factory(
        cookieRepositoryProvider,
        httpClientProvider,
        jsonConversionProvider,
        startupHostNameProvider,
        cryptoServiceProvider,
        sharedPreferenceRepositoryProvider,
        contextProvider);
  }

  /**
   * Static so callers that already hold the seven dependencies can build a provider without
   * wrapping them in Provider objects first.
   */
  public static SecurityKeyProvider newInstance(
      ICookieRepository cookieRepository,
      IHttpClient httpClient,
      IJsonConversion jsonConversion,
      IStartupHostNameProvider startupHostNameProvider,
      ICryptoService cryptoService,
      ISharedPreferenceRepository sharedPreferenceRepository,
      Context context) {
    return new SecurityKeyProvider(
        cookieRepository,
        httpClient,
        jsonConversion,
        startupHostNameProvider,
        cryptoService,
        sharedPreferenceRepository,
        context);
  }
}
