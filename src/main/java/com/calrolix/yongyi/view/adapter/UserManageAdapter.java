/*
 * Lists saved users with a delete button in each row. A click removes the user from the database
 * through the DaoFactory DAO, then from the list the adapter shares with its caller. It then
 * refreshes the rows and reports the deleted user and the remaining count to the optional
 * OnUserDeleteListener.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.dao.UserResolver;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.yongyi.R;
import com.galdeno.dao.factory.DaoFactory;

import java.util.List;

/**
 * 删除用户pop列表适配器
 */
public class UserManageAdapter extends BaseAdapter{
    private List<User> users;
    private Context context;
    private LayoutInflater inflater;
    private OnUserDeleteListener listener;
    public UserManageAdapter(List<User> users,Context context) {
        // Holds the caller's list rather than a copy, so a deletion here also removes the user
        // from the caller's list.
        this.users = users;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public User getUser(int position)
    {
        return users.get(position);
    }
    public void setOnUserDeleteListener(OnUserDeleteListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_manage_user, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name_pop_manager_user);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete_pop_manager_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = getUser(i);
        holder.nameText.setText(users.get(i).getUserName());
        // The tag carries the user bound to this row, and the click handler reads the user from
        // the tag, so it deletes whichever user the row shows at click time.
        holder.deleteButton.setTag(user);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = (User) view.getTag();
                // The stored record is deleted before the list changes. The count passed to the
                // listener is taken after the removal, so deleting the last user reports 0.
                DaoFactory.getInstance(context).getDao(UserResolver.class, User.class).delete(user);
                users.remove(user);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onUserDeleted(user,getCount());
                }
            }
        });
        return convertView;
    }
    class ViewHolder
    {
        TextView nameText;
        ImageView deleteButton;
    }

    public interface OnUserDeleteListener
    {
        void onUserDeleted(User user,int count);
    }
}
