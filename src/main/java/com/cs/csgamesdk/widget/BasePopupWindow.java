package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Base of the SDK's popups: the constructor inflates the layout, finds the views, sets the
 * listeners and fills the data, in that order, with views and layouts named as resources.
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    public BasePopupWindow(Context context, int width) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    public abstract void loadViewLayout();

    public abstract void findViewById();

    public abstract void setListener();

    public abstract void processLogic();

    public void setContentView(String layoutName) {
        setContentView(LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layoutName), null));
    }

    public View findViewById(String idName) {
        return getContentView().findViewById(ResourceUtil.getId(mContext, idName));
    }
}
