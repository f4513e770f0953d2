// Stand-in for the Google Mobile Ads banner view, which is not served here and is not rebuilt: the
// screens only declare a field of this type.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Real AdView extends ViewGroup, not View.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
