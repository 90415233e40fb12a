/*
 * Scrolls a focused child into view so it keeps a set distance from the edges of the padded
 * viewport, or sits centered. The constructor applies view defaults in init. It can build a
 * LayoutManager by reflection from a class name in an XML attribute, and reads whether selected
 * items are centered. When a child asks to be shown, requestChildRectangleOnScreen may first turn
 * the free space into equal start and end offsets. getChildRectangleOnScreenScrollAmount2 then
 * measures the child's decorated bounds against the padding on each scrollable axis.
 * computeScrollOffset turns those gaps into a smooth scroll distance.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.R;
import com.owen.tvrecyclerview.utils.Loger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class VRecyclerview extends RecyclerView {
    /**
     * Layout managers are looked up first with a (Context, AttributeSet, int) constructor.
     */
    private static final Class<?>[] LAYOUT_MANAGER_CONSTRUCTOR_SIGNATURE = new Class[]{Context.class, AttributeSet.class, Integer.TYPE};

    /**
     * Scratch rect reused for decorated child bounds; requestChildRectangleOnScreen and
     * getChildRectangleOnScreenScrollAmount2 both overwrite it.
     */
    private final Rect mTempRect = new Rect();
    private boolean mSelectedItemCentered;
    /**
     * Pixels to keep between a shown child and the start or end of the padded viewport; in the
     * shown code they change only when centering recomputes them, otherwise they stay 0.
     */
    private int mSelectedItemOffsetStart;
    private int mSelectedItemOffsetEnd;

    public VRecyclerview(@NonNull Context context) {
        this(context, null);
    }

    /**
     * direction is the child's start minus the viewport start (negative when it sticks out
     * before), and distance is how far its end overflows the viewport end. Overflow past the end
     * scrolls forward by the overflow plus scrollOffsetEnd, unless the last item is already
     * visible: distance 30 with end offset 100 gives 130. A start overhang scrolls back by the
     * overhang plus scrollOffsetStart, unless item 0 is visible. Otherwise a child closer to an
     * edge than its offset is pushed away if the list can still scroll: direction 40 with start
     * offset 100 gives -60, distance -40 with end offset 100 gives 60.
     */
    private int computeScrollOffset(int direction, int distance, int scrollOffsetStart, int scrollOffsetEnd) {
        Loger.i("start=" + direction + " end=" + distance + " offsetStart=" + scrollOffsetStart + " offsetEnd=" + scrollOffsetEnd);
        if (distance > 0) {
            if (getLastVisiblePosition() != getItemCount() - 1) {
                return distance + scrollOffsetEnd;
            } else {
                return distance;
            }
        } else if (direction < 0) {
            if (getFirstVisiblePosition() != 0) {
                return direction - scrollOffsetStart;
            } else {
                return direction;
            }
        } else if (direction > 0 && direction < scrollOffsetStart && (ViewCompat.canScrollHorizontally(this, -1) || ViewCompat.canScrollVertically(this, -1))) {
            return direction - scrollOffsetStart;
        } else {
            return Math.abs(distance) > 0 && Math.abs(distance) < scrollOffsetEnd && (ViewCompat.canScrollHorizontally(this, 1) || ViewCompat.canScrollVertically(this, 1)) ? scrollOffsetEnd - Math.abs(distance) : 0;
        }
    }


    /**
     * A null or blank name is ignored. In the layout editor the view's own class loader is used,
     * otherwise the context's. The (Context, AttributeSet, int) constructor is tried first, then
     * the no-argument one with null arguments. Every failure is rethrown as IllegalStateException
     * naming the XML position.
     */
    private void createLayoutManager(Context context, String className, AttributeSet attrs, int defStyleAttr) {
        if (className != null) {
            className = className.trim();
            if (className.length() != 0) {
                className = getFullClassName(context, className);

                try {
                    Constructor<? extends LayoutManager> constructor;
                    Object[] constructorArgs = null;
                    ClassLoader classLoader;
                    if (this.isInEditMode()) {
                        classLoader = this.getClass().getClassLoader();
                    } else {
                        classLoader = context.getClassLoader();
                    }

                    Class<? extends LayoutManager> layoutManagerClass = classLoader.loadClass(className).asSubclass(LayoutManager.class);

                    try {
                        constructor = layoutManagerClass.getConstructor(LAYOUT_MANAGER_CONSTRUCTOR_SIGNATURE);
                        constructorArgs = new Object[]{context, attrs, defStyleAttr};
                    } catch (NoSuchMethodException e) {
                        try {
                            constructor = layoutManagerClass.getConstructor();
                        } catch (NoSuchMethodException e1) {
                            // Chains the first lookup failure so both missing constructors show in
                            // the stack trace.
                            e1.initCause(e);
                            throw new IllegalStateException(attrs.getPositionDescription() + ": Error creating LayoutManager " + className, e1);
                        }
                    }

                    constructor.setAccessible(true);
                    this.setLayoutManager(constructor.newInstance(constructorArgs));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(attrs.getPositionDescription() + ": Unable to find LayoutManager " + className, e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(attrs.getPositionDescription() + ": Could not instantiate the LayoutManager: " + className, e);
                } catch (InstantiationException e) {
                    throw new IllegalStateException(attrs.getPositionDescription() + ": Could not instantiate the LayoutManager: " + className, e);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(attrs.getPositionDescription() + ": Cannot access non-public constructor " + className, e);
                } catch (ClassCastException e) {
                    throw new IllegalStateException(attrs.getPositionDescription() + ": Class is not a LayoutManager " + className, e);
                }
            }
        }
    }

    /**
     * Per axis, the start gap is the decorated edge minus the padding, and the end overflow is the
     * decorated end plus the end padding minus the view size. With width 1000, right padding 20
     * and decorated right 990, the overflow is 10; an axis the layout manager cannot scroll stays
     * 0.
     */
    private int[] getChildRectangleOnScreenScrollAmount2(View child, Rect rect, int scrollOffsetStart, int scrollOffsetEnd) {
        this.getDecoratedBoundsWithMargins(child, this.mTempRect);
        int dx = 0;
        if (this.getLayoutManager().canScrollHorizontally()) {
            int right = this.mTempRect.right + this.getPaddingRight() - this.getWidth();
            dx = this.computeScrollOffset(this.mTempRect.left - this.getPaddingLeft(), right, scrollOffsetStart, scrollOffsetEnd);
        }

        int dy = 0;
        if (this.getLayoutManager().canScrollVertically()) {
            int bottom = this.mTempRect.bottom + this.getPaddingBottom() - this.getHeight();
            dy = this.computeScrollOffset(this.mTempRect.top - this.getPaddingTop(), bottom, scrollOffsetStart, scrollOffsetEnd);
        }

        return new int[]{dx, dy};
    }

    private int getFreeHeight() {
        return this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
    }

    private int getFreeWidth() {
        return this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    /**
     * A leading '.' is prefixed with the app package, a name with no dot gets this class's
     * package, and any other dotted name is used as is.
     */
    private String getFullClassName(Context context, String className) {
        if (className.charAt(0) == '.') {
            return context.getPackageName() + className;
        } else {
            return className.contains(".") ? className : VRecyclerview.class.getPackage().getName() + '.' + className;
        }
    }

    private void init(Context context) {
        this.setChildrenDrawingOrderEnabled(true);
        this.setWillNotDraw(true);
        this.setHasFixedSize(true);
        // 2 is View.OVER_SCROLL_NEVER, so no edge glow is drawn.
        this.setOverScrollMode(2);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        ((DefaultItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 获取第一个可见item的位置
     */
    public int getFirstVisiblePosition() {
        // Returns 0 with no children as well as when item 0 is first, so an empty list and a list
        // scrolled to the top look the same to computeScrollOffset.
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        } else {
            View child = getChildAt(0);
            return getChildAdapterPosition(child);
        }
    }

    /**
     * 获取recycler item 数量
     */
    public int getItemCount() {
        return this.getAdapter() != null ? this.getAdapter().getItemCount() : 0;
    }

    /**
     * 获取最后的可见item的位置
     */
    public int getLastVisiblePosition() {
        // Also 0 when there are no children, so for an empty list first and last are both 0.
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        } else {
            View child = getChildAt(childCount - 1);
            return getChildAdapterPosition(child);
        }
    }

    /**
     * Replaces the default bring-into-view behaviour, for example when focus moves to a child. It
     * returns true only when a non-zero scroll was started; otherwise it redraws and returns
     * false.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        Log.d("tab", "mSelectedItemCentered:" + mSelectedItemCentered);
        if (child == null) {
            return false;
        } else {
            Log.d("tab", "mSelectedItemCentered:" + mSelectedItemCentered);
            if (mSelectedItemCentered) {
                this.getDecoratedBoundsWithMargins(child, this.mTempRect);
                int itemSize;
                int itemLength;
                if (this.getLayoutManager().canScrollHorizontally()) {
                    itemSize = this.getFreeWidth();
                    itemLength = this.mTempRect.width();
                } else {
                    itemSize = this.getFreeHeight();
                    itemLength = this.mTempRect.height();
                }

                // Splits the free space equally: free width 1000 and item width 200 give offsets
                // of 400 each, which centers the item. An item larger than the viewport gives
                // negative offsets. The result stays in the fields for later calls.
                this.mSelectedItemOffsetStart = this.mSelectedItemOffsetEnd = (itemSize - itemLength) / 2;
            }

            int[] scrollDistance = this.getChildRectangleOnScreenScrollAmount2(child, rect, this.mSelectedItemOffsetStart, this.mSelectedItemOffsetEnd);
            int dx = scrollDistance[0];
            int dy = scrollDistance[1];
            Loger.i("dx=" + dx + " dy=" + dy);
            this.smoothScrollBy(dx, dy);
            if (dx == 0 && dy == 0) {
                this.postInvalidate();
                return false;
            } else {
                return true;
            }
        }
    }

    public VRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

        // Attributes are read after init, and the TypedArray is recycled once both values are
        // taken.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VRecyclerview, defStyle, 0);
        String strLayoutManager = a.getString(R.styleable.VRecyclerview_tv_layoutManagerv);
        if (!TextUtils.isEmpty(strLayoutManager)) {
            createLayoutManager(context, strLayoutManager, attrs, defStyle);
        }
        // Defaults to false, leaving both offsets at 0 unless centering is turned on.
        mSelectedItemCentered = a.getBoolean(R.styleable.VRecyclerview_tv_selectedItemIsCentereds, false);
        a.recycle();
    }


}
