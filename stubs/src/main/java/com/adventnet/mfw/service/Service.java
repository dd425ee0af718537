/* Stand-in for the container's service: created, started at start-up and stopped, then destroyed at shut-down. */
package com.adventnet.mfw.service;

import com.adventnet.persistence.DataObject;

public interface Service {
	void create(DataObject serviceDO) throws Exception;

	void start() throws Exception;

	void stop() throws Exception;

	void destroy() throws Exception;
}
