package com.adventnet.zoho.show.server.db.info;

import java.util.HashMap;

/**
 * Class denoting each single info derived of an Image Object
 */

public class ImagesInfo extends HashMap{
}
