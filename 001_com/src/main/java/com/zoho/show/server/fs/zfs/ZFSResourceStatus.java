/*
 * Names resource states and maps each to a fixed integer code through getStatus. Each constant
 * overrides the method in its own body, and the codes are returned as fixed literals.
 */
package com.zoho.show.server.fs.zfs;

public enum ZFSResourceStatus implements ZFSNGResourceStatus {
	
	DELETED {
		@Override
		public int getStatus() {
			return 61;
		}
	},
	
	DELETED_BY_PARENT {
		@Override
		public int getStatus() {
			return 62;
		}
	},
	
	PERMANENTALY_DELETED {
		@Override
		public int getStatus() {
			return 91;
		}
	},
	
	PERMANENTALY_DELETED_BY_PARENT {
		@Override
		public int getStatus() {
			return 92;
		}
	},
		
	INITIATE {
		@Override
		public int getStatus() {
			return 0;
		}
	},
	
	ARCHIVED {
		@Override
		public int getStatus() {
			return 41;
		}
	},
	
	ARCHIVED_BY_PARENT {
		@Override
		public int getStatus() {
			return 42;
		}
	};
	

}
