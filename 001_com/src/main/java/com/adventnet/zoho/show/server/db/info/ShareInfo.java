package com.adventnet.zoho.show.server.db.info;

import java.util.HashMap;

/**
 * Class denoting each single info derived of an Share Object
 */

public class ShareInfo extends HashMap{
}
