package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.os.control.Controls;
import com.talnora.os.ui.view.ChildContent;

/**
 * 页面栈: the container PageContainer puts every page into. The index page is always at the
 * bottom; the others are added on top through PageContainer.addFragment.
 */
public class StackFragment extends BaseFragment {

    /**
     * Id of the container the pages go into, distinct from PageContainer's own root (789456).
     */
    private static final int CHILD_CONTENT_ID = 789457;

    /**
     * This is set in getContentView, so it stays null until the view is made.
     */
    private ChildContent mChildContent;

    @Override
    protected View getContentView() {
        mChildContent = new ChildContent(mContext, CHILD_CONTENT_ID);
        return mChildContent;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        // "INDEX" stays below everything else; PageContainer's back key and result dispatch look
        // it up.
        getChildFragmentManager().beginTransaction()
                .add(CHILD_CONTENT_ID, new IndexFragment(), "INDEX").commit();
        // 10001 (account management, over the login page as the player's own route has it) and
        // 10002 (bind) open that page on top, once.
        int type = Controls.instance().getPlatformLoginType();
        // The type is reset to 0 before opening the page, so any later StackFragment shows only
        // the index page.
        if (type == 10001) {
            Controls.instance().setPlatformLoginType(0);
            startFragment(new LoginFragment(), "LOGIN");
            // LOGIN is added first, so backing out of account management lands on the login page.
            startFragment(new AccountManagerFragment(), "ACCOUNT_MANAGER");
        } else if (type == 10002) {
            Controls.instance().setPlatformLoginType(0);
            startFragment(new BindAccountFragment(), "BIND");
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 子页面的容器, whose id PageContainer.addFragment puts the pages into.
     */
    public ChildContent getChildFragment() {
        return mChildContent;
    }

    /**
     * 返回上一页
     */
    public void goBack() {
        // Pops only this fragment's child stack, asynchronously; with an empty stack nothing
        // happens.
        getChildFragmentManager().popBackStack();
    }

    /**
     * Returns to the page opened with tag, leaving it shown; does nothing when it is not in the
     * stack.
     */
    public void goBack(String tag) {
        // Flag 0 keeps the tagged entry; POP_BACK_STACK_INCLUSIVE would remove it as well.
        getChildFragmentManager().popBackStack(tag, 0);
    }
}
