/*
 * Draws the inherited network image clipped to a rounded mask. onDraw paints the mask into an
 * offscreen layer, then draws the image into a second layer composited with SRC_ATOP, so image
 * pixels appear only where the mask painted. The mask is a drawable resource by default;
 * setBackgroundColor swaps it for a filled rounded rectangle. onSizeChanged sets the bounds and
 * clip rectangle that onDraw reads.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import com.hackadoll.R;

public class RoundedNetworkImageView extends AnimatedNetworkImageView {

    public RoundedNetworkImageView(Context context) {
        this(context, null);
    }

    public RoundedNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // SRC_ATOP keeps the image only over pixels the mask already drew, and the mask's alpha
        // stays the alpha of the result.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        layerPaint = new Paint();
        mask = getResources().getDrawable(R.drawable.radius_mask);
    }

    Paint xferPaint = new Paint();
    Rect bounds;
    RectF clipRect;
    Paint layerPaint;
    Drawable mask;

    @Override
    public void setBackgroundColor(int color) {
        // The real background becomes transparent and the colour instead fills the mask, so it is
        // drawn under the image inside the rounded shape.
        super.setBackgroundColor(Color.TRANSPARENT);
        float radius = getResources().getDimension(R.dimen.image_radius);
        mask = new CustomShape(color, radius);
    }

    public class CustomShape extends ShapeDrawable {

        /**
         * Its own paint is used in onDraw, so the paint that ShapeDrawable passes in is ignored.
         */
        private final Paint paint = new Paint(this.getPaint());

        public CustomShape(int color, float radius) {
            // The eight values are an x and y radius for each of the four corners, all equal. Null
            // inset and inner radii give a solid shape.
            super(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            this.paint.setColor(color);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            shape.draw(canvas, this.paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored for onDraw, which sizes both the mask and the two layers from them.
        bounds = new Rect(0, 0, w, h);
        clipRect = new RectF(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 12: alpha layer and full colour layer save flags
        int layerNumber = canvas.saveLayer(clipRect, layerPaint, 12);
        mask.setBounds(bounds);
        mask.draw(canvas);
        // Flags are 0 for the inner layer; its contents are composited onto the mask layer through
        // xferPaint when restoreToCount unwinds it.
        canvas.saveLayer(clipRect, xferPaint, 0);
        super.onDraw(canvas);
        // Restoring to the first layer's count unwinds both layers in order, the image onto the
        // mask and then the result onto the canvas.
        canvas.restoreToCount(layerNumber);
    }
}
