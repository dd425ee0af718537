/*
 * Holds one process-wide mutable flag that marks a test setup; it is false by default.
 */
package com.zoho.show.server.configuration;

public class ServerConfiguration {

  public static boolean isTestSetup = false;

}
