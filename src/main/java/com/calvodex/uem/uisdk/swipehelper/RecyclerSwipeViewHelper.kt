/*
 * An ItemTouchHelper callback that accepts left swipes only and refuses drags. A finished swipe
 * passes the row's adapter position to the OnSwipeListener and then rebinds that row. While a row
 * is moving left, the strip it uncovers is painted frame by frame with a rectangle, a tinted icon
 * and an optional caption. The paints and the tinted drawable are built once, in the constructor,
 * and reused on every frame.
 */
package com.calvodex.uem.uisdk.swipehelper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe a row to the left to run an action on it: the uncovered area is drawn in backgroundColor
 * with the icon and the text in textColor. After onSwiped the row slides back, since the action
 * (a sheet or a request) decides what becomes of it.
 */
class RecyclerSwipeViewHelper(
    context: Context,
    private val text: String?,
    private val textColor: Int,
    icon: Int,
    private val backgroundColor: Int,
    private val onSwipeListener: OnSwipeListener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val density = context.resources.displayMetrics.density
    /**
     * mutate() gives this helper its own drawable state, so tinting it with textColor does not
     * recolour other drawables loaded from the same icon resource.
     */
    private val iconDrawable = ContextCompat.getDrawable(context, icon)?.mutate()?.apply {
        colorFilter = PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN)
    }
    private val backgroundPaint = Paint().apply { color = backgroundColor }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        // 12dp in pixels; on a screen of density 2 this is 24px.
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    /**
     * Returning false turns down every move; the callback was also created with no drag
     * directions.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // A holder that no longer maps to an adapter item reports NO_POSITION; the swipe is then
        // dropped without telling the listener.
        if (position == RecyclerView.NO_POSITION) return
        onSwipeListener.onSwiped(position)
        // The listener runs before this rebind is requested, so it still sees the row's data as it
        // was when swiped.
        viewHolder.bindingAdapter?.notifyItemChanged(position)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        // Only a leftward offset paints anything; at dX 0, or when moving right, the row keeps the
        // default drawing alone.
        if (dX < 0) {
            // The rectangle grows with the swipe. At dX -150 on a row whose right edge is 1080, it
            // spans x 930 to 1080.
            c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), backgroundPaint)
            // Icon and text are centred in an area 80dp wide at the row's right end.
            val areaCenter = item.right - 40 * density
            val iconSize = (24 * density).toInt()
            // With a caption, the block is the icon plus the text size plus a 4dp gap; without
            // one, the icon alone is centred.
            val textHeight = if (text.isNullOrEmpty()) 0f else textPaint.textSize + 4 * density
            // Centres the icon and caption as one block. At density 2, with a 200px row whose top
            // is 0 and a caption, iconSize is 48 and textHeight is 24 + 8 = 32, so iconTop is (200
            // - 48 - 32) / 2 = 60.
            val iconTop = (item.top + (item.height - iconSize - textHeight) / 2).toInt()
            iconDrawable?.setBounds(
                (areaCenter - iconSize / 2).toInt(), iconTop,
                (areaCenter + iconSize / 2).toInt(), iconTop + iconSize
            )
            iconDrawable?.draw(c)
            if (!text.isNullOrEmpty()) {
                // This y is the text's baseline. The glyphs rise about textSize above it, which
                // leaves roughly the 4dp gap under the icon.
                c.drawText(text, areaCenter, iconTop + iconSize + textHeight, textPaint)
            }
        }
        // The super call shifts the row itself by dX. Without it the row would stay put over the
        // painted strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
