/*
 * Base fragment that inflates a layout id supplied by the subclass and binds ButterKnife views to
 * it. After the activity is created it runs initViews and then initData. On every resume and pause
 * it sends page open and page close events, keyed by getPageId and the class's simple name.
 * setLayoutId must be called before onCreateView, which inflates whatever id is stored.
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
import java.util.UUID;

/**
 * Fragment基类
 */
@Deprecated
public class DeprecatedBaseFragment extends Fragment {

    /**
     * Bound in onCreateView and released in onDestroyView, so bound views are only valid between
     * those two calls.
     */
    protected Unbinder unbinder;

    private int layoutId;

    private String pageName;

    /**
     * Null unless a subclass overrides it. The value is passed straight to the page open and close
     * events.
     */
    protected String getPageId() {
        return null;
    }

    protected void initViews() {
    }

    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    protected void initData() {
    }

    public DeprecatedBaseFragment() {
        new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are set up before data. Both run after onCreateView has bound the views.
        initViews();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageName == null) {
            getClass().getSimpleName();
        }
        // This close event pairs with the open event sent in onResume, using the same page id and
        // name.
        BuryingPointConstantUtils.pageClose(getActivity(), this, getPageId(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        String Id = UUID.randomUUID().toString();
        if (pageName == null) {
            getClass().getSimpleName();
        }
        BuryingPointConstantUtils.pageOpen(getActivity(), this, getPageId(), getClass().getSimpleName());

        long mLastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
