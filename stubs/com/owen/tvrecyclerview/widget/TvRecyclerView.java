// Stand-in for com.owen.tvrecyclerview's TvRecyclerView (tv-recyclerview, not served by any
// registry): a RecyclerView driven by a remote control. It tells an OnItemListener when an item
// gains focus (onItemSelected), loses it (onItemPreSelected) or is clicked (onItemClick), keeps
// the selected position (setSelection, requestFocus returns to it), can keep the focused item
// centred, marks an "activated" item (setItemActivated; in menu mode focus enters on it), spaces
// items (setSpacingWithMargins), reports D-pad presses that would leave the list
// (OnInBorderKeyEventListener) and asks for more items near the end (OnLoadMoreListener).
// Attributes (res/values/stubs.xml): tv_layoutManager (a class name, bare names in this
// package), tv_selectedItemIsCentered, tv_isMenu; with no layout manager given (here or by
// RecyclerView's app:layoutManager) a vertical ListLayoutManager is used.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.R;

import java.util.ArrayList;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /** direction is a View.FOCUS_* constant; true consumes the key. */
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    public interface OnLoadMoreListener {
        /** Returns true while more items are being loaded. */
        boolean onLoadMore();
    }

    private OnItemListener mOnItemListener;
    private OnInBorderKeyEventListener mOnInBorderKeyEventListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadingMore;
    private boolean mSelectedItemCentered;
    private boolean mIsMenu;
    private boolean mSelectFirstVisiblePosition;
    private int mSelectedPosition = NO_POSITION;
    private int mActivatedPosition = NO_POSITION;
    private int mPendingSelection = NO_POSITION;
    private boolean mPendingFocus;
    private ItemDecoration mSpacing;

    private final OnClickListener mItemClick = new OnClickListener() {
        @Override
        public void onClick(View itemView) {
            int position = getChildAdapterPosition(itemView);
            if (mOnItemListener != null && position != NO_POSITION) {
                mOnItemListener.onItemClick(TvRecyclerView.this, itemView, position);
            }
        }
    };

    /** The item that holds focus (null when focus is outside the list) and its position. */
    private View mFocusedItem;
    private int mFocusedPosition = NO_POSITION;

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusWatcher =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    View newItem = newFocus == null ? null : findContainingItemView(newFocus);
                    if (newItem == mFocusedItem) {
                        return;
                    }
                    View oldItem = mFocusedItem;
                    mFocusedItem = newItem;
                    if (oldItem != null && mOnItemListener != null) {
                        mOnItemListener.onItemPreSelected(TvRecyclerView.this, oldItem, mFocusedPosition);
                    }
                    mFocusedPosition = newItem == null ? NO_POSITION : getChildAdapterPosition(newItem);
                    if (newItem != null) {
                        mSelectedPosition = mFocusedPosition;
                        if (mOnItemListener != null) {
                            mOnItemListener.onItemSelected(TvRecyclerView.this, newItem, mFocusedPosition);
                        }
                    }
                }
            };

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerView, defStyle, 0);
        String layoutManager = a.getString(R.styleable.TvRecyclerView_tv_layoutManager);
        mSelectedItemCentered = a.getBoolean(R.styleable.TvRecyclerView_tv_selectedItemIsCentered, false);
        mIsMenu = a.getBoolean(R.styleable.TvRecyclerView_tv_isMenu, false);
        a.recycle();
        if (!TextUtils.isEmpty(layoutManager)) {
            setLayoutManager(createLayoutManager(context, layoutManager.trim(), attrs, defStyle));
        } else if (getLayoutManager() == null) {
            setLayoutManager(new ListLayoutManager(context));
        }
    }

    private LayoutManager createLayoutManager(Context context, String name, AttributeSet attrs, int defStyle) {
        String className = name.charAt(0) == '.' ? context.getPackageName() + name
                : name.contains(".") ? name : TvRecyclerView.class.getPackage().getName() + '.' + name;
        try {
            Class<? extends LayoutManager> type = context.getClassLoader().loadClass(className).asSubclass(LayoutManager.class);
            try {
                return type.getConstructor(Context.class, AttributeSet.class, int.class).newInstance(context, attrs, defStyle);
            } catch (NoSuchMethodException e) {
                return type.getConstructor(Context.class).newInstance(context);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(attrs.getPositionDescription() + ": cannot create LayoutManager " + className, e);
        }
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mOnInBorderKeyEventListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Marks whether a load started by OnLoadMoreListener is still running. */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /** Keeps the focused item in the middle of the list. */
    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    /** In menu mode focus entering the list lands on the activated item. */
    public void setMenu(boolean isMenu) {
        mIsMenu = isMenu;
    }

    /** Focus entering the list lands on the first item on screen. */
    public void setSelectFirstVisiblePosition(boolean selectFirstVisiblePosition) {
        mSelectFirstVisiblePosition = selectFirstVisiblePosition;
    }

    /** Marks the item at position as the current one (View.setActivated), the others not. */
    public void setItemActivated(int position) {
        mActivatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == position);
        }
    }

    /** Gaps between items: half of each on every side of an item. */
    public void setSpacingWithMargins(final int verticalSpacing, final int horizontalSpacing) {
        if (mSpacing != null) {
            removeItemDecoration(mSpacing);
        }
        mSpacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2,
                        horizontalSpacing - horizontalSpacing / 2, verticalSpacing - verticalSpacing / 2);
            }
        };
        addItemDecoration(mSpacing);
    }

    /** Scrolls to position and gives its item focus when the list has focus. */
    public void setSelection(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        mSelectedPosition = position;
        mPendingSelection = position;
        mPendingFocus = hasFocus();
        scrollToPosition(position);
        selectPending();
    }

    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }

    private void selectPending() {
        if (mPendingSelection == NO_POSITION || getLayoutManager() == null) {
            return;
        }
        View item = getLayoutManager().findViewByPosition(mPendingSelection);
        if (item == null) {
            return;
        }
        mPendingSelection = NO_POSITION;
        if (mPendingFocus) {
            item.requestFocus();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        selectPending();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(mItemClick);
        }
        if (!child.isFocusable()) {
            child.setFocusable(true);
        }
        if (mActivatedPosition != NO_POSITION) {
            child.setActivated(getChildAdapterPosition(child) == mActivatedPosition);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusWatcher);
        super.onDetachedFromWindow();
    }

    /** The item focus should enter on, or null for the nearest one. */
    private View entryItem() {
        if (getLayoutManager() == null) {
            return null;
        }
        int position = NO_POSITION;
        if (mIsMenu && mActivatedPosition != NO_POSITION) {
            position = mActivatedPosition;
        } else if (mSelectFirstVisiblePosition) {
            position = getFirstVisiblePosition();
        } else if (mSelectedPosition != NO_POSITION) {
            position = mSelectedPosition;
        }
        return position == NO_POSITION ? null : getLayoutManager().findViewByPosition(position);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus() && (mIsMenu || mSelectFirstVisiblePosition)) {
            View item = entryItem();
            if (item != null && item.isFocusable()) {
                views.add(item);
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View item = entryItem();
        if (item != null && item.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /** The focused item is drawn last, so an item that grows on focus lies on top. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int index = focused == null ? -1 : indexOfChild(focused);
        if (index < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return index;
        }
        return i >= index ? i + 1 : i;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (!mSelectedItemCentered || getLayoutManager() == null) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        Rect bounds = new Rect();
        getDecoratedBoundsWithMargins(child, bounds);
        int dx = 0;
        int dy = 0;
        if (getLayoutManager().canScrollHorizontally()) {
            int free = getWidth() - getPaddingLeft() - getPaddingRight();
            dx = bounds.left - getPaddingLeft() - (free - bounds.width()) / 2;
        }
        if (getLayoutManager().canScrollVertically()) {
            int free = getHeight() - getPaddingTop() - getPaddingBottom();
            dy = bounds.top - getPaddingTop() - (free - bounds.height()) / 2;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            scrollBy(dx, dy);
        } else {
            smoothScrollBy(dx, dy);
        }
        return true;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mOnLoadMoreListener != null && !mLoadingMore && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getItemCount() - 1) {
            mLoadingMore = mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mOnInBorderKeyEventListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = direction(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null
                    && !canScrollToward(direction)
                    && mOnInBorderKeyEventListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean canScrollToward(int direction) {
        switch (direction) {
            case FOCUS_LEFT:
                return canScrollHorizontally(-1);
            case FOCUS_RIGHT:
                return canScrollHorizontally(1);
            case FOCUS_UP:
                return canScrollVertically(-1);
            default:
                return canScrollVertically(1);
        }
    }

    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            default:
                return 0;
        }
    }
}
