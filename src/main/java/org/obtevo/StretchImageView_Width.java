/*
 * ImageView that takes the width it is offered and sets its height to keep the drawable's aspect
 * ratio. onMeasure multiplies the intrinsic height by the offered width and divides by the
 * intrinsic width in integer arithmetic. For example, a 200×100 drawable offered a width of 300
 * gets a height of 150. With no drawable, or an intrinsic width of zero, it falls back to
 * ImageView's own measuring.
 */
package org.obtevo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class StretchImageView_Width extends ImageView
{
    public StretchImageView_Width(Context context)
    {
        super(context);
    }

    public StretchImageView_Width(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StretchImageView_Width(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();

        if(d!=null && d.getIntrinsicWidth()>0)
        {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil(d.getIntrinsicHeight() * width
                     / d.getIntrinsicWidth());

            setMeasuredDimension(width, height);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
