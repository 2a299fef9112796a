package cn.com.briririo.android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric outside of mvn test (see README): runs {@link LaunchProbe}.
 */
public class Launcher {
	public static void main(String[] args) {
		Result r = new JUnitCore().run(LaunchProbe.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
