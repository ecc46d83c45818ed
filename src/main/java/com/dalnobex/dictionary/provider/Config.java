/*
 * Defines the contract for a configs content provider: its authority, the content URI built from
 * that authority, and the column names for a from flag and a to flag.
 */
package com.dalnobex.dictionary.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Config {
	public static final String AUTHORITY = "com.dalnobex.dictionary.provider.Config";

	private Config() {
	}

	public static final class Configs implements BaseColumns {
		private Configs() {
		}

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/configs");
		public static final String CONTENT_TYPE = "";
		public static final String CONTENT_ITEM_TYPE = "";
		/**
		 * Sorts on the BaseColumns _id column, highest id first.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		public static final String FROM_FLAG = "fromflag";
		public static final String TO_FLAG = "toflag";
	}
}
