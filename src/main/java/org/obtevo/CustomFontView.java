/*
 * TextView that loads a typeface from a bundled font asset in each of its three constructors, so
 * instances inflated from XML or built in code all draw with it. Every instance loads the asset
 * again.
 */
package org.obtevo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontView extends TextView {
	
	public CustomFontView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont();
	}

	public CustomFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont();
	}

	public CustomFontView(Context context) {
		super(context);
		setFont();
	}

	private void setFont() {
		setTypeface(Typeface.createFromAsset(getContext().getAssets(),"font/angrybirds-regular.ttf"));
	}		
}
