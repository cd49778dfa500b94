package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the TimelineView library, which no registry serves: a vertical line through the row,
 * cut at the first and last rows, with the marker drawn in its middle.
 */
public class TimelineView extends View {
    private static final int NORMAL = 0, START = 1, END = 2, ONLY_ONE = 3;

    private final Paint line = new Paint();
    private Drawable marker;
    private int type = NORMAL;

    /**
     * Line colour and width are fixed, and no timeline attribute is read, unlike the library,
     * which takes its marker, line colours and line width from XML attributes.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(0xFF9E9E9E);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) return ONLY_ONE;
        if (position == 0) return START;
        if (position == total - 1) return END;
        return NORMAL;
    }

    public void initLine(int viewType) {
        type = viewType;
        invalidate();
    }

    public void setMarker(Drawable drawable, int color) {
        marker = drawable.mutate();
        marker.setTint(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, y = getHeight() / 2f;
        if (type == NORMAL || type == END) canvas.drawLine(x, 0, x, y, line);
        if (type == NORMAL || type == START) canvas.drawLine(x, y, x, getHeight(), line);
        if (marker != null) {
            int r = Math.min(getWidth(), getHeight()) / 4;
            marker.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            marker.draw(canvas);
        }
    }
}
