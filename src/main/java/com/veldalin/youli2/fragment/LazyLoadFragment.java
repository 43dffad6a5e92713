/*
 * Tracks whether a fragment is really visible to the user. View creation, hidden state, the
 * ViewPager user-visible hint, resume and pause, and the parent's visibility all feed one
 * onVisibilityChanged path. That path runs onFirstLoad once per view lifetime and onPageShown or
 * onPageHidden, which send analytics page events. It then passes the change on to child
 * LazyLoadFragments. Subclasses supply the layout id and initViews, and newFragment builds
 * instances carrying two string arguments.
 */
package com.veldalin.youli2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranero.buryingpoint.BuryingPointConstantUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class LazyLoadFragment extends Fragment {

    protected Unbinder unbinder;

    /**
     * Inflated only once. Later onCreateView calls rebind ButterKnife and rerun initViews on the
     * same view object.
     */
    protected View rootView = null;

    /**
     * When null, getPageName falls back to the class's simple name.
     */
    private String pageName;

    /**
     * 是否是第一次加载
     */
    private boolean firstLoad = true;
    /**
     * view是否创建
     */
    private boolean viewCreated = false;
    /**
     * 是否对用户可见
     */
    protected boolean visibleToUser = false;

    public LazyLoadFragment() {
        new ArrayList<>();
        getClass().getSimpleName();
    }

    /**
     * 通知子 fragment改变对用户的可见性
     */
    private void dispatchVisibilityToChildren(boolean visibleToUser) {
        // Only children that are LazyLoadFragments, not hidden and with a true user-visible hint
        // receive the change. Each child still rechecks its parent's visibility.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment f : fragments) {
                if (f instanceof LazyLoadFragment
                        && !f.isHidden()
                        && f.getUserVisibleHint()) {
                    ((LazyLoadFragment) f).onVisibilityChanged(visibleToUser);
                }
            }
        }
    }

    /**
     * A show is refused while the parent LazyLoadFragment is invisible. Calls that repeat the
     * current value return early, so overlapping signals such as a hint change and a resume fire
     * the callbacks only once.
     */
    private void onVisibilityChanged(boolean visibleToUser) {
        if (visibleToUser) {
            if (isParentInvisible()) {
                return;
            }
        }

        if (this.visibleToUser == visibleToUser) {
            return;
        }

        // The field is set before children are notified, so their isParentInvisible check already
        // sees this fragment as visible.
        this.visibleToUser = visibleToUser;

        // On show the order is first load, then page shown, then children. On hide, children are
        // hidden before this page, so child close events precede the parent's.
        if (this.visibleToUser) {
            //第一次加载
            if (firstLoad) {
                firstLoad = false;
                onFirstLoad();
            }
            //加载过了
            onPageShown();

            //通知子Fragment 父类：可见
            dispatchVisibilityToChildren(true);
        } else {
            //通知子Fragment 父类：不可见
            dispatchVisibilityToChildren(false);

            onPageHidden();
        }
    }

    private boolean isParentInvisible() {
        Fragment parentFragment = getParentFragment();
        // No parent, or a parent that is not a LazyLoadFragment, counts as visible.
        if (parentFragment instanceof LazyLoadFragment) {
            LazyLoadFragment parent = (LazyLoadFragment) parentFragment;
            return !parent.isVisibleToUser();
        }
        return false;
    }

    private boolean isVisibleToUser() {
        return visibleToUser;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected String getPageId() {
        return null;
    }

    /**
     * Reflection needs a public no-argument constructor. If instantiation fails, the error is
     * logged and null is returned. The arguments are stored under "param1" and "param2".
     */
    public static <T extends LazyLoadFragment> T newFragment(Class<T> clz, String param1, String param2) {
        T fragment = null;
        try {
            fragment = clz.newInstance();
            Bundle args = new Bundle();
            args.putString("param1", param1);
            args.putString("param2", param2);
            fragment.setArguments(args);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public String getPageName() {
        return pageName == null ? getClass().getSimpleName() : pageName;
    }

    public void onFirstLoad() {

    }

    public void onPageHidden() {
        BuryingPointConstantUtils.onPageEnd(getPageName());
        BuryingPointConstantUtils.pageClose(getActivity(), this, getPageId(), getClass().getSimpleName());
    }

    public void onPageShown() {
        BuryingPointConstantUtils.onPageStart(getPageName());
        String Id = UUID.randomUUID().toString();
        BuryingPointConstantUtils.pageOpen(getActivity(), this, getPageId(), getClass().getSimpleName());
        long mLastClickTime = System.currentTimeMillis();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewCreated turns true here rather than in onCreateView. The first visibility dispatch
        // happens only if the fragment is not hidden and its hint is true.
        viewCreated = true;

        if (!isHidden() && getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            String mParam3 = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // firstLoad is reset so that a recreated view triggers onFirstLoad again.
        viewCreated = false;
        firstLoad = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction maps directly to becoming visible or
        // invisible.
        if (hidden) {
            onVisibilityChanged(false);
        } else {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //子Fragment 并非viewPager的Fragment 返回键返回时通过此处通知开发者父类：不可见
        if (visibleToUser && getUserVisibleHint()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While firstLoad is still true, the first show is left to onActivityCreated. After
        // returning from another screen, pause has already cleared visibleToUser, so resume calls
        // onPageShown again without onFirstLoad.
        if (!firstLoad && !isHidden() && !visibleToUser && getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view exists, super only records the hint. onActivityCreated reads it later
        // through getUserVisibleHint.
        if (viewCreated) {
            //对于 viewPager 适配的 fragment（ 监听生命周期）
            if (isVisibleToUser && !visibleToUser) {// 由不可见变为可见
                onVisibilityChanged(true);
            } else if (!isVisibleToUser && visibleToUser) {// 由可见变为不可见
                onVisibilityChanged(false);
            }
        }
    }
}
