/*
 * Shows the image as a rounded square with a thin white border. After the image draws, onDraw
 * erases everything outside a rounded square centered in the padded area and strokes the border on
 * its edge. The shapes are built once in a unit space from −0.5 to 0.5. At draw time the canvas
 * moves to the content center and scales by the smaller content side, so the corner radius is 10%
 * and the border 1% of that side.
 */
package com.wellefen.app.CustomComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImage extends ImageView {

    private Path mPath;
    private RectF mBorderRect, mFrameRect;
    private Paint mBorderPaint, mTransparentPaint;

    public RoundedImage(Context context) {
        super(context);
        initialize();
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {

        // With its own software layer, the CLEAR paint below wipes pixels of this view's drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The border rectangle sits just inside the frame, so the 0.01-wide stroke, whose outer
        // edge reaches 0.495, stays within the clip.
        mBorderRect = new RectF(-0.49f, -0.49f, 0.49f, 0.49f);
        mFrameRect = new RectF(-0.5f, -0.5f, 0.5f, 0.5f);

        // Init the paint to draw border
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0.01f);
        mBorderPaint.setColor(Color.WHITE);

        mTransparentPaint = new Paint();
        mTransparentPaint.setAntiAlias(true);
        mTransparentPaint.setStyle(Paint.Style.FILL);
        mTransparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mPath = new Path();
        // The inverse fill type makes the path cover everything outside the rounded square, so
        // drawing it clears the corners. The clip at the frame confines that clearing to the
        // square area.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        mPath.addRoundRect(mBorderRect, .1f, .1f, Path.Direction.CW);
        mPath.close();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float minW = Math.min(w, h);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(getPaddingLeft() + w * .5f, getPaddingTop() + h * .5f);
        // For content of 200 × 100, minW is 100. The unit square becomes a centered 100 × 100 area
        // with a 10 px corner radius and a 1 px border.
        canvas.scale(minW, minW);
        canvas.clipRect(mFrameRect);
        canvas.drawPath(mPath, mTransparentPaint);
        canvas.drawRoundRect(mBorderRect, .1f, .1f, mBorderPaint);
        canvas.restore();
    }
}
