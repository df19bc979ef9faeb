/*
 * Holds a fixed set of integer protocol URIs, filled once by an anonymous subclass's instance
 * initializer.
 */
package com.sankuai.xm.im.util;

import java.util.HashSet;

public class IMProtoUriSet {
	public static final HashSet<Integer> IM_URIS = new HashSet<Integer>() {
		private static final long serialVersionUID = -5067742952871494322L;

		{
			add(26279937);
			add(26279938);
			add(26279939);
			add(26279940);
			add(26279960);
			add(26279964);

		}
	};
}
