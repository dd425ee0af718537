/*
 * Declares ImageUtil as an empty public class with no members.
 */
package webclient.action.com.zoho.show.webclient.action.image;

public class ImageUtil {
}
