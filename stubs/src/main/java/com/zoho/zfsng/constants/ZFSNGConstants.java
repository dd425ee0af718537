/* Stand-in for the team-drive client's constants: preview job priorities. */
package com.zoho.zfsng.constants;

public class ZFSNGConstants {

	public enum PreviewEngineEventPriority {
		LOW(0), MEDIUM(1), HIGH(2);

		private final int number;

		PreviewEngineEventPriority(int number) {
			this.number = number;
		}

		public int getNumber() {
			return number;
		}
	}
}
