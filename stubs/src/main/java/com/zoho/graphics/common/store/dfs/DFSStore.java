/* Stand-in for the graphics library's file-store base type; the program only names it (as its logger name), the file store itself being Store. */
package com.zoho.graphics.common.store.dfs;

public abstract class DFSStore {
}
