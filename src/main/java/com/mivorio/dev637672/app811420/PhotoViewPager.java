/*
 * A ViewPager that carries one extra package-visible field, the current page's view, for code in
 * this package to set and read.
 */
package com.mivorio.dev637672.app811420;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The view of the page being worked with; cleared when another page is selected. */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
