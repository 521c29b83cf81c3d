/*
 * Supplies the DCS plugin's bundle and Guice injector to the shared executable extension factory,
 * so the extensions it creates are built with this plugin's injector.
 */
package com.e1c.langtool.v8.dt.internal.dcs;

import com._1c.g5.wiring.AbstractGuiceAwareExecutableExtensionFactory;
import com.google.inject.Injector;

import org.osgi.framework.Bundle;

public class ExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory
{
  
  protected Bundle getBundle()
  {
    return DcsPlugin.getDefault().getBundle();
  }

  protected Injector getInjector()
  {
    return DcsPlugin.getDefault().getInjector();
  }
}
