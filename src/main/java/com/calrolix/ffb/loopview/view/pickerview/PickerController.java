/*
 * Drives up to three cascading LoopView wheels from nested lists. The second level is indexed by
 * the first (items2.get(i)) and the third by both (items3.get(i).get(j)). Choosing on wheel 1
 * reloads wheel 2. Choosing on wheel 2 reloads wheel 3 using wheel 1's current selection.
 * notifyChanged is called from wheel 1 or 2 only when no deeper level exists, and always from
 * wheel 3. setPickerData binds the wheels, so it must run before setCurrentItems, setCyclic or
 * getCurrentItems.
 */
package com.calrolix.ffb.loopview.view.pickerview;

import android.view.View;

import com.calrolix.ffb.libloopview.R;
import com.calrolix.ffb.loopview.view.loopview.BaseContent;
import com.calrolix.ffb.loopview.view.loopview.LoopView;
import com.calrolix.ffb.loopview.view.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

final class PickerController {
    private final CharacterPickerView pickerView;

    // 选项1
    private LoopView loopView1;
    // 选项2
    private LoopView loopView2;
    // 选项3
    private LoopView loopView3;

    // 滚轮列表1
    private List<? extends BaseContent> items1;
    // 滚轮列表2
    private List<List<? extends BaseContent>> items2;
    // 滚轮列表3
    private List<List<List<? extends BaseContent>>> items3;

    private OnOptionChangedListener listener;

    public PickerController(CharacterPickerView pickerView) {
        this.pickerView = pickerView;
    }

    /**
     * Reports all three wheel positions, including those of hidden columns.
     */
    private void notifyChanged() {
        if (listener != null) {
            int item1 = loopView1.getSelectedItem();
            int item2 = loopView2.getSelectedItem();
            int item3 = loopView3.getSelectedItem();
            listener.onOptionsSelected(item1, item2, item3);
        }
    }

    /**
     * Only moves the wheels: it does not reload the dependent lists itself, so the indices must
     * fit the lists already loaded.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        loopView1.setCurrentItem(option1);
        loopView2.setCurrentItem(option2);
        loopView3.setCurrentItem(option3);
    }

    public void setListener(OnOptionChangedListener listener) {
        this.listener = listener;
    }

    public void setPickerData(List<? extends BaseContent> options1Items,
                              List<List<? extends BaseContent>> options2Items,
                              List<List<List<? extends BaseContent>>> options3Items) {

        // A null level becomes an empty list, and empty means no such level: its column is hidden
        // and the cascade stops there. For example, setPicker(list) leaves items2 and items3
        // empty.
        this.items1 = options1Items == null ? new ArrayList<BaseContent>() : options1Items;
        this.items2 = options2Items == null ? new ArrayList<List<? extends BaseContent>>() : options2Items;
        this.items3 = options3Items == null ? new ArrayList<List<List<? extends BaseContent>>>() : options3Items;

        // The wheels are looked up on every call, so each call re-registers the listeners and
        // resets wheel 1 to index 0 without looping.
        loopView1 = (LoopView) pickerView.findViewById(R.id.options1);
        loopView1.setItems(items1);
        loopView1.setCurrentItem(0);
        loopView1.setNotLoop();
        // 联动监听器
        loopView1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Without a second level there is nothing to cascade, so the change is reported
                // directly.
                if (items2.isEmpty()) {
                    notifyChanged();
                    return;
                }
                // items2 needs one entry for each first-level item, because the wheel 1 index is
                // used to pick it directly.
                List<? extends BaseContent> options2Items = items2.get(index);
                loopView2.setItems(options2Items);
                // Preselects the first second-level entry whose id equals the chosen first-level
                // id. For example, first-level id A with second list [X, A, Y] moves wheel 2 to
                // index 1. If nothing matches, no position is set here.
                for (BaseContent content : options2Items) {
                    if (items1.get(index).id.equals(content.id)) {
                        loopView2.setCurrentItem(options2Items.indexOf(content));
                        break;
                    }
                }
                if (items3.isEmpty()) {
                    notifyChanged();
                    return;
                }
                // The third wheel takes the children of the second-level entry the second wheel
                // preselected.
                loopView3.setItems(items3.get(index).get(loopView2.getSelectedItem()));
                // The third wheel always restarts at its top entry after the lists above it
                // change.
                loopView3.setCurrentItem(0);
            }
        });

        // 选项2
        loopView2 = (LoopView) pickerView.findViewById(R.id.options2);
        // Wheel 2 is configured only when a second level exists. It starts with items2.get(0), to
        // match wheel 1 starting at index 0.
        if (!items2.isEmpty()) {
            loopView2.setItems(items2.get(0));
            loopView2.setCurrentItem(0);
            loopView2.setNotLoop();
            // 联动监听器
            loopView2.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (items3.isEmpty()) {
                        notifyChanged();
                        return;
                    }
                    // Lookup errors, such as a third-level list shorter than the second, are
                    // printed and leave wheel 3 showing its previous items.
                    try {
                        // The callback only receives wheel 2's index, so wheel 1's selection is
                        // read here to find the right third-level list.
                        int option1 = loopView1.getSelectedItem();
                        List<? extends BaseContent> options3Items = items3.get(option1).get(index);
                        loopView3.setItems(options3Items);
                        loopView3.setCurrentItem(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // 选项3
        loopView3 = (LoopView) pickerView.findViewById(R.id.options3);
        if (!items3.isEmpty()) {
            // Starts at items3.get(0).get(0), which matches the initial 0 / 0 positions of the two
            // wheels above.
            loopView3.setItems(items3.get(0).get(0));
            loopView3.setCurrentItem(0);
            loopView3.setNotLoop();
            // 联动监听器
            loopView3.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The deepest wheel has nothing below it, so each change is reported.
                    notifyChanged();
                }
            });
        }

        // 是否有联动关系
        if (items2.isEmpty()) {
            // Only the container layouts are hidden. The wheels inside still exist and are still
            // read by getCurrentItems.
            pickerView.findViewById(R.id.layout2).setVisibility(View.GONE);
        }
        if (items3.isEmpty()) {
            pickerView.findViewById(R.id.layout3).setVisibility(View.GONE);
        }
    }

    /**
     * setPickerData calls setNotLoop again, so setCyclic has to come after the last setPicker call
     * to take effect.
     */
    public void setCyclic(boolean cyclic) {
        loopView1.setLoop(cyclic);
        loopView2.setLoop(cyclic);
        loopView3.setLoop(cyclic);
    }

    /**
     * The order is fixed: index 0 is wheel 1, index 1 is wheel 2, index 2 is wheel 3.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = loopView1.getSelectedItem();
        currentItems[1] = loopView2.getSelectedItem();
        currentItems[2] = loopView3.getSelectedItem();
        return currentItems;
    }
}
