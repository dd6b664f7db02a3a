/*
 * Subclass of the support-library TabLayout that adds no behavior; the one-argument constructor
 * passes null attributes.
 */
package com.mivaro.goldcloud.module.decorate;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class GCTabLayout extends TabLayout {
	public GCTabLayout(Context context) {
		this(context,null);
	}

	public GCTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
