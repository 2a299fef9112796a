// Stand-in for the update SDK's configuration: the update check's URLs, pointing at the
// stand-in web server on this machine (stubs/server).
package com.analytics.update;

public class UpdateConfig {
	public static String[] urls = { "http://localhost:8089/update" };
}
