/*
 * Drives two linked lists inside a picker view: the first shows options, and the second shows the
 * sublist for the first-column position last tapped. initColumns must run first because it creates
 * the two adapters that setData, getSelected and the selection setters use. Taps in the first
 * column can be refused by two time checks. A tap in the second column records the pair in
 * selected, so the second highlight returns when the user goes back to that first option.
 */
package com.peltania.view.MyPickerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltania.R;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.bean.PeiSongTime;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.ToastUtil;
import com.peltania.view.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OptionsColumns {
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;

    private List<Object> items;

    private List<List<Object>> linkedItems;
    private View rootView;
    /**
     * Last confirmed pair of first and second positions, -1 until the first second-column tap;
     * only the second-column listener writes it.
     */
    private int[] selected = {-1, -1};

    /**
     * When true, first-column options whose time is earlier than now are refused.
     */
    private boolean rejectPast = false;
    /**
     * When true, first-column options whose begin time of day is not after the current time of day
     * are refused.
     */
    private boolean checkBeginTime = false;


    ArrayPickAdapter firstAdapter;
    private ArrayPickAdapter secondAdapter;

    public OptionsColumns(View view) {
        rootView = view;
        setRootView(rootView);
    }

    public void setRootView(View view) {
        rootView = view;
    }

    public void initColumns(List<Object> firstOptionData, List<List<Object>> linkedOption) {
        // One divider object is added to both lists.
        DividerItemDecoration divider = new DividerItemDecoration(rootView.getContext(), R.drawable.color_08_bg, 1);

        divider.setDividerHeight(rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.line_height));
        recyclerView1 = (RecyclerView) rootView.findViewById(R.id.rcl_options1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView1.addItemDecoration(divider);
        firstAdapter = new ArrayPickAdapter(rootView.getContext());
        recyclerView1.setAdapter(firstAdapter);

        recyclerView2 = (RecyclerView) rootView.findViewById(R.id.rcl_options2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        secondAdapter = new ArrayPickAdapter(rootView.getContext());
        recyclerView2.setAdapter(secondAdapter);

        recyclerView2.addItemDecoration(divider);
        setData(firstOptionData, linkedOption);

    }

    /**
     * The lists are kept by reference and the click listeners capture the same objects, so later
     * changes made to those lists are seen by taps.
     */
    public void setData(final List<Object> firstOptionData, final List<List<Object>> linkedOption) {
        items = firstOptionData;
        linkedItems = linkedOption;
        firstAdapter.setData(firstOptionData);
        // Null or empty linked data hides the second column and leaves it without a click
        // listener.
        if (linkedOption != null && linkedOption.size() != 0) {
            secondAdapter.setData(linkedOption.get(0));
        }
        if (linkedOption != null && linkedOption.size() != 0) {
            rootView.findViewById(R.id.pm_opt2_ll).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.pm_opt2_ll).setVisibility(View.GONE);
        }

        firstAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // getTime is read as seconds, so it is compared with the current time divided by
                // 1000; the item must be a PeiSongTime whenever this check is on.
                if (rejectPast) {
                    long currentTime = System.currentTimeMillis() / 1000;
                    long optionTime = Long.parseLong(((PeiSongTime) firstOptionData.get(position)).getTime());
                    if (currentTime > optionTime) {
                        ToastUtil.show(rootView.getContext(), R.string.wufaxuanzegaishijian, 0);
                        return;
                    }

                }

                if (checkBeginTime) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    long currentTime = System.currentTimeMillis();
                    // Both times become HHmm integers so only the time of day is compared: now at
                    // 14:30 gives 1430, a begin time of 14:00 gives 1400, and 1430 >= 1400 refuses
                    // the option.
                    int futureTime = Integer.parseInt(formatter.format(new Date(currentTime)).replace(":", ""));
                    PeiSongTime optionTime = (PeiSongTime) firstOptionData.get(position);
                    String time = optionTime.getBegin_time();
                    // Appending three zeros multiplies the seconds value by 1000, giving
                    // milliseconds for Date.
                    time = time + "000";
                    int pastTime = Integer.parseInt(formatter.format(new Date(Long.parseLong(time))).replace(":", ""));
                    if (futureTime >= pastTime) {
                        ToastUtil.show(rootView.getContext(), R.string.baoqianwufaxuanzegaishijian, 0);
                        return;
                    }

                }

                firstAdapter.setSelectedPosition(position);

                // Without linked data, only the first column is tracked.
                if (linkedOption == null || linkedOption.size() == 0) return;
                // Returning to the pair's first option restores its second highlight; any other
                // option clears the highlight before its sublist is shown.
                if (position != selected[0]) {
                    secondAdapter.setSelectedPosition(-1);
                } else {
                    secondAdapter.setSelectedPosition(selected[1]);
                }
                secondAdapter.setData(linkedOption.get(position));
            }
        });

        if (linkedOption != null && linkedOption.size() != 0) {
            //副项列表选中项
            secondAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {


                    secondAdapter.setSelectedPosition(position);
                    selected[0] = firstAdapter.getSelectedPosition();
                    selected[1] = position;
                }
            });
        }
    }

    public int[] getSelected() {
        // Returns a fresh array on each call; -1 in either slot means nothing is selected there.
        return new int[]{firstAdapter.getSelectedPosition(), secondAdapter.getSelectedPosition()};
    }

    public void setSelected(int opt1, int opt2) {
        firstAdapter.setSelectedPosition(opt1);
        // The short-circuit keeps linkedItems untouched when opt2 is -1, so single-column pickers
        // with no linked data can call this.
        if (opt2 != -1 && linkedItems.size() > opt1)
            secondAdapter.setData(linkedItems.get(opt1));
        secondAdapter.setSelectedPosition(opt2);
    }

    public void setSelectedText(String optionText1, String optionText2) {
        if (!AbStrUtil.isEmpty(optionText1)) {
            // The loop does not stop at a match, so with duplicate texts the last match wins;
            // selected is not updated here.
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                // A c.a match selects only the first column; the second column is searched only
                // for string matches.
                if (object instanceof com.bigkoo.pickerview.c.a) {
                    if (((com.bigkoo.pickerview.c.a) object).getPickerViewText().equals(optionText1)) {
                        firstAdapter.setSelectedPosition(i);
                    }
                } else if (object instanceof String) {
                    if (object.equals(optionText1)) {
                        firstAdapter.setSelectedPosition(i);
                        if (!AbStrUtil.isEmpty(optionText2)) {
                            secondAdapter.setData(linkedItems.get(i));
                            for (int j = 0; j < linkedItems.get(i).size(); j++) {
                                Object subObject = linkedItems.get(i).get(j);
                                if (subObject instanceof com.bigkoo.pickerview.c.a) {
                                    if (((com.bigkoo.pickerview.c.a) subObject).getPickerViewText().equals(optionText2)) {
                                        secondAdapter.setSelectedPosition(j);
                                    }
                                } else if (subObject instanceof String) {
                                    if (subObject.equals(optionText2)) {
                                        secondAdapter.setSelectedPosition(j);
                                    }
                                }
                            }
                        } else {
                            secondAdapter.setSelectedPosition(-1);
                        }
                    }
                }

            }
        } else {
            // An empty first text clears the first highlight but leaves the second column as it
            // is.
            firstAdapter.setSelectedPosition(-1);
        }

    }

    public void setRejectPast(boolean rejectPast) {
        this.rejectPast = rejectPast;
    }

    public void setCheckBeginTime(boolean checkBeginTime) {
        this.checkBeginTime = checkBeginTime;
    }
}
