/* Stand-in for the sign-in filter's rule set: the URL rules of SERVER_HOME/conf/iam-security.properties,
 * read once per context name. */
package com.adventnet.iam.security;

import com.adventnet.iam.AccountStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityFilterProperties {

	private static final Map<String, SecurityFilterProperties> INSTANCES = new ConcurrentHashMap<>();

	private final List<URLRule> urlRules = new ArrayList<>();

	private SecurityFilterProperties() {
		Properties p = new Properties();
		File f = new File(AccountStore.getServerHome(), "conf/iam-security.properties");
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + f, e);
			}
		}
		for (int n = 1; p.getProperty("url." + n + ".path") != null; n++) {
			String prefix = "url." + n + ".";
			List<String> providers = new ArrayList<>();
			for (String provider : p.getProperty(prefix + "providers", "").split(",")) {
				if (!provider.trim().isEmpty()) {
					providers.add(provider.trim());
				}
			}
			URLRule rule = new URLRule(p.getProperty(prefix + "path").trim(), "required".equals(p.getProperty(prefix + "authentication", "").trim()), providers);
			for (int m = 1; p.getProperty(prefix + "action." + m + ".param") != null || p.getProperty(prefix + "action." + m + ".apiscope") != null; m++) {
				String action = prefix + "action." + m + ".";
				rule.addActionRule(new ActionRule(p.getProperty(action + "param"), p.getProperty(action + "value"), p.getProperty(action + "apiscope")));
			}
			urlRules.add(rule);
		}
	}

	public static SecurityFilterProperties getInstance(String contextName) {
		return INSTANCES.computeIfAbsent(contextName, name -> new SecurityFilterProperties());
	}

	public Collection<URLRule> getAllURLRule() {
		return urlRules;
	}

	URLRule getURLRule(String path) {
		for (URLRule rule : urlRules) {
			if (rule.matches(path)) {
				return rule;
			}
		}
		return null;
	}
}
