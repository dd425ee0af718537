/* Stand-in for the static server's web fonts (https://<staticcdn.show.internal.domain>/webfonts/<fontId>
 * /font.eot, served by RemoteServices): answers the bytes of <fontId>.ttf of the folder
 * remote.webfonts.dir (the fonts that app/home/show/fonts.db lists), or 404. */
package com.adventnet.mfw.remote;

import com.sun.net.httpserver.HttpExchange;
import com.zoho.conf.Configuration;

import java.io.File;
import java.nio.file.Files;

class WebFontsAPI implements RemoteServices.Handler {

	public void serve(HttpExchange ex) throws Exception {
		String[] path = ex.getRequestURI().getPath().split("/");
		File font = new File(Configuration.getString("remote.webfonts.dir"), (path.length == 4 ? path[2] : "") + ".ttf");
		if (path.length != 4 || !path[3].equals("font.eot") || path[2].startsWith(".") || !font.isFile()) {
			RemoteServices.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		RemoteServices.send(ex, 200, "application/vnd.ms-fontobject", Files.readAllBytes(font.toPath()));
	}
}
