/*
 * Holds data retention settings as a mutable bean: a flag for whether the retention view is
 * allowed, plus two day counts. Until they are set, the flag is false and both counts are -1, so a
 * count that was never set differs from one explicitly set to 0.
 */
package com.zoho.show.operations.vo.retention;

public class DataRetentionVO {
 
	private boolean canViewDataRetention = false;
	private int trashToRetentionDays = -1;
	private int deleteToPurgeDays = -1;
	
	public boolean isCanViewDataRetention() {
		return canViewDataRetention;
	}
	public void setCanViewDataRetention(boolean canViewDataRetention) {
		this.canViewDataRetention = canViewDataRetention;
	}
	public int getTrashToRetentionDays() {
		return trashToRetentionDays;
	}
	public void setTrashToRetentionDays(int trashToRetentionDays) {
		this.trashToRetentionDays = trashToRetentionDays;
	}
	public int getDeleteToPurgeDays() {
		return deleteToPurgeDays;
	}
	public void setDeleteToPurgeDays(int deleteToPurgeDays) {
		this.deleteToPurgeDays = deleteToPurgeDays;
	}
	
}
