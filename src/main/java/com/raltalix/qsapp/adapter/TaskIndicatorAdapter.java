/*
 * Shows task indicators in a RecyclerView, and the indicator's type picks one of three layouts for
 * each row. onCreateViewHolder inflates a row and binds its views, and onBindViewHolder takes the
 * indicator from the base adapter's data and hands it to bindIndicator. Type 3 rows hold a numeric
 * field whose text goes to the TaskAdapterCallback on every edit and on a confirm tap. Type 2 rows
 * draw a row of rating icons, and other types show only a status icon. isCheckout reads the whole
 * data list to decide whether a type 3 field is locked.
 */
package com.raltalix.qsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltalix.qsapp.BaseAdapter2;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.task.TaskIndicator;

public class TaskIndicatorAdapter extends BaseAdapter2<TaskIndicatorAdapter.IndicatorViewHolder, TaskIndicator> {

    private LayoutInflater mLayoutInflater;
    public Context context;
    /**
     * May stay null; every call site in the holder checks it before sending a value.
     */
    public TaskAdapterCallback mListener;

    public TaskAdapterCallback getmListener() {
        return mListener;
    }

    public void setmListener(TaskAdapterCallback mListener) {
        this.mListener = mListener;
    }

    public TaskIndicatorAdapter(LayoutInflater layoutInflater, Context context) {
        this.mLayoutInflater = layoutInflater;
        this.context = context;
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IndicatorViewHolder viewHolder = new IndicatorViewHolder(mLayoutInflater.inflate(R.layout.item_task_indicator, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        TaskIndicator indicator = getData(position);
        holder.bindIndicator(indicator);
    }


    class IndicatorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_task_name)
        TextView taskName;
        @BindView(R.id.indicator_of_task_status)
        ImageView taskStatus;
        @BindView(R.id.ll_lay)
        LinearLayout mLlLay;
        @BindView(R.id.et_year)
        EditText mEtYear;
        @BindView(R.id.tv_confirm)
        TextView mTvConfirm;
        @BindView(R.id.ll_year)
        LinearLayout mLlYear;
        @BindView(R.id.ll_intimate)
        LinearLayout llIntimate;

        /**
         * The indicator from the last bind, which onClick sends when the confirm view is tapped.
         */
        TaskIndicator indicator;
        /**
         * Trimmed text of the field. The watcher keeps it current, and onClick submits it.
         */
        private String inputText;
        /**
         * The watcher from the previous bind, kept so it can be detached before the row is reused
         * for another indicator.
         */
        private TextWatcher mWatcher;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTvConfirm.setOnClickListener(this);

        }

