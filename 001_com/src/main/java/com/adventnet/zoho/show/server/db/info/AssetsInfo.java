package com.adventnet.zoho.show.server.db.info;

import java.util.HashMap;

/**
 * Class denoting each single info derived of an Asset Object
 */

public class AssetsInfo extends HashMap<String, Object>{
}
