/*
 * Shows the user's chosen agent (avatar, level name, name) and opens the settings, collection,
 * create and notice screens when their rows are tapped. initView first shows the profile cached
 * under "user_info". onStart, and each return to visibility, ask MinePresent for a fresh profile,
 * which arrives in onGetUserInfoResult. That callback moves the previously chosen agent to the
 * front of the new agent list, redraws the header and stores the profile back under the same key,
 * so the cache and the screen stay in step. Missing data falls back to a default avatar, an empty
 * level and a default name.
 */
package com.fenravan.material.module.mine;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpFragment;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.module.mine.collection.CollectionActivity;
import com.fenravan.material.module.mine.create.CreateActivity;
import com.fenravan.material.module.mine.notice.NoticeActivity;
import com.fenravan.material.module.mine.setting.SettingActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.view.AvatarImageView;

import java.util.concurrent.TimeUnit;

/**
 * <p>我的 </p>
 */
public class MineFragment extends BaseMvpFragment<MinePresent> implements MineView {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.avatar)
    AvatarImageView avatar;
    @BindView(R.id.collect)
    LinearLayout collect;
    @BindView(R.id.create)
    LinearLayout create;
    @BindView(R.id.notice)
    LinearLayout notice;
    @BindView(R.id.mine_bg)
    ImageView mineBg;
    /**
     * Created in initView; onStart and onHiddenChanged call it, so initView must have run before
     * either, or this is still null.
     */
    private MinePresent mMinePresent;
    /**
     * Profile on screen: the cached copy at first, then each network result, which is also written
     * back to the cache.
     */
    private LoginInfo mLoginInfo;
    /**
     * Cached profile read again on each result, used only to find which agent was chosen before
     * the refresh.
     */
    private LoginInfo mLoginInfoCopy;

    @Override
    protected int getLayoutResource() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView() {
        // mView is set by hand before any request, since the presenter's subscriber reports
        // results through it.
        mMinePresent = new MinePresent();
        mMinePresent.mView = this;
        avatar.setType(0);
        initClick();
        // Shows the cached profile at once; the request from onStart later replaces it.
        setUserInfo();
    }

    /**
     * Each row passes only the first click in any 500 ms window, so a quick double tap opens one
     * activity, not two.
     */
    private void initClick() {
        RxView.clicks(llRight).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o ->
                startActivity(new Intent(getActivity(), SettingActivity.class)));
        RxView.clicks(avatar).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
        });
        RxView.clicks(collect).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o ->
                startActivity(new Intent(getActivity(), CollectionActivity.class)));
        RxView.clicks(create).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o ->
                startActivity(new Intent(getActivity(), CreateActivity.class)));
        RxView.clicks(notice).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o ->
                startActivity(new Intent(getActivity(), NoticeActivity.class)));

    }

    /**
     * 初始化我的用户信息
     */
    private void setUserInfo() {
        // When this yields null, the else branch below shows the default values.
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences.getString(getActivity(),
                "user_info"), LoginInfo.class);
        // Cached data with an agent list but no chosen agent falls through to the default branch.
        if (mLoginInfo != null && mLoginInfo.getAgent() != null && mLoginInfo.getChoseAgent() != null) {
            // Without an avatar address the request gets an empty source; the default drawable is
            // both placeholder and error image, so that drawable backs either case.
            if (mLoginInfo.getChoseAgent().getAgent_avatar() != null) {
                Glide.with(this).load(mLoginInfo.getChoseAgent().getAgent_avatar()).apply
                        (new RequestOptions().placeholder
                                (R.drawable.pic_gerenzhongxin).error(R.drawable
                                .pic_gerenzhongxin)).into(avatar);
            } else {
                Glide.with(this).load("").apply
                        (new RequestOptions().placeholder
                                (R.drawable.pic_gerenzhongxin).error(R.drawable
                                .pic_gerenzhongxin)).into(avatar);
            }
            // A missing level name clears the label; a missing agent name shows the default
            // user-name text instead.
            if (mLoginInfo.getChoseAgent().getAgent_level_name() != null) {
                level.setText(mLoginInfo.getChoseAgent().getAgent_level_name());
            } else {
                level.setText("");
            }
            if (mLoginInfo.getChoseAgent().getAgent_name() != null) {
                name.setText(mLoginInfo.getChoseAgent().getAgent_name());
            } else {
                name.setText("用户名");
            }
        } else {
            // No cached profile, no agent list or no chosen agent: default avatar, empty level,
            // default name.
            Glide.with(this).load("").apply
                    (new RequestOptions().placeholder
                            (R.drawable.pic_gerenzhongxin).error(R.drawable
                            .pic_gerenzhongxin)).into(avatar);
            level.setText("");
            name.setText("用户名");
        }
        // The background is given no address, only the same drawable as placeholder and error
        // image.
        Glide.with(this).load("").apply
                (new RequestOptions().placeholder
                        (R.drawable.pic_gerenzhongxinbackground).error(R.drawable
                        .pic_gerenzhongxinbackground)).into(mineBg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests a fresh profile on every start; the answer comes back through
        // onGetUserInfoResult.
        mMinePresent.getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only when the fragment becomes visible again, not when it is being hidden.
        if (!hidden) {
            mMinePresent.getUserInfo();
        }
    }

    @Override
    public void onGetUserInfoResult(LoginInfo result) {
        mLoginInfo = result;
        // Read before the save at the end of this method, so it still holds the choice from the
        // last stored profile.
        mLoginInfoCopy = new Gson().fromJson(SaveSharedPreferences.getString(getActivity(),
                "user_info"), LoginInfo.class);
        if (mLoginInfo != null && mLoginInfo.getAgent() != null && mLoginInfoCopy != null
                && mLoginInfoCopy.getChoseAgent() != null) {
            // Agents are matched by getAdmin_id(); the loop stops at the first match, so with
            // duplicate ids only the first one is moved.
            for (int i = 0; i < mLoginInfo.getAgent().size(); i++) {
                if (mLoginInfo.getAgent().get(i).getAdmin_id() == mLoginInfoCopy.getChoseAgent()
                        .getAdmin_id()) {
                    mLoginInfo.getAgent().get(i).setChose(true);
                    // Insert, then remove the shifted original: with agents [A, B, C] and a match
                    // at i = 2, add(0, C) gives [C, A, B, C], the old C moves to index 3 = i + 1,
                    // and remove(3) leaves [C, A, B]. A match at i = 0 leaves the order unchanged
                    // but still sets the flag.
                    mLoginInfo.getAgent().add(0, mLoginInfo.getAgent().get(i));
                    mLoginInfo.getAgent().remove(i + 1);
                    break;
                }
            }
        }
        // The header uses the result's own chosen agent, not the cached one; the reordering above
        // changes only the agent list.
        if (mLoginInfo != null && mLoginInfo.getAgent() != null && mLoginInfo.getChoseAgent() !=
                null) {
            if (mLoginInfo.getChoseAgent().getAgent_avatar() != null) {
                Glide.with(this).load(mLoginInfo.getChoseAgent().getAgent_avatar()).apply
                        (new RequestOptions().placeholder
                                (R.drawable.pic_gerenzhongxin).error(R.drawable
                                .pic_gerenzhongxin)).into(avatar);
            } else {
                Glide.with(this).load("").apply
                        (new RequestOptions().placeholder
                                (R.drawable.pic_gerenzhongxin).error(R.drawable
                                .pic_gerenzhongxin)).into(avatar);
            }
            if (mLoginInfo.getChoseAgent().getAgent_level_name() != null) {
                level.setText(mLoginInfo.getChoseAgent().getAgent_level_name());
            } else {
                level.setText("");
            }
            if (mLoginInfo.getChoseAgent().getAgent_name() != null) {
                name.setText(mLoginInfo.getChoseAgent().getAgent_name());
            } else {
                name.setText("用户名");
            }
        } else {
            Glide.with(this).load("").apply
                    (new RequestOptions().placeholder
                            (R.drawable.pic_gerenzhongxin).error(R.drawable
                            .pic_gerenzhongxin)).into(avatar);
            level.setText("");
            name.setText("用户名");
        }
        Glide.with(this).load("").apply
                (new RequestOptions().placeholder
                        (R.drawable.pic_gerenzhongxinbackground).error(R.drawable
                        .pic_gerenzhongxinbackground)).into(mineBg);
        // Saves the reordered list with its chose flag, so the next setUserInfo and the next
        // result both start from this choice.
        SaveSharedPreferences.save(getActivity(), "user_info", new Gson().toJson
                (mLoginInfo));
    }

}