        public void bindIndicator(TaskIndicator item) {
            this.indicator = item;
            if(item.type == 3){
                taskStatus.setVisibility(View.VISIBLE);
                mLlYear.setVisibility(View.VISIBLE);
                llIntimate.setVisibility(View.GONE);
                // Detaching the old watcher first stops the setText below from sending the new
                // param back through subMitParam, and stops the previous indicator's watcher from
                // reporting this row's edits.
                if (mWatcher != null) {
                    mEtYear.removeTextChangedListener(mWatcher);
                }
                mEtYear.setText(item.param);
                if (item.param != null) {
                    mTvConfirm.setText("修改");
                }
                // Seeds inputText from the bound param, so a confirm tap before any edit submits
                // that value. A null param leaves the field empty, and a tap then sends nothing.
                inputText = mEtYear.getText().toString().trim();
                // Rejects input that would make the number exceed 129
                mEtYear.setFilters(new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                try {
                                    int sourceNum = Integer.valueOf(source.toString());
                                    int destNum1 = TextUtils.isEmpty(dest.toString()) ? 0 : Integer.valueOf(dest.toString()) * 10;

                                    if (sourceNum + destNum1 > 129) {
                                        source = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    source = "";
                                }
                                return source;
                            }
                        }
                });
                mWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        inputText = s.toString().trim();
                        if (mListener != null) {
                            mListener.subMitParam(item, inputText);
                        }
                    }
                };

                mEtYear.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Consumes the back key's down and up events, so back does nothing while
                        // the field has focus.
                        if(keyCode == KeyEvent.KEYCODE_BACK){
                            return true;
                        }
                        return false;
                    }
                });

                // When every indicator of another type is complete and this one has status 2, the
                // field is locked with the stored param and the confirm view is hidden. Otherwise
                // the field stays editable.
                if(isCheckout() && item.status == 2){
                    mEtYear.setCursorVisible(false);
                    mTvConfirm.setVisibility(View.GONE);
                    mEtYear.setText(item.param);
                    mEtYear.setFocusable(false);
                } else {
                    mEtYear.setCursorVisible(true);
                    mTvConfirm.setVisibility(View.VISIBLE);
                    mEtYear.setFocusableInTouchMode(true);
                }
                // Attached only after every setText above, so none of them reaches the callback.
                mEtYear.addTextChangedListener(mWatcher);
                // Any status other than 1 or 2 keeps the image the recycled row last had.
                if (item.status == 1) {
                    taskStatus.setImageResource(R.drawable.default_icon);
                } else if (item.status == 2) {
                    taskStatus.setImageResource(R.drawable.sucess_task);
                }
            }else if(item.type == 2){
                taskStatus.setVisibility(View.GONE);
                // Clears the icons left by a recycled row before new ones are added.
                llIntimate.removeAllViews();
                mLlYear.setVisibility(View.GONE);
                llIntimate.setVisibility(View.VISIBLE);
                // Adds getTotal() icons and fills the first getRate() of them. For example, total
                // 5 and rate 3 at level 2 gives three filled moons and then two empty ones. A
                // level outside 1 to 3 adds the views with no image.
                for(int i=0;i<(item.getTotal());i++){
                    ImageView imgStar = new ImageView(itemView.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = 10;
                    imgStar.setLayoutParams(lp);
                    imgStar.setMaxWidth(28);
                    imgStar.setMaxHeight(28);
                    llIntimate.addView(imgStar);
                    switch (item.level){
                        case 1:
                            if(i<item.getRate()) imgStar.setImageResource(R.drawable.ic_start);
                            else imgStar.setImageResource(R.drawable.ic_start_empty);
                            break;
                        case 2:
                            if(i<item.getRate()) imgStar.setImageResource(R.drawable.ic_moon);
                            else imgStar.setImageResource(R.drawable.ic_moon_empty);
                            break;
                        case 3:
                            if(i<item.getRate()) imgStar.setImageResource(R.drawable.ic_sun);
                            else imgStar.setImageResource(R.drawable.ic_sun_empty);
                            break;
                    }
                }
            }else {
                mLlYear.setVisibility(View.GONE);
                llIntimate.setVisibility(View.GONE);
                taskStatus.setVisibility(View.VISIBLE);
                if (item.status == 1) {
                    taskStatus.setImageResource(R.drawable.default_icon);
                } else if (item.status == 2) {
                    taskStatus.setImageResource(R.drawable.sucess_task);
                }
            }

            taskName.setText(item.name);
        }

        @Override
        public void onClick(View v) {
            // Only type 3 binds set inputText. An empty field just shows the cursor again and
            // sends nothing.
            if (!inputText.isEmpty()) {
                mTvConfirm.setText("修改");
                mEtYear.setCursorVisible(false);
                if (mListener != null) {
                    mListener.subMitParam(indicator, inputText);
                }
            } else {
                mEtYear.setCursorVisible(true);
            }
        }
    }


    public interface TaskAdapterCallback {
        void subMitParam(TaskIndicator indicator, String param);
    }

    /**
     * Returns true when every indicator whose type is not 3 has status 2, and also for an empty
     * list; type 3 indicators never change the result. The method walks the whole list once for
     * each type 3 bind.
     */
    public boolean isCheckout() {
        boolean checking = true;
        for (TaskIndicator indicator : dataList) {
            if (indicator.type!=3 && indicator.status != 2) {
                checking = false;
                break;
            }
        }
        return checking;
    }
}
