/*
 * Integer codes for which bitmap to restore: saved (0) or preview (1).
 */
package com.syrafen.tinpho;

public class EditorSaveConstants {
	public static final int RESTORE_SAVED_BITMAP    = 0;
	public static final int RESTORE_PREVIEW_BITMAP  = 1;

}
