package common.util;

import java.util.ServiceConfigurationError;

/** Utility class for {@link java.util.ServiceLoader} providers. */
public final class ServiceProviders {

  /** Instantiates and performs cast check in a single step. */
  public static <T> T instantiate(Class<?> providerClass, Class<T> serviceClass) {
    try {
      // A provider that does not implement serviceClass, or that lacks a public no-arg
      // constructor, fails here. The failure is rethrown as ServiceConfigurationError.
      return providerClass.asSubclass(serviceClass).getConstructor().newInstance();
    } catch (Exception e) {
      throw new ServiceConfigurationError(
          "Provider " + providerClass.getName() + " could not be instantiated.", e);
    }
  }
}
