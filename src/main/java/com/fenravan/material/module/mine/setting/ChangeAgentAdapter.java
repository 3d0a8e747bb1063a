/*
 * Binds one agent row: avatar, company, product line, and a selection control whose look depends
 * on the type given at construction. Type 0 hides the text label and shows a check image only on
 * the chosen agent. Any other type shows a label that marks the chosen agent as current and offers
 * a switch on the other rows.
 */
package com.fenravan.material.module.mine.setting;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenravan.material.R;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.view.AvatarImageView;

import java.util.List;

public class ChangeAgentAdapter extends BaseQuickAdapter<Agent, BaseViewHolder> {
    /**
     * 0 selects the check-mark style and any other value selects the label style; SettingActivity
     * passes 1.
     */
    private int mType;

    public ChangeAgentAdapter(Activity context, int layoutResId, @Nullable List<Agent> data, int type) {
        super(layoutResId, data);
        mContext = context;
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Agent item) {
        AvatarImageView avatar = helper.getView(R.id.avatar);
        // Placeholder and error use the same drawable, so a row whose avatar cannot load still
        // shows the default picture.
        Glide.with(mContext).load(item.getAgent_avatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_dongtaitouxiang)
                        .error(R.drawable.pic_dongtaitouxiang)
                )
                .into(avatar);
        // setGone(id, true) shows the view and false hides it.
        if (mType == 0) {
            helper.setGone(R.id.tv_change_team, false);
            if (item.isChose()) {
                helper.setGone(R.id.img_change_team, true);
                helper.setBackgroundRes(R.id.img_change_team,R.drawable.icon_selected);
            } else {
                helper.setGone(R.id.img_change_team, false);
            }
        } else {
            // The chosen agent gets the current-state label in dark grey with the image hidden;
            // other agents get a blue switch label with the image shown.
            if (item.isChose()) {
                helper.setText(R.id.tv_change_team,"当前状态");
                helper.setTextColor(R.id.tv_change_team,mContext.getResources().getColor(R.color.c333333));
                helper.setGone(R.id.img_change_team, false);
            } else {
                helper.setText(R.id.tv_change_team,"切换团队");
                helper.setTextColor(R.id.tv_change_team,mContext.getResources().getColor(R.color.c4787F2));
                helper.setGone(R.id.img_change_team, true);
            }
        }
        helper.setText(R.id.company, item.getCompany_name());
        helper.setText(R.id.product, item.getProduct_line_name());
    }
}
