/*
 * Dagger Factory for InstalledAppQueryingService; create wraps a Context provider, and newInstance
 * builds the service directly from a Context.
 */
package com.elnenor.common.Communication;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstalledAppQueryingService_Factory implements Factory<InstalledAppQueryingService> {
  private final Provider<Context> ctxProvider;

  public InstalledAppQueryingService_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public InstalledAppQueryingService get() {
    // Each get reads the provider again and builds a new service, caching nothing.
    return newInstance(ctxProvider.get());
  }

  public static InstalledAppQueryingService_Factory create(Provider<Context> ctxProvider) {
    return new InstalledAppQueryingService_Factory(ctxProvider);
  }

  public static InstalledAppQueryingService newInstance(Context ctx) {
    return new InstalledAppQueryingService(ctx);
  }
}
