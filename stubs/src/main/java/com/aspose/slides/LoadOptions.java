/* Stand-in for the presentation library's load options: the password to open a protected file with. */
package com.aspose.slides;

public class LoadOptions {

	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
