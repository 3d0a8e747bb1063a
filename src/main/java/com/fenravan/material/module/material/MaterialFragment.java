/*
 * Drives the material library screen: a two-page ViewPager with an image-text list and an article
 * list, header tabs and a title tap that act on those pages, and a tag filter panel that slides
 * down over the content. MaterialPresent fetches the labels and the posting permission; its
 * callbacks fill the tag layout and show or hide the add button. Tag child i is read as
 * mLabels.get(i) throughout. Confirming the filter posts the chosen label ids on the default
 * EventBus. onStart, onHiddenChanged and the editor result each refresh data.
 */
package com.fenravan.material.module.material;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpFragment;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.material.Label;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.module.material.article.ArticleFragment;
import com.fenravan.material.module.material.edit.EditMaterialActivityActivity;
import com.fenravan.material.module.material.imagetext.ImageTextFragment;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.view.FlowTagLayout;
import com.fenravan.material.view.MaxHeightView;
import com.melmenia.utils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MaterialFragment extends BaseMvpFragment<MaterialPresent> implements MaterialView {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.flowTagLayout)
    FlowTagLayout mFlowTagLayout;
    @BindView(R.id.max_height_view)
    MaxHeightView maxHeightView;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_material_tab)
    TextView tvMaterialTab;
    @BindView(R.id.tv_article_tab)
    TextView tvArticleTab;
    @BindView(R.id.img_right_first)
    ImageView imgRightFirst;
    @BindView(R.id.img_right_second)
    ImageView imgRightSecond;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.filter_mask)
    View filterMask;
    @BindView(R.id.tool_bar_mask)
    View toolBarMask;
    /**
     * Created in the constructor; initView attaches this fragment as its view before any request
     * is made.
     */
    private MaterialPresent mMaterialPresent;

    /**
     * Labels from the last label response that carried data; onLabelDataResult replaces the whole
     * list and does not merge.
     */
    private List<Label> mLabels = new ArrayList<>();
    /**
     * Label names in the same order as mLabels, handed to the tag layout.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Ids confirmed by the last tap on the sure button; filter() restores the tag selection from
     * this list each time the panel opens, so selections that were never confirmed are dropped.
     */
    private ArrayList<Integer> mLabelIds = new ArrayList<>();
    private ImageTextFragment mImageTextFragment;
    private ArticleFragment mArticleFragment;
    private List<Fragment> mFragmentList;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Request code for the editor opened from the add button; onActivityResult acts only on this
     * code together with RESULT_OK.
     */
    private final int MATERIAL_SEND = 101;
    Unbinder unbinder;
    public MaterialFragment() {
        mMaterialPresent = new MaterialPresent();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.material_fragment;
    }

    /**
     * Order matters for initViewPager, which needs the list built by initFragment; the other steps
     * set listeners or start requests.
     */
    @Override
    protected void initView() {
        mMaterialPresent.mView = this;
        setToolBar();
        initTab();
        initLabel();
        checkLimit();
        initFragment();
        initViewPager();


    }

    private void setToolBar() {
        title.setText("素材库");
        // Tapping the title refreshes whichever page is showing: page 0 is the image-text list,
        // and any other page is the article list.
        RxView.clicks(title).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(click -> {
            if (viewPager.getCurrentItem() == 0) {
                mImageTextFragment.toRefresh();
            } else {
                mArticleFragment.toRefresh();
            }



        });
    }

    private void checkLimit() {
        mMaterialPresent.checkLimit();
    }

    private void initLabel() {


        mMaterialPresent.getLabel();

        mFlowTagLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void tagClick(int position) {

                // Toggles the tapped tag and copies its new state into the matching label, because
                // the sure button reads the selection from mLabels and not from the views.
                mFlowTagLayout.getChildAt(position).setSelected(!mFlowTagLayout.getChildAt(position).isSelected());
                mLabels.get(position).setSelect(mFlowTagLayout.getChildAt(position).isSelected());
                if (mFlowTagLayout.getChildAt(position).isSelected()) {
                    mFlowTagLayout.getChildAt(position).setBackground(getActivity()
                            .getResources().getDrawable(R.drawable.tag_select_bg));
                    ((TextView) mFlowTagLayout.getChildAt(position).findViewById(R.id
                            .item_text)).setTextColor(getActivity().getResources().getColor
                            (R.color.white));
                } else {
                    mFlowTagLayout.getChildAt(position).setBackground(getActivity()
                            .getResources().getDrawable(R.drawable.tag_normal_bg));
                    ((TextView) mFlowTagLayout.getChildAt(position).findViewById(R.id
                            .item_text)).setTextColor(getActivity().getResources().getColor
                            (R.color.c777777));


                }


            }
        });
        // Reset clears only the shown selection and the label flags; mLabelIds keeps the last
        // confirmed ids until sure is tapped, and reopening the panel brings them back.
        RxView.clicks(tvReset).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            for (int i = 0; i < mLabels.size(); i++) {

                mFlowTagLayout.getChildAt(i).setSelected(false);
                mLabels.get(i).setSelect(false);
                mFlowTagLayout.getChildAt(i).setBackground(getActivity()
                        .getResources().getDrawable(R.drawable.tag_normal_bg));
                ((TextView) mFlowTagLayout.getChildAt(i).findViewById(R.id
                        .item_text)).setTextColor(getActivity().getResources().getColor
                        (R.color.c777777));

            }
        });
        RxView.clicks(filterMask).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            toHide();
        });

        RxView.clicks(toolBarMask).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            toHide();
        });
        // Rebuilds mLabelIds from the label flags. For example, labels with ids 3, 7 and 9 where
        // only 7 and 9 are selected give [7, 9]; that list is posted and the panel closes. With
        // nothing selected, an empty list is posted.
        RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            mLabelIds.clear();
            for (int i = 0; i < mLabels.size(); i++) {
                if (mLabels.get(i).isSelect()) {
                    mLabelIds.add(mLabels.get(i).getLabel_id());
                }
            }
            EventBus.getDefault().post(mLabelIds);
            toHide();
        });

        // Integer division truncates before the doubling. For example, with a screen height of
        // 1920 and 144 from dip2px: 1776 / 5 = 355, and 355 * 2 = 710.
        maxHeightView.setMinimumHeight((ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.dip2px(getContext(), 48)) / 5 * 2);


    }

    private void initTab() {
        RxView.clicks(tvMaterialTab).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(click -> {
            viewPager.setCurrentItem(0);
        });
        RxView.clicks(tvArticleTab).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(click -> {
            viewPager.setCurrentItem(1);
        });

        // Opens the filter panel; taps within 500 ms of the first one are dropped.
        RxView.clicks(imgRightFirst).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            filter();

        });
        // The editor gets position -1, and its result comes back through onActivityResult under
        // MATERIAL_SEND.
        RxView.clicks(imgRightSecond).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(click -> {
            Intent intent = new Intent(getActivity(), EditMaterialActivityActivity.class);
            intent.putExtra("position", -1);
            startActivityForResult(intent, MATERIAL_SEND);
        });

    }

    /**
     * Before the panel shows, every tag is reset and then only labels whose id is in mLabelIds are
     * selected again, so the panel shows the last confirmed filter. The match is a nested scan
     * over ids times labels.
     */
    private void filter() {
        for (int i = 0; i < mLabels.size(); i++) {
            mLabels.get(i).setSelect(false);
            mFlowTagLayout.getChildAt(i).setSelected(false);
            mFlowTagLayout.getChildAt(i).setBackground(getActivity().getResources().getDrawable
                    (R.drawable.tag_normal_bg));
            ((TextView) mFlowTagLayout.getChildAt(i).findViewById(R.id.item_text)).setTextColor(getActivity().getResources
                    ().getColor(R.color.c777777));
        }
        for (int i = 0; i < mLabelIds.size(); i++) {

            for (int j = 0; j < mLabels.size(); j++) {
                if (mLabels.get(j).getLabel_id() == mLabelIds.get(i)) {
                    mLabels.get(j).setSelect(true);
                    mFlowTagLayout.getChildAt(j).setSelected(true);
                    mFlowTagLayout.getChildAt(j).setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.tag_select_bg));
                    ((TextView) mFlowTagLayout.getChildAt(j).findViewById(R.id.item_text))
                            .setTextColor(getActivity().getResources().getColor(R.color
                                    .white));

                }
            }

        }
        AnimationSet animationSet = new AnimationSet(true);
        // Slides the panel from one full height of its own above its place (-1) down to its place
        // (0) over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);

        translateAnimation.setDuration(300);
        // 设置保持动画最后的状态
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        maxHeightView.startAnimation(animationSet);
        maxHeightView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.filter_mask_show);
        // Both masks are made visible and faded in with the same show animation loaded from
        // resources.
        toolBarMask.setVisibility(View.VISIBLE);
        filterMask.startAnimation(animation);
        toolBarMask.startAnimation(animation);
        filterMask.setVisibility(View.VISIBLE);

    }

    private void toHide() {
        AnimationSet animationSet = new AnimationSet(true);
        // The reverse slide moves the panel from its place up by its own height; visibility
        // changes only once the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF
                , 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);

        translateAnimation.setDuration(300);
        // 设置保持动画最后的状态
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        maxHeightView.startAnimation(animationSet);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.filter_mask_hide);
        filterMask.startAnimation(animation);
        toolBarMask.startAnimation(animation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the kept end state before setting GONE lets the next filter() start
                // from an untransformed view; all three views hide together.
                maxHeightView.clearAnimation();
                filterMask.clearAnimation();
                toolBarMask.clearAnimation();
                maxHeightView.setVisibility(View.GONE);
                toolBarMask.setVisibility(View.GONE);
                filterMask.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Page order is fixed here, with index 0 for image-text and index 1 for articles; the title
     * tap, the tabs and setToolBarRight all depend on it.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mArticleFragment = new ArticleFragment();
        mImageTextFragment = new ImageTextFragment();
        mFragmentList.add(mImageTextFragment);
        mFragmentList.add(mArticleFragment);
    }

    private void initViewPager() {
        // The child fragment manager ties the pages to this fragment's lifecycle.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mFragmentList, null);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setToolBarRight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * llRight is visible only on page 0, and viewLeft and viewRight are switched so that exactly
     * one of them shows.
     */
    private void setToolBarRight(int position) {
        if (position == 0) {
            viewLeft.setVisibility(View.VISIBLE);
            viewRight.setVisibility(View.GONE);
            llRight.setVisibility(View.VISIBLE);
        } else {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.GONE);
        }


    }

    @Override
    public void onLabelDataResult(BaseResult<List<Label>> result) {
        mDataList.clear();
        // Labels and names are rebuilt only when the response carries data. On a null result or
        // null data, the names list stays empty while mLabels keeps the old list.
        if (result != null && result.getData() != null) {
            mLabels = result.getData();

            for (int i = 0; i < mLabels.size(); i++) {
                mDataList.add(mLabels.get(i).getLabel_name());
            }
        }
        // Guards against a response that arrives after onDestroyView has unbound the views.
        if (mFlowTagLayout != null) {
            mFlowTagLayout.addTags(mDataList);
        }
    }

    @Override
    public void onCheckMaterialLimitResult(BaseResult<Limit> result) {

        // A null result, or one with null data, hides the add button.
        if (result == null || result.getData() == null || result.getData().getHas_power() != 1) {
            imgRightSecond.setVisibility(View.GONE);

        } else {
            imgRightSecond.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Switches to page 0 whenever the image-text fragment exists; the list is refreshed only when
     * its mIsFirst flag is set.
     */
    public void toRefreshMaterial() {
        if (mImageTextFragment != null) {
            if (mImageTextFragment.mIsFirst) {
                viewPager.setCurrentItem(0);
                mImageTextFragment.toRefresh();
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an editor opened with MATERIAL_SEND and finished with RESULT_OK adds its returned
        // material to the image-text page.
        if (requestCode == MATERIAL_SEND && resultCode == Activity.RESULT_OK) {
            Material material = data.getParcelableExtra("material");
            mImageTextFragment.addMaterial(material);


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // checkLimit runs on every start; when the refresh_material flag is set, a second limit
        // check, a label reload and page refreshes follow.
        mMaterialPresent.checkLimit();
        if (SaveSharedPreferences.getBoolean(getActivity(), "refresh_material", false)) {
            // The flag is cleared first, so each time it is set the refresh runs once, on the next
            // start only.
            SaveSharedPreferences.save(getActivity(), "refresh_material", false);
            mMaterialPresent.checkLimit();
            mMaterialPresent.getLabel();
            if (mImageTextFragment != null) {
                if (mImageTextFragment.mIsFirst) {
                    viewPager.setCurrentItem(0);
                    mImageTextFragment.toRefresh();
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
            // The article page is refreshed only when its mIsFirst is set; the view is not
            // switched to it.
            if (mArticleFragment != null) {
                if (mArticleFragment.mIsFirst) {
                    mArticleFragment.toRefresh();
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reloads both the labels and the limit.
        if (!hidden) {
            mMaterialPresent.getLabel();
            mMaterialPresent.checkLimit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding is kept in unbinder and released in onDestroyView.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the bound views, which is why onLabelDataResult checks mFlowTagLayout
        // for null.
        unbinder.unbind();
    }
}
