/* Stand-in for the old HTTPClient library's response: status, headers and the whole body, read
 * when the request is made. */
package HTTPClient;

import java.io.IOException;

public class HTTPResponse {

	private final int statusCode;
	private final String reason;
	private final byte[] data;

	HTTPResponse(int statusCode, String reason, byte[] data) {
		this.statusCode = statusCode;
		this.reason = reason;
		this.data = data;
	}

	/**
	 * Never throws here; the library waits for the response headers here.
	 */
	public int getStatusCode() throws IOException {
		return statusCode;
	}

	public byte[] getData() throws IOException {
		return data;
	}

	@Override
	public String toString() {
		return "HTTPResponse[" + statusCode + " " + reason + ", " + (data == null ? 0 : data.length) + " bytes]";
	}
}
