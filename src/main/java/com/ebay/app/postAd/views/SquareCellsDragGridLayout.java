/*
 * Shows the posting ad's pictures as a three-column grid of square cells and lets the user reorder
 * them by dragging. setPictures builds one cell per picture, in list order, so a child's index is
 * also its picture's index in the list. A long press hands the cell to the shared DragController,
 * which then takes the grid's touches. A drop moves the picture in the list, rebuilds every cell
 * and tells the listener. onMeasure and onLayout size each cell to a third of the width.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.postAd.drag.DragController;
import com.ebay.app.postAd.drag.DragSource;
import com.ebay.elnelix.ca.R;

import java.io.File;
import java.util.List;

/**
 * The ad's pictures as a grid of square cells, the first one the ad's main picture. A long press
 * lifts a cell; dropping it on another cell moves its picture to that place.
 */
public class SquareCellsDragGridLayout extends ViewGroup implements DragSource {
    /**
     * Each cell's side is the grid's width divided by this, and each row holds this many cells.
     */
    private static final int COLUMNS = 3;

    public interface Listener {
        void onPictureClicked(int index);

        void onPicturesReordered();
    }

    /**
     * One controller serves every cell, and setPictures clears it before it adds the new cells.
     */
    private final DragController mDragController = new DragController();
    /**
     * This is the caller's list, not a copy, so a drop reorders the caller's pictures in place.
     */
    private List<AdPicture> mPictures;
    private Listener mListener;

    public SquareCellsDragGridLayout(Context context) {
        super(context);
    }

    public SquareCellsDragGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Shows these pictures; a reorder changes this list. */
    public void setPictures(List<AdPicture> pictures) {
        mPictures = pictures;
        removeAllViews();
        mDragController.clear();
        for (int i = 0; i < pictures.size(); i++) {
            final int index = i;
            final AdPictureView cell = new AdPictureView(getContext());
            AdPicture picture = pictures.get(i);
            cell.setModel(picture);
            ImageView image = cell.findViewById(R.id.picture);
            // A picture with a local path loads from that file, and only one without a path loads
            // from its list URL.
            Object source = picture.getLocalPath() != null ? new File(picture.getLocalPath()) : picture.getAdListUrl();
            GlideHelper.with(getContext()).load(source).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.image_placeholder).into(image);
            image.setVisibility(View.VISIBLE);
            cell.setHasPicture(true);
            cell.attachDragController(this, mDragController);
            // The index is captured when the cell is built, and it stays correct because every
            // reorder rebuilds all cells.
            cell.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onPictureClicked(index);
                }
            });
            // Returning true consumes the long press, so no click follows the start of a drag.
            cell.setOnLongClickListener(v -> {
                mDragController.startDrag(this, cell);
                return true;
            });
            addView(cell);
        }
    }

    /** The dragged cell's picture takes the target cell's place; those between move up by one. */
    public void onViewDropped(View dragged, AdPictureView target) {
        int from = indexOfChild(dragged);
        int to = indexOfChild(target);
        // A view that is not a child, or a drop onto the cell it came from, changes nothing and
        // tells no listener.
        if (from < 0 || to < 0 || from == to) {
            return;
        }
        // For example, with [A, B, C, D], dragging 0 onto 2 removes A to give [B, C, D], then
        // inserts it at 2 to give [B, C, A, D].
        mPictures.add(to, mPictures.remove(from));
        // Rebuilding the cells keeps child indices and captured click indices in step with the new
        // order.
        setPictures(mPictures);
        if (mListener != null) {
            mListener.onPicturesReordered();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a drag runs, the grid takes every touch so the cells under the finger do not
        // react.
        return mDragController.isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops spare pixels: a width of 1081 gives cells of 360, leaving one
        // pixel unused.
        int cell = width / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounding up means a partly filled row still counts: 4 pictures give (4 + 2) / 3 = 2
        // rows, so with 360-pixel cells the height is 720.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * cell);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill row by row: index 4 sits in column 1 of row 1, so at 360 pixels its
            // corner is at (360, 360).
            int left = (i % COLUMNS) * cell;
            int top = (i / COLUMNS) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
