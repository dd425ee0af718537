package com.adventnet.zoho.show.server.db.info;

import java.util.HashMap;

/**
 * Class denoting each single info derived of an Document Object
 */

public class DocumentsInfo extends HashMap<String, Object>{


}
