/*
 * Second-level screen listing the selectable values of one CommandContent. Choosing a value writes
 * its label and real value into the content, broadcasts it with action and extra key
 * "commandContent", and finishes. The options come from ItemCommandEnum and are also stored in
 * ContentAct's static itemCommands, shared with that screen. Options whose view type contains
 * "change" first open an edit dialog, where view types containing "-1" or "+1" shift the number
 * between the shown and the sent value. onRefresh broadcasts the content unchanged.
 */
package com.example.Command.view.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.example.Command.DLBaseAct;
import com.example.Command.ItemCommandEnum;
import com.example.Command.R;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;
import com.example.Command.view.adapter.ValueCommandAdapter;

import java.util.List;

/**
 * 发送类型二级界面
 */
public class SentTypeAct extends DLBaseAct {

    private ListView listView;
    private ValueCommandAdapter adapter;

    private CommandContent content;

    /**
     * 设置结果，结束本窗体
     *
     * @param command 命令对象
     */
    private void applyCommand(ValueCommand command) {
        // value gets the display label and realValue the value actually sent; receivers read both
        // from the same content object.
        content.setValue(command.getNameResKey());
        content.setRealValue(command.getValue());
        // Action and extra key are both "commandContent"; a receiver has to match both strings.
        Intent intent = new Intent("commandContent");
        intent.putExtra("commandContent", content);
        context.sendBroadcast(intent);
        finishAct();
    }

    /**
     * 需要修改的命令内容
     *
     * @param command 命令对象
     */
    public void showEditDialog(final ValueCommand command) {
        View view = LayoutInflater.from(this).inflate(R.layout.et_modify_info_layout, null);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        final EditText et_re_content = (EditText) view.findViewById(R.id.et_re_content);
        et_name.setHint(command.getNameResKey());
        String value = command.getValue();
        String viewType = command.getViewType();
        et_name.setText(value);
        // The checks use contains and run in this order, so a view type holding both "pwd" and
        // "num" only gets password masking.
        if (viewType.contains("pwd")) {
            et_name.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (viewType.contains("num")) {
            et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A "-1" type shows the stored number plus one: stored "4" shows "5", and the confirm
            // handler subtracts one again to send "4". A "+1" type works the other way round.
            if (viewType.contains("-1") && !TextUtils.isEmpty(value)) {
                et_name.setText((Integer.parseInt(value) + 1) + "");
            } else if (viewType.contains("+1") && !TextUtils.isEmpty(value)) {
                et_name.setText((Integer.parseInt(value) - 1) + "");
            }
        } else if (viewType.contains("phone")) {
            et_name.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        // Only the first field is used; the other two fields of the shared layout are hidden.
        et_content.setVisibility(View.GONE);
        et_re_content.setVisibility(View.GONE);
        final AlertDialog dialog = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(command.getNameResKey())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.xn_tishi)
                .setView(view)
                .setPositiveButton(getString(R.string.home_queding), null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show(context, getString(R.string.str_params_can_not_empty));
                    return;
                } else {
                    dialog.dismiss();
                }
                // The label becomes the content's name key followed by the typed text, for example
                // the key plus "5"; applyCommand then copies it into content's value.
                command.setNameResKey(content.getNameResKey() + value);
                // Undoes the display shift from above before sending.
                if (viewType.contains("-1") && !TextUtils.isEmpty(value)) {
                    value = (Integer.parseInt(value) - 1) + "";
                } else if (viewType.contains("+1") && !TextUtils.isEmpty(value)) {
                    value = (Integer.parseInt(value) + 1) + "";
                }
                command.setValue(value);
                applyCommand(command);
            }

        });
    }

    @Override
    public void onRefresh(int itemId) {
        Intent intent = new Intent("commandContent");
        intent.putExtra("commandContent", content);
        context.sendBroadcast(intent);
        finishAct();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.sent_type_act);
        content = getIntent().getParcelableExtra("commandContent");

    }

    @Override
    public void initListeners() {
        setTitleText(content.getNameResKey());
        listView = (ListView) findViewById(R.id.lv_sent_type);
        adapter = new ValueCommandAdapter(context);
        listView.setAdapter(adapter);
        ItemCommandEnum itemCommandEnum = new ItemCommandEnum(this.getResources(), this.context);
        // Stored in ContentAct's static field, so ContentAct sees the same option list built here.
        ContentAct.itemCommands = itemCommandEnum.getCommandContent(content);
        adapter.setValues(ContentAct.itemCommands);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ValueCommand command = (ValueCommand) adapter.getItem(position);
                if (command != null) {
                    List<ValueCommand> commands = adapter.getValues();
                    for (ValueCommand s : commands) {
                        // Only the tapped option, matched by id, gets realValue "1"; all others
                        // get "0", so options sharing an id are all marked.
                        s.setRealValue((s.getId() == command.getId()) ? "1" : "0");
                    }
                    adapter.replaceValues(commands);
                }
                // command is read here even when the null check above did not pass.
                if (command.getViewType().contains("change")) {
                    showEditDialog(command);
                } else {
                    applyCommand(command);    // 设置结果，结束本窗体
                }
            }
        });

    }

    @Override
    public void onDataReady() {

    }
}
