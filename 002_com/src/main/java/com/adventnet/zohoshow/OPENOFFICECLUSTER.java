package com.adventnet.zohoshow;

/**
 * Five columns, numbered 1 to 5. HOST_ID, HOST and PORT come first, followed by INUSECOUNT and
 * ACTIVE at 4 and 5.
 */
public final class OPENOFFICECLUSTER
{
private OPENOFFICECLUSTER(){}

public static final String TABLE="OpenOfficeCluster";

/* column constants */
public static final String HOST_ID = "HOST_ID";

/* column index */
public static final int HOST_ID_IDX = 1;

/* column constants */
public static final String HOST = "HOST";

/* column index */
public static final int HOST_IDX = 2;

/* column constants */
public static final String PORT = "PORT";

/* column index */
public static final int PORT_IDX = 3;

/* column constants */
public static final String INUSECOUNT = "INUSECOUNT";

/* column index */
public static final int INUSECOUNT_IDX = 4;

/* column constants */
public static final String ACTIVE = "ACTIVE";

/* column index */
public static final int ACTIVE_IDX = 5;
}
