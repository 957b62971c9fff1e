/*
 * FrameLayout that holds the elements and keeps one current element, whose bounds are shown while
 * the previous element's bounds are hidden. addElement makes the container the element's tab-click
 * and remove handler, shares one Rect with it, makes it current and centers it after layout. A tab
 * click makes an element current and raises it; a remove click detaches it and moves the selection
 * to the topmost remaining child. The count and selection listeners are called after each of these
 * changes. onMeasure rewrites the shared Rect in window coordinates on every measure pass.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selritra.drunbility.utils.ViewUtils;
import com.selritra.lehopay.utils.Verify;

public class DominateContainer extends FrameLayout implements DominateTabClickHandler, DominateRemoveEventHandler {
    private static final String TAG = "DominateContainer";

    public interface OnElementCountChangedListener {
        void onElementCountChanged(int count);
    }

    public interface OnElementChangedListener {
        void onElementChanged(DominateElement oldElement, DominateElement newElement);
    }

    private DominateElement mLastDominateElement;
    private OnElementCountChangedListener mOnElementCountChangedListener;
    private OnElementChangedListener mOnElementChangedListener;

    private Rect mContainerRect = new Rect();
    private int[] mContainerLocation = new int[2];

    public DominateContainer(Context context) {
        this(context, null);
    }

    public DominateContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DominateContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A click on empty container space hides the current element's bounds, but the element
        // stays current.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setElementBoundsVisibility(mLastDominateElement, DominateElement.GONE);
            }
        });
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        // addElement adds children through this method, so this check is what lets getElementAt
        // cast every child added that way.
        Verify.checkArgument(child instanceof DominateElement, "Unsupported element type.");
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    public <ELEMENT extends View & DominateElement> void addElement(final ELEMENT element) {
        // An index of -1 appends, so the new element is drawn on top and becomes the last child.
        addElement(element, -1);
    }

    public <ELEMENT extends View & DominateElement> void addElement(final ELEMENT element, int index) {
        ViewGroup.LayoutParams layoutParams = element.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        // addViewInLayout does not request a layout, hence the explicit requestLayout on the next
        // line.
        addViewInLayout(element, index, layoutParams);
        requestLayout();

        element.setDominateTabClickHandler(this);
        element.setDominateRemoveEventHandler(this);
        // The same Rect instance is handed to every element, so later onMeasure updates reach them
        // without being set again.
        element.setContainerRect(mContainerRect);

        onElementCheck(element);

        // Centering waits for a layout pass, because both measured sizes are 0 until the element
        // has been measured.
        ViewUtils.addOnGlobalLayoutListener(element, new Runnable() {
            @Override
            public void run() {
                // Integer division happens before the float conversion. Example: a container 1080
                // wide and an element 301 wide give 540 - 150 = 390.
                float realX = DominateContainer.this.getMeasuredWidth() / 2 - element.getMeasuredWidth() / 2;
                float realY = DominateContainer.this.getMeasuredHeight() / 2 - element.getMeasuredHeight() / 2;
                element.setPlaceX(realX);
                element.setPlaceY(realY);
            }
        });


        if (mOnElementCountChangedListener != null) {
            mOnElementCountChangedListener.onElementCountChanged(getElementCount());
        }
    }

    public int getElementCount() {
        return getChildCount();
    }

    public <ELEMENT extends View & DominateElement> void removeElement(ELEMENT element) {
        // After removal, the topmost remaining child becomes current. If the container is now
        // empty, current becomes null and the change listener receives null as the new element.
        removeViewInLayout(element);
        requestLayout();
        onElementCheck(getLastElement());

        if (mOnElementCountChangedListener != null) {
            mOnElementCountChangedListener.onElementCountChanged(getElementCount());
        }
    }

    public DominateElement getElementAt(int index) {
        return ((DominateElement) getChildAt(index));
    }

    public DominateElement getFirstElement() {
        // Returns null when the container is empty, instead of letting getChildAt do the lookup.
        return getElementCount() > 0 ? getElementAt(0) : null;
    }

    public DominateElement getLastElement() {
        return getElementCount() > 0 ? getElementAt(getElementCount() - 1) : null;
    }

    protected void setElementBoundsVisibility(DominateElement element, int visible) {
        if (element != null) {
            element.setBoundVisibility(visible);
        }
    }

    @Override
    public void onEventTabClick(BaseDominateElement element) {
        // bringChildToFront moves the element to the end of the child list, so it draws on top and
        // getLastElement now returns it.
        onElementCheck(element);
        if (mLastDominateElement != null) {
            bringChildToFront(element);
        }
    }

    /**
     * The old element's bounds are hidden before the new element's bounds are shown. If the same
     * element is passed again, it therefore ends with its bounds visible, and the listener is
     * still notified.
     */
    protected void onElementCheck(DominateElement element) {
        DominateElement oldElement = mLastDominateElement;
        setElementBoundsVisibility(oldElement, DominateElement.GONE);
        mLastDominateElement = element;
        setElementBoundsVisibility(mLastDominateElement, DominateElement.VISIBLE);

        if (mOnElementChangedListener != null) {
            mOnElementChangedListener.onElementChanged(oldElement, element);
        }
    }

    public DominateElement getCurrentElement() {
        return mLastDominateElement;
    }


    public void setOnElementCountChangedListener(OnElementCountChangedListener l) {
        mOnElementCountChangedListener = l;
    }

    public void setOnElementChangedListener(OnElementChangedListener l) {
        mOnElementChangedListener = l;
    }

    @Override
    public void onEventRemoveClick(BaseDominateElement element) {
        // The element's remove action ends up here. It goes through removeElement, so the
        // selection and count updates still happen.
        removeElement(element);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Left and top come from the window location; right and bottom add the measured size.
        // Example: location (0, 200) with size 1080x1500 gives (0, 200, 1080, 1700).
        getLocationInWindow(mContainerLocation);
        mContainerRect.set(mContainerLocation[0], mContainerLocation[1],
                mContainerLocation[0] + getMeasuredWidth(), mContainerLocation[1] + getMeasuredHeight());
    }

    /**
     * Returns the live instance shared with the elements, so changes made through it are seen by
     * every element.
     */
    public Rect getContainerRect() {
        return mContainerRect;
    }
}
