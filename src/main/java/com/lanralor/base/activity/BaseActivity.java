/*
 * Builds every screen on a shared frame from activity_base: a title bar bound on its own, and a
 * content area into which the subclass's binding is inflated. The binding class is found by
 * reflection from the subclass's type argument and inflated attached to fl_content. The title
 * bar's back icon and the system back both go through one dispatcher callback, which first asks
 * onHandleOnBackPressed. One progress dialog is created on demand, reused, and dropped on destroy.
 */
package com.lanralor.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ClickUtils;
import com.lanralor.base.R;
import com.lanralor.base.databinding.ActionBarBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of every screen: a title bar on top and, under it, the binding named by the type argument,
 * which this class inflates itself. initView runs before onEvent, so views are set before their
 * listeners are bound.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    /**
     * Set in onCreate just before initView, so it is usable from initView onward and null before
     * onCreate.
     */
    protected VB mBinding;
    protected View mFlRoot;
    protected ActionBarBinding mActionBar;
    protected View mIvLeftBack;
    protected TextView mTvRightSubTitle;
    protected View vsRightTvMenu;
    /**
     * Created by the first showLoadingDialog and reused afterwards; hideDialogForce clears it.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mFlRoot = findViewById(R.id.fl_root);
        mActionBar = ActionBarBinding.bind(findViewById(R.id.fl_action_bar));
        mIvLeftBack = mActionBar.ivLeftBack;
        mTvRightSubTitle = mActionBar.tvRightSubTitle;
        vsRightTvMenu = mActionBar.vsRightTvMenu;
        // The content binding is attached to fl_content, so its root takes that container's layout
        // params.
        mBinding = inflateBinding(findViewById(R.id.fl_content));
        // The back icon goes through the dispatcher rather than calling finish, so it passes the
        // same onHandleOnBackPressed check as the system back.
        click(mIvLeftBack, v -> getOnBackPressedDispatcher().onBackPressed());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!onHandleOnBackPressed()) {
                    // Disabling first keeps the dispatcher from calling this same callback again
                    // in a loop; re-enabling makes the next back press get checked again.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
        initView();
        onEvent();
    }

    @SuppressWarnings("unchecked")
    private VB inflateBinding(ViewGroup parent) {
        // Walks up the class chain to BaseActivity. For example, QrCodeActivity's generic
        // superclass is plain SimplePageActivity, which has no type argument, so the loop steps to
        // SimplePageActivity and finds BaseActivity<ActivitySimplePageBinding> there.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first type argument is read; a type variable is not a Class, so it is
                // skipped and the walk goes on.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean)
                        // with attach true; the receiver is null because the method is static.
                        return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class,
                                ViewGroup.class, boolean.class).invoke(null, getLayoutInflater(), parent, true);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot inflate " + arg, e);
                    }
                }
            }
        }
        // Reached when no class up to BaseActivity names a concrete ViewBinding, for example a
        // subclass of a raw BaseActivity.
        throw new IllegalStateException(getClass() + " names no ViewBinding type");
    }

    public abstract void initView();

    public abstract void onEvent();

    /** Returns true when the screen consumed back; otherwise back goes on as usual. */
    public boolean onHandleOnBackPressed() {
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mActionBar is set in onCreate, so calling this before then throws NullPointerException.
        mActionBar.tvTitle.setText(title);
    }

    public void showRightTv(boolean show) {
        vsRightTvMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightTvText(String text) {
        mTvRightSubTitle.setText(text);
    }

    public void setRightTvTextSize(int sp) {
        // The size is read in scaled pixels, so it follows the user's font scale.
        mTvRightSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void click(View view, View.OnClickListener listener) {
        // Single debouncing drops quick repeated taps on the same view.
        ClickUtils.applySingleDebouncing(view, listener);
    }

    public void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void showLoadingDialog(String msg) {
        // Does nothing once the activity is finishing, so no dialog opens over a screen that is
        // closing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        // A null or empty message falls back to the shared common_loading text.
        loadingDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
        loadingDialog.show();
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideDialogForce() {
        hideDialog();
        // Dropping the reference makes the next showLoadingDialog build a new dialog.
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses before super.onDestroy so the dialog is not left on the window of a destroyed
        // activity.
        hideDialogForce();
        super.onDestroy();
    }
}
