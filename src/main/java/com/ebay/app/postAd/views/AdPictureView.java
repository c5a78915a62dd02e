/*
 * A thumbnail cell in a drag-and-drop picture grid that acts both as a drop target and as a drag
 * listener. attachDragController links the cell to its grid and registers it with the controller.
 * Until a grid is attached, isEnabled is false, so the cell accepts no drops and shows no
 * highlight. While a drag hovers over a cell that holds a picture, a flag makes dispatchDraw paint
 * a thick border over the children. A drop passes the dragged view and this cell to the grid's
 * onViewDropped.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.postAd.drag.DragController;
import com.ebay.app.postAd.drag.DragEvent;
import com.ebay.app.postAd.drag.DragSource;
import com.ebay.app.postAd.drag.DropTarget;
import com.ebay.elnelix.ca.R;

public class AdPictureView extends FrameLayout implements DropTarget, DragController.DragListener {

    private AdPicture model;

    private Paint borderPaint;

    private boolean dragEntered;

    /**
     * False until setPicture or setHasPicture marks the cell as filled; empty cells refuse drops.
     */
    private boolean hasPicture = false;

    private ImageView imageView;

    private DragController dragController;

    private SquareCellsDragGridLayout dragGridLayout;

    public AdPictureView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onDrop(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo) {
        if (dragGridLayout == null) {
            return;
        }

        // dragInfo must be the dragged View, since it is cast without a check.
        dragGridLayout.onViewDropped((View) dragInfo, this);
    }

    @Override
    public void onDragStart(DragEvent event, Object dragInfo) {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragOver(DragEvent event, int x, int y, int xOffset, int yOffset, DragSource source, Object dragInfo) {
    }

    @Override
    public boolean acceptDrop(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo) {
        return isEnabled() && hasPicture();
    }

    @Override
    public void onDragEnter(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo) {
        // Uses the same condition as acceptDrop, so only cells that would take the drop get
        // highlighted.
        if (isEnabled() && hasPicture()) {
            setDragEntered(true);
            invalidate();
        }
    }

    @Override
    public void onDragExit(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo) {
        // Cleared without any condition, so leaving always removes the highlight even if the
        // enabled state changed during the drag.
        setDragEntered(false);
        invalidate();
    }

    public boolean hasPicture() {
        return hasPicture;
    }

    public void initView() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Paint strokes are centred on the path, so with width 20 only about half of the border
        // falls inside the view's edges.
        borderPaint.setStrokeWidth(20);
        borderPaint.setColor(getResources().getColor(R.color.titleEnd));
        LayoutInflater.from(getContext()).inflate(R.layout.post_ad_picture_thumbnail, this, true);

        imageView = findViewById(R.id.picture);
        int padding = getResources().getDimensionPixelSize(R.dimen.postad_pictures_margin);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragEntered) {
            // Drawn after the children so that the border sits on top of the image.
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), borderPaint);
        }
    }

    public AdPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdPicture getModel() {
        return model;
    }

    @Override
    public boolean isEnabled() {
        // Requiring an attached grid keeps a detached cell inert even when the view itself is
        // enabled.
        return super.isEnabled() && dragGridLayout != null;
    }

    protected void setDragEntered(boolean dragEntered) {
        this.dragEntered = dragEntered;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public void setModel(AdPicture model) {
        this.model = model;
    }

    /**
     * Loads a drawable resource into the image, marks the cell as holding a picture and makes the
     * image visible.
     */
    public void setPicture(int drawableRsrc) {
        imageView.setImageDrawable(getResources().getDrawable(drawableRsrc));
        hasPicture = true;
        imageView.setVisibility(View.VISIBLE);
    }

    public AdPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void attachDragController(SquareCellsDragGridLayout dragGridLayout, DragController dragController) {
        this.dragGridLayout = dragGridLayout;
        this.dragController = dragController;
        if (dragController != null) {
            dragController.addDragListener(this);
            dragController.addDropTarget(this);
        }
    }
}
