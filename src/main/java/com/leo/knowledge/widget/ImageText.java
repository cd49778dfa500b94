/*
 * A compound item that inflates the image_text layout into itself and fills its image and label
 * from the ImageText styled attributes. Clicks on the inner item layout go to one
 * OnItemClickListener, and setClicked marks the item as used by switching the label to the lred
 * colour.
 */
package com.leo.knowledge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.knowledge.R;

/**
 * 功能：LinearLayout触摸效果模拟
 */

public class ImageText extends LinearLayout{

    private LinearLayout mItem;
    private ImageView mImg;
    private TextView mTv;
    private Context context;

    private OnItemClickListener mOnClickListener = null;
    private boolean clickable = true;
    public interface OnItemClickListener {
        public void onClick();
    }

    public ImageText(Context context) {
        this(context,null);
        this.context = context;
    }

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.image_text, this, true);
        mItem = (LinearLayout) view.findViewById(com.baikequanshushengjiban.R.id.item);
        mImg = (ImageView) view.findViewById(R.id.it_img);
        mTv  = (TextView)  view.findViewById(R.id.it_text);
        // 获取自定义的属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        // 获取attrs.xml文件中attr文件名定义的自定义属性
        CharSequence string = ta.getText(R.styleable.ImageText_text);
        // An attribute absent from the XML leaves the layout's own text or image in place.
        if (string!=null) {
            mTv.setText(string);
        }
        Drawable drawable = ta.getDrawable(R.styleable.ImageText_image);
        if (drawable!=null) {
            mImg.setImageDrawable(drawable);
        }
        // Recycling returns the TypedArray to the system pool, so it must come after the last
        // read.
        ta.recycle();
    }

    public void setImageResource(int resId) {
        mImg.setImageResource(resId);
    }

    public void setText(String text) {
        mTv.setText(text);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    // 回调接口
    public void setOnClick(OnItemClickListener listener) {
        mOnClickListener = listener;
        // Each call replaces the listener; the click handler reads the field only when clicked, so
        // the most recently set listener is the one called.
        mItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick();
            }
        });
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable=clickable;
    }

    /**
     * clickable is set to false before the check, so the colour change happens on every call.
     */
    public void setClicked() {
        this.clickable = false;
        if (!clickable) {
            mTv.setTextColor(getResources().getColor(R.color.lred));
        }
    }

}
