/*
 * Turns annotations on a subclass into a ready dialog window. onCreate sets the @Content layout.
 * It then walks the class chain from the runtime class up to, but not including, AbsDialog, so
 * each level's @ViewField fields get their views and its @Click and @CheckedChange methods become
 * listeners. Next it sizes the window and last calls initViews, by which point all fields are
 * filled. Handler methods are called by reflection, so a @Click method must take one View, and a
 * @CheckedChange method must take a CompoundButton and a boolean.
 */
package com.cs.csgamesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.annotations.CheckedChange;
import com.cs.csgamesdk.util.annotations.Click;
import com.cs.csgamesdk.util.annotations.Content;
import com.cs.csgamesdk.util.annotations.ViewField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the login pages. On create it inflates the @Content layout, fills the @ViewField fields,
 * binds the @Click and @CheckedChange methods by view id name, sizes the window to widthScale
 * times 324dp and calls initViews.
 */
public abstract class AbsDialog extends Dialog {
    /**
     * Combined with widthScale and the screen density in onCreate to give the window width in
     * pixels.
     */
    protected static final float BASE_WIDTH_DP = 324f;
    private final float widthScale;

    public AbsDialog(Context context, float widthScale) {
        super(context);
        this.widthScale = widthScale;
    }

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        Content content = getClass().getAnnotation(Content.class);
        if (content != null) {
            setContentView(ResourceUtil.getLayoutId(context, content.value()));
        }
        // Binding needs the layout in place, because find searches the dialog's content views.
        try {
            // Subclass levels are bound before their superclasses. If two levels bind the same
            // view id, the superclass listener is set last and replaces the other.
            for (Class<?> c = getClass(); c != AbsDialog.class; c = c.getSuperclass()) {
                bind(c);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, widthScale 1.0 on a density 3.0 screen gives 324 × 1.0 × 3.0 = 972 px;
            // the cast drops any fraction.
            lp.width = (int) (BASE_WIDTH_DP * widthScale * context.getResources().getDisplayMetrics().density);
            window.setAttributes(lp);
        }
        // Runs last so that subclasses see their annotated fields already set.
        initViews();
    }

    private View find(String idName) {
        int id = ResourceUtil.getId(getContext(), idName);
        // An id lookup of 0 yields null, so an unknown name leaves the field null and binds no
        // listener.
        return id == 0 ? null : findViewById(id);
    }

    private void bind(Class<?> c) throws IllegalAccessException {
        for (Field field : c.getDeclaredFields()) {
            ViewField viewField = field.getAnnotation(ViewField.class);
            if (viewField != null) {
                field.setAccessible(true);
                // The field is written even when the view is missing, which sets it to null.
                field.set(this, find(viewField.value()));
            }
        }
        for (final Method method : c.getDeclaredMethods()) {
            // Allows private handler methods to be invoked from the listeners.
            method.setAccessible(true);
            Click click = method.getAnnotation(Click.class);
            if (click != null) {
                for (String idName : click.value()) {
                    View view = find(idName);
                    if (view != null) {
                        view.setOnClickListener(v -> invoke(method, v));
                    }
                }
            }
            CheckedChange checkedChange = method.getAnnotation(CheckedChange.class);
            if (checkedChange != null) {
                View view = find(checkedChange.value());
                // The instanceof check also rules out a missing view, so non-checkable or absent
                // views get no listener.
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener((b, isChecked) -> invoke(method, b, isChecked));
                }
            }
        }
    }

    /**
     * Any reflective failure, including an exception thrown inside the handler itself, is rethrown
     * as an IllegalStateException on the UI thread.
     */
    private void invoke(Method method, Object... args) {
        try {
            method.invoke(this, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
