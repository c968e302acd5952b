/*
 * Backs a list of account strings, using the caller's list itself rather than a copy. Each row
 * shows its string and a delete icon, except the last row. A delete click hands the row's position
 * to the listener and then redraws, so any change the listener makes to the shared list appears on
 * screen.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * 登录过的账号列表，每行可删除；最后一行是清除记录
 */
public class SpinnerListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<String> mList;
    private MyItemClickListener mDeleteListener;

    public SpinnerListAdapter(Activity activity, List<String> list) {
        mActivity = activity;
        mList = list;
    }

    public void setDeleteListener(MyItemClickListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the text, the icon's visibility and the click listener are set
        // again on every bind, not only when the row is inflated.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(
                    ResourceUtils.getIdByLayout(mActivity, "yyj_sdk_item_account"), parent, false);
        }
        TextView tvAccount = convertView.findViewById(ResourceUtils.getIdById(mActivity, "tv_account"));
        View ivDelete = convertView.findViewById(ResourceUtils.getIdById(mActivity, "iv_delete"));
        tvAccount.setText(mList.get(position));
        // The last position hides the delete icon; for example, with 3 items, positions 0 and 1
        // show it and position 2 hides it.
        ivDelete.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        // A new listener is made on each bind so that it holds this row's current position.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click only redraws the list.
                if (mDeleteListener != null) {
                    mDeleteListener.onClick(v, position);
                }
                // The redraw runs after the listener, so a removal the listener makes is shown at
                // once.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public interface MyItemClickListener {
        void onClick(View view, int position);
    }
}
