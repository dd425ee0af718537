package com.adventnet.zoho.show.server.db.info;

import java.util.HashMap;

/**
 * Class denoting each single info derived of an Tag Object
 */

public class TagsInfo extends HashMap{
}
