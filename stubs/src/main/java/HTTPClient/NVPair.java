/* Stand-in for the old HTTPClient library's name/value pair (a request header). */
package HTTPClient;

public class NVPair {

	private final String name;
	private final String value;

	public NVPair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
