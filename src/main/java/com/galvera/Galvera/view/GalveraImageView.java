/*
 * Plain ImageView subclass; the two-argument constructor lets XML layouts inflate it.
 */
package com.galvera.Galvera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GalveraImageView extends ImageView {
	public GalveraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
