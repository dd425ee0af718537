package server.constants.com.adventnet.zoho.show.server.constants;

/**
 * Constants for theme related crud operations
 */
public class ThemeConstants {

	/**
	 * Font Scheme DB constant
	 */
	public static final String FONT_SCHEME = "FONT_SCHEME";
	
	/**
	 * Color Scheme DB constant
	 */
	public static final String COLOR_SCHEME = "COLOR_SCHEME";
	
}
