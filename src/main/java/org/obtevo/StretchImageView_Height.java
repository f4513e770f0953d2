/*
 * ImageView that takes the height it is offered and sets its width to keep the drawable's aspect
 * ratio. onMeasure multiplies the intrinsic width by the offered height and divides by the
 * intrinsic height in integer arithmetic. For example, a 200×100 drawable offered a height of 300
 * gets a width of 600. With no drawable, or an intrinsic width of zero, it falls back to
 * ImageView's own measuring.
 */
package org.obtevo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class StretchImageView_Height extends ImageView
{
    public StretchImageView_Height(Context context)
    {
        super(context);
    }

    public StretchImageView_Height(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StretchImageView_Height(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();

        if(d!=null && d.getIntrinsicWidth()>0)
        {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) Math.ceil(d.getIntrinsicWidth() * height
                     / d.getIntrinsicHeight());

            setMeasuredDimension(width, height);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
