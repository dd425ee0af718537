/*
 * Holds lookup tables, shared across the package, that turn animation integer codes into
 * parenthesized labels for directions, axes, in/out and split subtypes. A further table maps three
 * transition types to integer codes. All the maps are static and are filled once by the static
 * initializer when the class is first loaded, so any reader in the package sees them populated.
 */
package com.zoho.show.conversion.pptx.animate;

import Show.Fields;

import java.util.HashMap;
import java.util.Map;

public class PPTXAnimationConstants {

	protected static Map<Integer, String> entryDirMap = new HashMap<Integer, String>();
	/**
	 * Uses the same single-direction codes as entryDirMap but gives the opposite label, so 1
	 * yields down rather than up. Diagonal codes have no entry here, so a lookup of 3 returns
	 * null.
	 */
	protected static Map<Integer, String> peekEntryDirMap = new HashMap<Integer, String>();
	protected static Map<Integer, String> entryAxisMap = new HashMap<Integer, String>();
	protected static Map<Integer, String> entryTransDirMap = new HashMap<Integer, String>();
	protected static Map<Integer, String> exitDirMap = new HashMap<Integer, String>();
	protected static Map<Integer, String> exitAxisMap = new HashMap<Integer, String>();
	protected static Map<Integer, String> exitTransDirMap = new HashMap<Integer, String>();
	protected static Map<Integer, String> splitSubTypeMap = new HashMap<Integer, String>();
	protected static Map<Fields.AnimationField.TransitionType, Integer> backTransTypeMap =
			new HashMap<Fields.AnimationField.TransitionType, Integer>();

	static {
		// Fills every map once during class initialization, before any field can be read from
		// outside the class.
		initValues();
	}

	private static void initValues() {
		/*
		 * The direction attribute from the dir tag includes the following values: up 1 right 2 upRight 3 down 4
		 * downRight 6 left 8 upLeft 9 downLeft 12
		 */
		entryDirMap.put(1, "(up)");
		entryDirMap.put(2, "(right)");
		// Diagonal codes are sums of the single ones, e.g. 3 = 1 (up) + 2 (right) and 12 = 4
		// (down) + 8 (left).
		entryDirMap.put(3, "(upRight)");
		entryDirMap.put(4, "(down)");
		entryDirMap.put(6, "(downRight)");
		entryDirMap.put(8, "(left)");
		entryDirMap.put(9, "(upLeft)");
		entryDirMap.put(12, "(downLeft)");
		peekEntryDirMap.put(1, "(down)");
		peekEntryDirMap.put(2, "(left)");
		peekEntryDirMap.put(4, "(up)");
		peekEntryDirMap.put(8, "(right)");
		/*
		 * The axis attribute from the axis tag includes the following values: vertical 5 horizontal 10 down 15 across
		 * 20
		 */
		entryAxisMap.put(5, "(vertical)");
		entryAxisMap.put(10, "(horizontal)");
		entryAxisMap.put(15, "(down)");
		entryAxisMap.put(20, "(across)");
		// In and out use 16 and 32, which no axis code takes.
		entryTransDirMap.put(16, "(in)");
		entryTransDirMap.put(32, "(out)");

		exitDirMap.put(1, "(up)");
		exitDirMap.put(2, "(right)");
		exitDirMap.put(3, "(upRight)");
		exitDirMap.put(4, "(down)");
		exitDirMap.put(6, "(downRight)");
		exitDirMap.put(8, "(left)");
		exitDirMap.put(9, "(upLeft)");
		exitDirMap.put(12, "(downLeft)");
		exitAxisMap.put(5, "(vertical)");
		exitAxisMap.put(10, "(horizontal)");
		exitAxisMap.put(15, "(down)");
		exitAxisMap.put(20, "(across)");
		exitTransDirMap.put(16, "(in)");
		exitTransDirMap.put(32, "(out)");

		// Runs the other way from the maps above: the transition type is the key and the integer
		// code is the value. Any type other than these three returns null.
		backTransTypeMap.put(Fields.AnimationField.TransitionType.CIRCLE, 6);
		backTransTypeMap.put(Fields.AnimationField.TransitionType.DIAMOND, 8);
		backTransTypeMap.put(Fields.AnimationField.TransitionType.PLUS, 13);

		// Each split code is an in/out code plus an axis code, e.g. 21 = 16 (in) + 5 (vertical)
		// and 42 = 32 (out) + 10 (horizontal).
		splitSubTypeMap.put(21, "(inVertical)");
		splitSubTypeMap.put(26, "(inHorizontal)");
		splitSubTypeMap.put(37, "(outVertical)");
		splitSubTypeMap.put(42, "(outHorizontal)");
	}
}
