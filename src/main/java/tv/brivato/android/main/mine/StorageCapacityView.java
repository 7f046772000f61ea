/*
 * A bar made of count empty TextViews whose layout weights and backgrounds are set by setSegments.
 * count comes from the constructor or from the AbsCapacityView attribute, and the children are
 * created once at construction, so changing it later adds no segments.
 */
package tv.brivato.android.main.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.brivato.android.R;

/**
 * 存储空间容量
 * 各个容量的占比
 */
public class StorageCapacityView extends LinearLayout {

    private LinearLayout contentLayout;
    /**
     * Number of segment children; it stays 0 when the XML constructor gets no attributes, which
     * leaves the bar empty.
     */
    protected int count;

    public StorageCapacityView(Context context, int count) {
        super(context);
        this.count = count;
        initChildren();
    }

    public StorageCapacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            //获取子view个数
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AbsCapacityView, 0, 0);
            if (typedArray != null) {
                // Reads index 0 of the styleable, giving 1 segment when the attribute is missing.
                count = typedArray.getInt(0, 1);
                typedArray.recycle();
            }
        }
        initChildren();
    }


    private void initChildren() {
        LayoutInflater.from(getContext()).inflate(R.layout.storage_capacity, this);
        contentLayout = (LinearLayout) findViewById(R.id.capacity_layout);
        //创建子view
        for (int i = 0; i < count; i++) {
            TextView child = new TextView(getContext());
            // A width of 0 together with a weight lets the weights alone share out the row's free
            // width.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(layoutParams);
            contentLayout.addView(child);
        }
    }

    private void setChildBackground(int resId, View child) {
        int apiLevel = Build.VERSION.SDK_INT;
        Drawable drawable = getResources().getDrawable(resId);
        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (apiLevel >= 16) {
            child.setBackground(drawable);
        } else {
            child.setBackgroundDrawable(drawable);
        }
    }

    public void setSegments(List<ProgressItem> progressItems) {
        // A list whose size differs from the child count is ignored. Each weight is the item's
        // value, so values 3 and 1 give the first segment three quarters of the width.
        if (progressItems != null && progressItems.size() == contentLayout.getChildCount()) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                TextView child = (TextView) contentLayout.getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.weight = progressItems.get(i).value;
                child.setLayoutParams(layoutParams);
                setChildBackground(progressItems.get(i).resId, contentLayout.getChildAt(i));
            }
        }
    }

    public int getCount() {
        return count;
    }


}
