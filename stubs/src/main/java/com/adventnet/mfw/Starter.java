/*
 * Stand-in for the container's start-up: creates and starts the services the setting
 * mfw.services lists and calls the message listeners the setting mfw.startup.listeners lists
 * (comma-separated class names), in that order; stops and destroys the services at shut-down.
 * As a servlet context listener it takes the server home from the context parameter server.home
 * when no system property gives one.
 */
package com.adventnet.mfw;

import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.service.Service;
import com.zoho.conf.Configuration;
import com.zoho.sas.container.AppResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class Starter implements ServletContextListener {
	private static final Logger LOGGER = Logger.getLogger(Starter.class.getName());
	private static final List<Service> SERVICES = new ArrayList<>();

	public void contextInitialized(ServletContextEvent event) {
		String home = event.getServletContext().getInitParameter("server.home");
		if (System.getProperty("server.home") == null && home != null) {
			String real = event.getServletContext().getRealPath(home);
			AppResources.setProperty("server.home", new File(home).isAbsolute() || real == null ? home : real);
		}
		try {
			start();
		} catch (Exception e) {
			throw new IllegalStateException("Start-up failed: " + e.getMessage(), e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		stop();
	}

	public static synchronized void start() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = Starter.class.getClassLoader();
		}
		for (String name : names("mfw.services")) {
			Service service = (Service) Class.forName(name, true, loader).getConstructor().newInstance();
			LOGGER.log(Level.INFO, "Starting service {0}", name);
			service.create(null);
			service.start();
			SERVICES.add(service);
		}
		for (String name : names("mfw.startup.listeners")) {
			LOGGER.log(Level.INFO, "Calling start-up listener {0}", name);
			((MessageListener) Class.forName(name, true, loader).getConstructor().newInstance()).onMessage(null);
		}
	}

	public static synchronized void stop() {
		for (int i = SERVICES.size() - 1; i >= 0; i--) {
			try {
				SERVICES.get(i).stop();
				SERVICES.get(i).destroy();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Stopping service " + SERVICES.get(i).getClass().getName() + " failed", e);
			}
		}
		SERVICES.clear();
	}

	private static List<String> names(String setting) {
		List<String> names = new ArrayList<>();
		String value = Configuration.getString(setting);
		if (value != null) {
			for (String name : value.split(",")) {
				if (!name.trim().isEmpty()) {
					names.add(name.trim());
				}
			}
		}
		return names;
	}
}
