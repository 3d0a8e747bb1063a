/*
 * Shows the server's labels as tags, lets the user pick at most one, and returns its id and name
 * to the caller. The activity wires a LabelPresent to itself, reads any preselected label id from
 * the starting intent, and requests the list; onLabelDataResult then fills the tag layout and
 * highlights the preselected tag. Tag clicks keep mSelectPosition, the select flags in mLabels and
 * each tag's look in step, and the toolbar's confirm text reads mSelectPosition to build the
 * result intent.
 */
package com.fenravan.material.module.material.edit.label;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.material.Label;
import com.fenravan.material.view.FlowTagLayout;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseMvpActivity<LabelPresent> implements LabelView{

    @BindView(R.id.flowTagLayout)
    FlowTagLayout flowTagLayout;
    private LabelPresent mLabelPresent;
    private List<Label> mLabels = new ArrayList<>();
    private List<String> mDataList = new ArrayList<>();
    /**
     * Index into mLabels and into the tag layout's children; -1 means no tag is selected.
     */
    private int mSelectPosition = -1;
    private int label_id;
    @Override
    protected void initView() {
        mLabelPresent= new LabelPresent();
        // The view must be set before getLabel runs, because the subscriber captures mView when it
        // is built.
        mLabelPresent.mView=this;
        setToolBar();
        initLabel();
    }

    private void setToolBar() {
        setTitle("关联标签");
        setFirstRightText("确定");
        showFirstRightText(true);
        setFirstRightTextClickListener(new BaseToolBarActivity.FirstRightTextClickListener() {
            @Override
            public void rightFirstTextClick(View view) {
                // With nothing picked the result is still RESULT_OK, carrying label_id -1 and an
                // empty name, so the caller can clear a label it had set.
                if (mSelectPosition == -1) {
                    Intent intent = new Intent();
                    intent.putExtra("label_id",-1);
                    intent.putExtra("labelName","");
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("label_id", mLabels.get(mSelectPosition).getLabel_id());
                    intent.putExtra("labelName", mLabels.get(mSelectPosition).getLabel_name());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void initLabel() {
        // Read before the request so it is ready when onLabelDataResult looks for the tag to
        // preselect; -1 when the caller passed none.
        label_id = getIntent().getIntExtra("label_id",-1);
        mLabelPresent.getLabel();
        flowTagLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void tagClick(int position) {
                // Resets every tag to the normal background and grey text first, so at most one
                // tag stays highlighted. Tag child i is taken to match mLabels entry i.
                for (int i = 0; i < mLabels.size(); i++) {
                    flowTagLayout.getChildAt(i).setSelected(false);
                    mLabels.get(i).setSelect(false);
                    flowTagLayout.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.tag_normal_bg));
                    ((TextView) flowTagLayout.getChildAt(i).findViewById(R.id.item_text)).setTextColor(getResources().getColor(R.color.c777777));
                }
                // Tapping the selected tag again deselects it. Example: tag 2 is selected and
                // tapped again, so mSelectPosition goes back to -1 and the confirm text will
                // return -1.
                if (mSelectPosition == position) {
                    mSelectPosition = -1;
                    flowTagLayout.getChildAt(position).setSelected(false);
                    mLabels.get(position).setSelect(false);
                    flowTagLayout.getChildAt(position).setBackground(getResources().getDrawable(R.drawable.tag_normal_bg));
                    ((TextView) flowTagLayout.getChildAt(position).findViewById(R.id.item_text)).setTextColor(getResources().getColor(R.color.c777777));
                } else {
                    mSelectPosition = position;
                    // The loop above has just cleared this tag, so the toggle turns it on and the
                    // selected style below is applied.
                    flowTagLayout.getChildAt(position).setSelected(!flowTagLayout.getChildAt(position).isSelected());
                    mLabels.get(position).setSelect(flowTagLayout.getChildAt(position).isSelected());
                    if (flowTagLayout.getChildAt(position).isSelected()) {
                        flowTagLayout.getChildAt(position).setBackground(getResources().getDrawable(R.drawable.tag_select_bg));
                        ((TextView) flowTagLayout.getChildAt(position).findViewById(R.id.item_text)).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        flowTagLayout.getChildAt(position).setBackground(getResources().getDrawable(R.drawable.tag_normal_bg));
                        ((TextView) flowTagLayout.getChildAt(position).findViewById(R.id.item_text)).setTextColor(getResources().getColor(R.color.c777777));
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label;
    }

    @Override
    public void onLabelDataResult(BaseResult<List<Label>> result) {
        mDataList.clear();
        // On a null result or null data, mLabels keeps its previous list and an empty tag list is
        // added.
        if (result != null&&result.getData()!=null) {
            mLabels = result.getData();
            for (int i = 0; i < mLabels.size(); i++) {
                mDataList.add(mLabels.get(i).getLabel_name());
            }
        }
        flowTagLayout.addTags(mDataList);
        // Preselects the first label whose id equals the one passed in; with no match nothing is
        // highlighted and mSelectPosition stays -1.
        if(label_id!=-1){
            for (int i=0;i<mLabels.size();i++){
                if(label_id==mLabels.get(i).getLabel_id()){
                    mSelectPosition=i;
                    flowTagLayout.getChildAt(i).setSelected(true);
                    mLabels.get(i).setSelect(true);
                    flowTagLayout.getChildAt(i).setBackground(getResources().getDrawable(R.drawable.tag_select_bg));
                    ((TextView)flowTagLayout.getChildAt(i).findViewById(R.id.item_text)).setTextColor(getResources().getColor(R.color.white));
                    break;
                }
            }
        }
    }
}
