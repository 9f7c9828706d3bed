/*
 * Draws an order's progress as a horizontal row of nodes joined by dashed lines, with a label
 * under each node. setData stores the order and runs updateStages, which picks a label set from
 * the service type and the last flow status, builds a time string for each reached stage, and sets
 * currentStage and nodeCount. onDraw then reads labels, timeLabels and currentStage to centre and
 * draw the nodes: reached stages get a stage icon, label and time, and later stages get a dot and
 * label. When every stage is reached and the finish GIF decoded, the last node loops that
 * animation, which pauseAnimation and resumeAnimation stop and restart.
 */
package com.peltania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.peltania.R;
import com.peltania.bean.FlowList;
import com.peltania.bean.Goods;
import com.peltania.http.LogUtil;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderTimeAxisView extends View {
    Paint bitmapPaint; // 用于画时间轴上的icon
    Paint timeTextPaint; // 用于画时间轴文字
    Paint labelPaint; // 用于画时间轴说明的标签
    Paint dashPaint;    // 虚线画笔
    /**
     * Order last passed to setData; updateStages reads its service type, lobby flag and flow list.
     */
    private Goods goods;
    /**
     * Count of reached stages, not an index: nodes 0 to currentStage-1 draw as reached, and it
     * equals labels.size() only when the order has reached its final stage.
     */
    int currentStage; //当前显示阶段-位置

    private final String tag = OrderTimeAxisView.class.getSimpleName();

    private String[] orderLabels = {"订单已提交", "支付成功", "配送中", "订单完成"};
    private String[] washLabels = {"订单已提交", "支付成功", "洗车中", "订单完成"};
    private String[] cancelLabels = {"订单已提交", "订单已取消"};
    private String[] paidCancelLabels = {"订单已提交", "支付成功", "订单已取消"};
    private String[] scanLabels = {"订单已提交", "支付成功", "扫码验单"};
    private String[] finishLabels = {"订单已提交", "支付成功", "订单完成"};
    //一键叫车
    private String[] callLabels = {"用户叫车", "司机接单", "进行中", "待支付", "订单完成"};
    private String[] takenCancelLabels = {"用户叫车", "司机接单", "订单已取消"};
    private String[] timeoutCancelLabels = {"用户叫车", "订单超时", "订单已取消"};
    private String[] callCancelLabels = {"用户叫车", "订单已取消"};
    private String[] callTimeoutLabels = {"用户叫车", "超时"};

    /**
     * Holds one formatted time per reached node, indexed like labels. onDraw reads entries 0 to
     * currentStage-1, so after updateStages the list must hold at least that many. Extra entries
     * are never drawn.
     */
    private List<String> timeLabels = new ArrayList<>();
    private List<String> labels; // 标题的集合

    /**
     * Icons for reached nodes, keyed by node position 0 to 3; onDraw uses defaultBitmap for any
     * position without an entry.
     */
    private SparseArray<Bitmap> stageBitmaps = new SparseArray<>(4);

    /**
     * Starts from the styled attribute and is replaced by labels.size() in updateStages; onMeasure
     * and the centring in onDraw both use it.
     */
    int nodeCount = 1; // 时间轴结点总个数，由labels的长度决定
    int dotRadius; // 未完成时间轴结点的圆点半径

    // 颜色信息
    int activeColor;
    int doneColor;

    int spacing; // 时间轴结点的间距
    int timeTextSize;
    int labelTextSize;
    int textGap; // 结点图标到标签的间距

    private Bitmap defaultBitmap; // 默认流程图片
    private Bitmap finishBitmap; //订单完成圆点图片

    private float iconWidth; // icon宽度
    private float iconHeight;
    private float iconTop; //圆点图片顶部距离view顶部的距离
    private float finishIconHeight;
    private Movie finishMovie;
    /**
     * Uptime in ms of the first animated frame. Zero means the animation has not started, and
     * onDraw sets it then. No code resets it, so resuming continues the same timeline.
     */
    private long animStartTime;
    /**
     * Set by pauseAnimation; while true, onDraw stops at the last node without drawing it or
     * scheduling another frame.
     */
    private boolean paused;
    private int finishWidth;
    private int finishHeight;
    private int movieWidth;
    private int movieHeight;
    /**
     * Factor that scales the GIF so it covers the finish bitmap; see the end of the two-argument
     * constructor.
     */
    private float movieScale;

    /**
     * With null attributes every styled value falls back to the default given in the two-argument
     * constructor, which also builds the paints; initPaints here builds them again from the same
     * fields.
     */
    public OrderTimeAxisView(Context context) {
        this(context, null);
        Log.i("initData", "initData");

        initPaints();
    }

    public OrderTimeAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their position within the FlowIndicator styleable, each using the
        // default after the comma when it is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
        nodeCount = array.getInt(0, 1);
        dotRadius = array.getDimensionPixelOffset(8, 6);
        activeColor = array.getColor(6, getResources().getColor(R.color.circle_color_normal));
        doneColor = array.getColor(1, getResources().getColor(R.color.color_07_bg));
        spacing = array.getDimensionPixelOffset(9, 5);
        timeTextSize = array.getDimensionPixelOffset(13, 8);
        labelTextSize = array.getDimensionPixelOffset(12, 13);
        textGap = array.getDimensionPixelOffset(5, 16);

        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_order_first);
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_order_second);
        Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_order_third);
        Bitmap bitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_order_fourth);
        finishBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_order_finish);

        // Stage icons are keyed by node position; the finish bitmap is not in the map and only
        // supplies the size the GIF is scaled to.
        stageBitmaps.put(0, defaultBitmap);
        stageBitmaps.put(1, bitmap2);
        stageBitmaps.put(2, bitmap3);
        stageBitmaps.put(3, bitmap4);
        //定义图标长宽
        iconWidth = defaultBitmap.getWidth();
        iconHeight = defaultBitmap.getHeight();
        finishIconHeight = finishBitmap.getHeight();
        iconTop = getResources().getDimensionPixelOffset(R.dimen.order_time_axis_img_top);
        // Must follow the attribute reads above, because the paints take their text sizes and
        // colour from timeTextSize, labelTextSize and activeColor.
        initPaints();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 启用软件绘制模式
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        array.recycle();
        //订单完成时的gif图片
        InputStream movieStream = getResources().openRawResource(R.drawable.order_finish1);
        // The stream is closed in finally whether or not decoding succeeds, and a failure to close
        // is ignored.
        try {
            finishMovie = Movie.decodeStream(movieStream);
        } finally {
            try {
                movieStream.close();
            } catch (IOException ignored) {
            }
        }
        finishWidth = finishBitmap.getWidth();
        finishHeight = finishBitmap.getHeight();
        // A GIF the platform cannot decode gives no Movie: the last stage then draws its stage icon.
        if (finishMovie == null) return;
        movieHeight = finishMovie.height();
        movieWidth = finishMovie.width();
        float scaleWidth = (float) finishWidth / movieWidth;
        float scaleHeight = (float) finishHeight / movieHeight;
        // Takes the larger ratio so the GIF covers the finish bitmap in both directions: a 60x60
        // bitmap and a 120x80 GIF give 0.5 and 0.75, so 0.75 scales the GIF to 90x60.
        if (scaleWidth > scaleHeight) {
            movieScale = scaleWidth;
        } else {
            movieScale = scaleHeight;
        }
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        timeTextPaint = new Paint();
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setColor(getResources().getColor(R.color.color_03_text));
        timeTextPaint.setTextSize(timeTextSize);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(activeColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws 4 px, skips 4 px, with the pattern started 1 px in.
        float[] intervals = new float[]{4, 4};
        DashPathEffect effects = new DashPathEffect(intervals, 1);
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(activeColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(effects);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int finalWidth, finalHeight;

        // Unless the width is fixed, asks for room for nodeCount dots plus the gaps between them,
        // capped at the size offered: 4 nodes with dotRadius 6 and spacing 5 need 48 + 15 = 63 px
        // plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            finalWidth = getLeftPaddingOffset() + getRightPaddingOffset() + 2 * nodeCount * dotRadius
                    + (nodeCount - 1) * spacing;
            finalWidth = Math.min(finalWidth, widthSize);
        } else {
            finalWidth = widthSize;
        }

        // Likewise asks for one dot diameter plus padding; the icons and text that onDraw places
        // below the nodes are not counted here.
        if (heightMode != MeasureSpec.EXACTLY) {
            finalHeight = getTopPaddingOffset() + getBottomPaddingOffset() + 2 * dotRadius;
            finalHeight = Math.min(finalHeight, heightSize);
        } else {
            finalHeight = heightSize;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Expects an order whose service type parses as an integer and whose flow list is not empty;
     * the stages are rebuilt before the redraw is requested.
     */
    public void setData(Goods goods) {
        this.goods = goods;
        updateStages();
        invalidate();
    }

    /*
       根据服务类型和订单流程设定各阶段的标签和时间
     */
    private void updateStages() {
        // Integer.valueOf throws NumberFormatException for a non-numeric type.
        int service_type = Integer.valueOf(goods.getService_type());
        final List<FlowList> flowList = goods.getFlow_list();//订单流程
        timeLabels.clear();
        int size = flowList.size();
        // Read before clearRepeatData removes entries. Removal keeps the first entry of each run
        // of equal statuses, so the status read here still matches the last entry left.
        FlowList lastFlow = flowList.get(flowList.size() - 1);//最后的状态对应的item

        // Default for service types that no case below matches; labels then keeps whatever it held
        // before.
        currentStage = size;
        switch (service_type) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Stages come from the distinct consecutive statuses, so there is one node and one
                // time per change of status.
                List<FlowList> clearList = clearRepeatData();
                int count = clearList.size();//状态的总变化数
                currentStage = count;
                String onlineGoods = goods.getIs_lobby();
                //服务进度的时间戳
                for (int i = 0; i < count; i++) {
                    timeLabels.add(formatTime(clearList.get(i).getAddtime()));
                }
                switch (lastFlow.getFlow_status()) {
                    case "0"://订单取消
                        // A cancellation with one earlier status uses the two-label set; with two
                        // or more it uses the set that includes payment. A count of 1 leaves
                        // labels as it was.
                        if (count == 2) {
                            labels = Arrays.asList(cancelLabels);
                        } else if (count >= 3) {
                            labels = Arrays.asList(paidCancelLabels);
                        }
                        break;
                    default:
                        // Lobby orders flagged 1 have three nodes: with fewer than three reached
                        // stages the last node is the scan step, otherwise it is completion.
                        if (!AbStrUtil.isEmpty(onlineGoods) && onlineGoods.equals("1")) {
                            if (currentStage < 3) {
                                labels = Arrays.asList(scanLabels);
                            } else {
                                labels = Arrays.asList(finishLabels);
                            }
                        } else {
                            labels = Arrays.asList(orderLabels);
                        }
                        break;
                }
                break;
            case 5:
                String lastStatus = lastFlow.getFlow_status();
                //订单取消-610
                if (lastStatus.equals("610")) {
                    // Call cancellations use the raw flow entries. With three or more entries, a
                    // second status of 311 selects the timeout-then-cancel labels instead of the
                    // taken-then-cancel ones.
                    if (flowList.size() == 2) {
                        labels = Arrays.asList(callCancelLabels);
                        currentStage = 2;
                    } else if (flowList.size() >= 3) {
                        if (flowList.get(1).getFlow_status().equals("311")) {
                            labels = Arrays.asList(timeoutCancelLabels);
                        } else {
                            labels = Arrays.asList(takenCancelLabels);
                        }
                        currentStage = 3;
                    }
                    // Times come from the raw list, where repeated statuses are kept.
                    for (FlowList flow : flowList) {
                        timeLabels.add(formatTime(flow.getAddtime()));
                    }
                } else {
                    labels = Arrays.asList(callLabels);
                    // The first time always belongs to the call node; with a single entry only
                    // that node is reached.
                    timeLabels.add(formatTime(flowList.get(0).getAddtime()));
                    if (flowList.size() == 1) {
                        currentStage = 1;
                    } else {
                        // Inserting at 1 into a one-item list appends the time for the second
                        // node.
                        timeLabels.add(1, formatTime(flowList.get(1).getAddtime()));
                        switch (lastStatus) {
                            case "311"://超时
                                // A timeout switches to the two-label timeout set with both nodes
                                // reached.
                                labels = Arrays.asList(callTimeoutLabels);
                                currentStage = 2;
                                break;
                            case "600":
                            case "500":
                                currentStage = 3;
                                timeLabels.add(2, formatTime(lastFlow.getAddtime()));
                                break;
                            case "410":
                            case "400":
                                currentStage = 2;
                                break;
                            case "700":
                                // Fills positions 2 and 3 with the last entry's time, then inserts
                                // the time of the first 500 or 600 entry between the first and
                                // last entries at 2, shifting the others right. Statuses x, 400,
                                // 500, 700 with times t0 to t3 give t0, t1, t3, t3 and then t0,
                                // t1, t2, t3, t3. If no such entry exists, the in-progress node
                                // shows t3.
                                currentStage = 4;
                                timeLabels.add(2, formatTime(lastFlow.getAddtime()));
                                //待支付时间
                                timeLabels.add(3, formatTime(lastFlow.getAddtime()));
                                //进行中的时间
                                for (int i = 1; i < flowList.size() - 1; i++) {
                                    FlowList flow = flowList.get(i);
                                    if (flow.getFlow_status().equals("500") || flow.getFlow_status().equals("600")) {
                                        timeLabels.add(2, formatTime(flow.getAddtime()));
                                        break;
                                    }
                                }
                                break;
                            case "800":
                                // Starts with the last time at positions 2 to 4. The first 500,
                                // 600 or 700 entry then goes in at 2, and the first 600 or 700
                                // entry at 3. Statuses x, 400, 500, 700, 800 with times t0 to t4
                                // give t0, t1, t4, t4, t4, then t0, t1, t2, t4, t4, t4, then t0,
                                // t1, t2, t3, t4, t4, t4; only the first five are drawn.
                                currentStage = 5;
                                timeLabels.add(2, formatTime(lastFlow.getAddtime()));
                                //待支付时间
                                timeLabels.add(3, formatTime(lastFlow.getAddtime()));
                                //完成时间
                                timeLabels.add(4, formatTime(lastFlow.getAddtime()));
                                for (int i = 1; i < flowList.size() - 1; i++) {
                                    FlowList flow = flowList.get(i);
                                    if (flow.getFlow_status().equals("500") || flow.getFlow_status().equals("600")
                                            || flow.getFlow_status().equals("700")) {
                                        //进行中的时间
                                        timeLabels.add(2, formatTime(flow.getAddtime()));
                                        break;
                                    }
                                }
                                for (int i = 1; i < flowList.size() - 1; i++) {
                                    FlowList flow = flowList.get(i);
                                    if (flow.getFlow_status().equals("600") || flow.getFlow_status().equals("700")) {
                                        //待支付时间
                                        timeLabels.add(3, formatTime(flow.getAddtime()));
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            case 6:
                // Same rules as service types 1 to 4, except that every order not cancelled uses
                // the washing label set.
                List<FlowList> clearListKitchen = clearRepeatData();
                int counetKitchen = clearListKitchen.size();//状态的总变化数
                currentStage = counetKitchen;

                for (int i = 0; i < counetKitchen; i++) {
                    timeLabels.add(formatTime(clearListKitchen.get(i).getAddtime()));
                }
                switch (lastFlow.getFlow_status()) {
                    case "0"://订单取消
                        if (counetKitchen == 2) {
                            labels = Arrays.asList(cancelLabels);
                        } else if (counetKitchen >= 3) {
                            labels = Arrays.asList(paidCancelLabels);
                        }
                        break;
                    default:

                        labels = Arrays.asList(washLabels);
                        break;
                }

                break;
            case 13:
            case 14:

                // Same rules as service types 1 to 4.
                List<FlowList> clearListOuter = clearRepeatData();
                int counetOuter = clearListOuter.size();//状态的总变化数
                currentStage = counetOuter;
                String online = goods.getIs_lobby();
                //服务进度的时间戳
                for (int i = 0; i < counetOuter; i++) {
                    timeLabels.add(formatTime(clearListOuter.get(i).getAddtime()));
                }
                switch (lastFlow.getFlow_status()) {
                    case "0"://订单取消
                        if (counetOuter == 2) {
                            labels = Arrays.asList(cancelLabels);
                        } else if (counetOuter >= 3) {
                            labels = Arrays.asList(paidCancelLabels);
                        }
                        break;
                    default:
                        if (!AbStrUtil.isEmpty(online) && online.equals("1")) {
                            if (currentStage < 3) {
                                labels = Arrays.asList(scanLabels);
                            } else {
                                labels = Arrays.asList(finishLabels);
                            }
                        } else {
                            labels = Arrays.asList(orderLabels);
                        }

                        break;
                }
                break;
        }
        // nodeCount follows the chosen labels, so the next measure and draw use the new count.
        nodeCount = labels.size();
    }

    private String formatTime(String time) {
        // Every time label goes through this, so each shows hours and minutes only.
        return DateTimeUtil.toTimePhpToJava(time, "HH:mm");
    }

    /***
     * 清除流程数据 根据status去除相邻的重复项
     */
    private List<FlowList> clearRepeatData() {
        // Walks from the end, so a removal never shifts an index still to be checked, and keeps
        // the first entry of each run of equal statuses: statuses 1, 1, 2, 2, 0 become 1, 2, 0.
        // Entries are removed from the list getFlow_list returned, and that same list object is
        // returned.
        List<FlowList> data = goods.getFlow_list();
        //数据源
        LogUtil.i(true, tag, "OrderTimeAxisView: clearRepeatData: before=" + data);
        int i = data.size() - 1;
        while (i > 0) {
            if (data.get(i).getFlow_status().equals(data.get(i - 1).getFlow_status())) {
                data.remove(i);
            }
            i--;
        }
        LogUtil.i(true, tag, "OrderTimeAxisView: clearRepeatData: after=" + data);
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        float offsetX = 0.0f;

        // 结点中心的y坐标
        float cy = iconTop + iconHeight / 2;
        float timeStartY;

        // Line heights come from ascent plus descent, truncated to whole pixels; textHeight uses
        // bitmapPaint, whose text size this class never sets. The time baseline below ends up
        // iconHeight/2 + textHeight below the label baseline.
        float fontHeight = (int) (-labelPaint.getFontMetrics().ascent + labelPaint.getFontMetrics().descent);
        float textHeight = (int) (-bitmapPaint.getFontMetrics().ascent + bitmapPaint.getFontMetrics().descent);

        // 时间文字的y坐标
        timeStartY = cy + iconHeight + fontHeight + textHeight + textGap;

        //标签个数
        if (labels == null) {
            // Nothing is drawn until setData has chosen labels.
            return;
        }
        int labelNumber = labels.size();

        /* 1.计算起始偏移，使结点居中*/
        // stageNumber表示已进行到哪个阶段
        int stageNumber = currentStage;
        // With every stage reached, all nodes are icons, so centring subtracts nodeCount icon
        // widths and the gaps; the 3-label case also takes off two dot diameters, the others one.
        // For a 600 px view, 4 nodes, 40 px icons, spacing 20 and dotRadius 6: (600 - 160 - 60 -
        // 12) / 2 = 184.
        if (stageNumber == labelNumber) {
            switch (labelNumber) {
                case 4:
                case 5:
                case 2:
                    offsetX = (viewWidth - nodeCount * iconWidth - (nodeCount - 1)
                            * spacing - 2 * dotRadius) / 2;
                    break;
                case 3:
                    offsetX = (viewWidth - nodeCount * iconWidth - (nodeCount - 1)
                            * spacing - 4 * dotRadius) / 2;
                    break;
                default:
                    offsetX = (viewWidth - nodeCount * iconWidth - (nodeCount - 1)
                            * spacing - 2 * dotRadius) / 2;
                    break;
            }
        } else {
            // Otherwise only the reached nodes count as icons, and the remaining nodes count as
            // dots.
            offsetX = ((viewWidth - stageNumber * iconWidth) - (nodeCount - 1)
                    * spacing - 2 * (nodeCount - stageNumber) * dotRadius - 2 * nodeCount * dotRadius) / 2;
        }

        /*2.画出每个阶段的图标*/
        // x位置
        float x = offsetX;
        float hintOffsetX;

        bitmapPaint.setColor(activeColor);

        // 画时间轴结点
        x += getLeftPaddingOffset();
        // From here, x is the icon's left edge for reached nodes and the dot's centre for the
        // others.
        x += dotRadius;
        for (int i = 0; i < labelNumber; i++) {
            // 确定x坐标的偏移量
            if (i == 0) {
                x += 0;
            } else {
                // The step into node i depends on whether i comes before, at or after the first
                // unreached node: the first dot also clears the preceding icon and one dot
                // diameter, and later dots move two diameters plus spacing.
                if (i < stageNumber) {
                    x += iconWidth + spacing;
                } else if (i == stageNumber) {
                    x += iconWidth + 2 * dotRadius + spacing;
                } else {
                    x += 2 * dotRadius + (2 * dotRadius + spacing);
                }
            }

            /* 2、画图片下方的文本信息*/
            if (i <= stageNumber - 1) {
                labelPaint.setColor(doneColor);
                // The dash paint takes the node's colour here, so each segment is drawn in the
                // colour of the node on its left.
                dashPaint.setColor(doneColor);
                hintOffsetX = x + iconWidth + dotRadius;
                float labelOffset = iconWidth / 2;
                float textOffset = iconHeight / 2;
                canvas.drawText(labels.get(i), labelOffset + x, textOffset + cy + textGap + fontHeight, labelPaint);
                canvas.drawText(timeLabels.get(i), labelOffset + x, timeStartY, timeTextPaint);
            } else {
                // Unreached nodes centre the label on the dot and draw no time.
                hintOffsetX = x + 2 * dotRadius + dotRadius;
                labelPaint.setColor(activeColor);
                dashPaint.setColor(activeColor);
                canvas.drawText(labels.get(i), x, iconHeight / 2 + cy + textGap + fontHeight, labelPaint);
            }
            /*画线*/
            if (i < labelNumber - 1) {
                // No segment follows the last node.
                canvas.drawLine(hintOffsetX, cy, hintOffsetX - 2 * dotRadius + spacing, cy, dashPaint);
            }
            /*3、 画图片*/
            // 如果已经到达最后一个阶段，播放完成动画
            if (i == currentStage - 1 && currentStage == labelNumber && finishMovie != null) {
                if (paused) {
                    // While paused the loop ends here, so the last node stays blank and no new
                    // frame is scheduled.
                    break;
                }
                long now = SystemClock.uptimeMillis();
                if (animStartTime == 0) {
                    animStartTime = now;
                }
                // Frame time is the elapsed time wrapped by the GIF duration: 2500 ms elapsed with
                // a 1200 ms GIF gives frame time 100.
                int relTime = (int) ((now - animStartTime) % finishMovie.duration());
                finishMovie.setTime(relTime);
                // The canvas is scaled, so the draw coordinates are divided by movieScale. This
                // puts the GIF at the unscaled x, with its top one finish-bitmap height above the
                // icons' bottom edge.
                canvas.scale(movieScale, movieScale);
                finishMovie.draw(canvas, x / movieScale, (iconTop + iconHeight - finishIconHeight) / movieScale);
                // Requesting another draw every frame keeps the animation running until paused;
                // this node is the last, so the break skips nothing.
                invalidate();
                break;
            } else {
                if (i < stageNumber) {
                    // Reached nodes past the fourth use defaultBitmap.
                    canvas.drawBitmap(stageBitmaps.get(i, defaultBitmap), x, iconTop, bitmapPaint);
                } else {
                    canvas.drawCircle(x, cy, dotRadius, bitmapPaint);
                }
            }

        }
    }

    public void pauseAnimation() {
        // Takes effect at the next draw, which stops before drawing the animated node.
        paused = true;
    }

    public void resumeAnimation() {
        // The redraw restarts the frame loop, using the timeline already held in animStartTime.
        paused = false;
        invalidate();
    }

}
