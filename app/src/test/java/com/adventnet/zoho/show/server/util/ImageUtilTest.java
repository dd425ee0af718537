/*
 * ImageUtil.isValidWebp must require both the RIFF start and the WEBP tag at its fixed place;
 * "WEBP" appearing anywhere else in the bytes does not count.
 */
package com.adventnet.zoho.show.server.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ImageUtilTest {

	/** A WebP file starts with "RIFF" and has "WEBP" at bytes 8 to 11; text with only the second part is no WebP. */
	@Test
	void webpNeedsBothSignatures() {
		// The four zero bytes fill the size field, so WEBP lands at bytes 8 to 11. ISO-8859-1 maps
		// each char to one byte.
		assertTrue(ImageUtil.isValidWebp("RIFF\0\0\0\0WEBPVP8 ".getBytes(StandardCharsets.ISO_8859_1)));
		assertFalse(ImageUtil.isValidWebp("Sample: WEBP notes".getBytes(StandardCharsets.ISO_8859_1)));
	}
}
