/*
 * Runs the waiting screen for a ride order taken from the intent: a looping circle animation shows
 * elapsed time while a timer repeatedly requests the order status. The detail request sent in
 * initData comes back as event 105 and turns on pollingEnabled, the gate every timer tick checks
 * before sending a request. Replies arrive in onEventMainThread, which passes failed status
 * replies to handleOrderStatus and then to showOrderStatus, where each flow code either keeps
 * waiting or opens payment, driver info or a blocking dialog that leaves the screen.
 * notifyStatusChanged posts event 81 only when the flow status differs from the one this screen
 * started with.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.DiDiOrderStatusBean;
import com.peltania.bean.PayBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.request.DidiOrderCancelUploadBean;
import com.peltania.request.DidiOrderRequestAgainUploadBean;
import com.peltania.request.OrderDetailRequest2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.TimeEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.DiDiCircleView;

public class DiDiWaitAct extends ActBase implements View.OnClickListener {
  private final String tag = DiDiWaitAct.class.getSimpleName();
  DiDiCircleView circleView;
  TextView timeView;
  private TextView carNumView;
  DiDiOrderBean order;
  /**
   * Half of the time text size, subtracted from the circle's progress point so the time label is
   * centred on that point rather than hanging from it.
   */
  float timeOffset;
  String orderId;
  TimeEh timer;
  /**
   * Flow status at entry, kept as the baseline that notifyStatusChanged compares the latest order
   * against.
   */
  String initialFlowStatus;
  /**
   * Built once in initData and reused for every polling tick, so it always carries the entry order
   * id.
   */
  OrderDetailRequest2 orderQuery;
  /**
   * Starts false, so timer ticks send nothing until a successful event 105 or 65 sets it; dialogs,
   * driver navigation and onDestroy clear it again.
   */
  private boolean pollingEnabled;
  /**
   * Interval given to TimeEh in startTimer.
   */
  final int timeout = 10000;

  @Override
  public void initViews() {
    activity = this;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setContentView(R.layout.act_didi_wait);
    this.setupToolbarBack(R.color.color_07_bg);
    initWaitViews();
    // The caller must put a DiDiOrderBean under "data"; the following lines dereference it without
    // a null check.
    this.order = (DiDiOrderBean) getIntent().getSerializableExtra("data");
    initialFlowStatus = order.getFlow_status();
    orderQuery = new OrderDetailRequest2();
    orderQuery.setOrder_id(this.order.getOrder_id());
    orderId = order.getOrder_id();
    // The detail request goes out before the timer exists, but ticks stay idle until its reply
    // enables polling; the timer must be created here because onDestroy and event 107 call it
    // unconditionally.
    queryOrderStatus();
    startTimer();
  }

  private void queryOrderStatus() {
    OrderDetailRequest2 uploadBean = new OrderDetailRequest2();
    uploadBean.setOrder_id(order.getOrder_id());
    ApiClient.getInstance(activity).getDidiOrderDetail(uploadBean);
  }

  /**
   * Reached only for failed event 67 replies whose mOther[1] is 1; the numeric error string
   * chooses the outcome.
   */
  private void handleOrderStatus(HttpMessage2 message) {
    LogUtil.i(true, tag, "DiDiWaitAct: failOrderStatus: [333333ttttt]=" + message.toString());
    try {
      DiDiOrderStatusBean orderStatus = (DiDiOrderStatusBean) message.data;
      // A reply for a different order is dropped before order is replaced, so this screen's state
      // stays tied to orderId.
      if (!orderId.equals(orderStatus.getContent().getOrder_id()))return;
      order = orderStatus.getContent();
      String errorMsg = orderStatus.getError();
      // An empty error still leaves the refreshed order in place, and polling carries on.
      if (AbStrUtil.isEmpty(errorMsg)) return;

      // A non-numeric error throws here and the catch only logs it, so that reply changes nothing
      // beyond order.
      int errCode = Integer.parseInt(errorMsg);
      switch (errCode) {
        // 504 goes to payment and leaves, 507 defers to the flow status, 508 offers a new order,
        // and any other code shows the server message and leaves.
        case 504:
          goToPay();
          notifyStatusChanged();
          this.goBack();
          break;
        case 507:
          showOrderStatus();
          break;
        case 508:
          pollingEnabled = false;
          DialogEh dialog5 = new DialogEh(activity);
          dialog5.setContent(getResources().getString(R.string.xingchengyichangjieshu) +
              getResources().getString(R.string.dingdanyichaoshishifouchongxinxiadan));
          dialog5.setOutCanCancleable(false);
          dialog5.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View view) {
              startActivityOf(DiDiAct.class);
              goBack();
            }
          });
          dialog5.show();
          notifyStatusChanged();
          break;
        default:
          pollingEnabled = false;
          DialogEh dialog = new DialogEh(activity);
          dialog.setContent(orderStatus.getMessage());
          dialog.setOutCanCancleable(false);
          dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View view) {
              goBack();
            }
          });
          dialog.show();
          notifyStatusChanged();
          break;
      }
    }catch (Exception e){
      LogUtil.i(true, tag, "DiDiWaitAct: failOrderStatus: [eeeeeeeee]=" + e);
    }
  }

  /**
   * The timer ticks whether or not polling is on; only the request inside is gated, so clearing
   * pollingEnabled pauses polling without stopping the timer.
   */
  public void startTimer() {
    timer = new TimeEh(timeout);
    timer.setHanderListener(new TimeEh.HanderListener() {

      @Override
      public void handerPlay() {
        LogUtil.i(true, tag, "DiDiWaitAct: handerPlay: [pppppppppp]=" + pollingEnabled);
        if (pollingEnabled){
          OrderDetailRequest2 orderDetailRequest = orderQuery;
          ApiClient.getInstance(activity).getDidiOrderStatus(orderDetailRequest,1);
        }
      }

      @Override
      public void finish() {

      }
    });
  }

  @Override
  public void onDestroy() {
    LogUtil.i(true, tag, "DiDiWaitAct: onDestroy: [dddddd]=" + "");
    pollingEnabled = false;
    timer.recoverTimer();
    circleView.release();
    super.onDestroy();
  }


  /**
   * A null flow_status makes this string switch throw; when reached through handleOrderStatus,
   * that try/catch logs it.
   */
  private void showOrderStatus() {
    String flowStatus = order.getFlow_status();
    "311".equals(flowStatus);
    LogUtil.i(true, tag, "DiDiWaitAct: showOrderStatus: [111111111111]=" + flowStatus);
    switch (flowStatus) {
      // "300" is still waiting, so nothing changes and polling continues.
      case "300":
        break;
      case "311":
        showOrderTimeout();
        break;
      case "400":
      // Statuses 400, 410, 500 and 600 all hand over to the driver info screen.
      case "410":
      case "500":
      case "600":
        navigateToDriverInfo();
        break;
      case "610":
        String str = getResources().getString(R.string.xingchengyichangjieshu) +
            getResources().getString(R.string.dingdanyichaoshishifouchongxinxiadan);
        pollingEnabled = false;
        circleView.stop();
        DialogEh dialog = new DialogEh(activity);
        dialog.setContent(str);
        dialog.setCanCancleable(false);
        dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
          @Override
          public void onCancel(View view) {
            startActivityOf(DiDiAct.class);
            DiDiWaitAct.this.goBack();
          }
        });
        dialog.show();
        notifyStatusChanged();
        break;
      // Same path as error 504: payment opens, then this screen closes.
      case "700":
        goToPay();
        notifyStatusChanged();
        this.goBack();
        break;
      case "800":
        pollingEnabled = false;
        notifyStatusChanged();
        dialog = new DialogEh(activity);
        dialog.setCanCancleable(false);
        dialog.setContent(R.string.gaidingdanyiwancheng);
        dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
          @Override
          public void onCancel(View view) {
            DiDiWaitAct.this.goBack();
          }
        });
        dialog.show();
        break;
      // Unknown codes only notify; polling stays on and the next tick asks again.
      default:
        notifyStatusChanged();
        break;
    }
  }

  /**
   * The dialog clears pollingEnabled, so no further status requests follow the timeout.
   */
  private void showOrderTimeout() {
    showMessageDialog(getResources().getString(R.string.dingdanyichaoshi_chongxinjiaodan));
    notifyStatusChanged();
  }

  private void navigateToDriverInfo() {
    // Clearing the flag before navigating means a later reply with a driver status cannot open
    // DiDiDriverInfoAct a second time.
    if (!pollingEnabled) return;
    synchronized (this) {
      if (!pollingEnabled) return;
      pollingEnabled = false;
      timer.recoverTimer();
      Intent intent = new Intent();
      intent.putExtra("data", order);
      LogUtil.i(true, tag, "DiDiWaitAct: showOrderStatus: DiDiDriverInfoAct=" + "");
      startIntentToClass(intent, DiDiDriverInfoAct.class);
      notifyStatusChanged();
      goBack();
    }
  }

  // Asks the order list to refresh once the flow status has moved on
  private void notifyStatusChanged() {
    // Example: entry status "300" and current "400" posts event 81; if the status is still "300",
    // nothing is posted.
    if (!initialFlowStatus.equals(order.getFlow_status()))
      postEvent(new EventMessage(81, ""));
  }

  /**
   * Example: money_paid "" with total_price "25" charges "25"; money_paid "20" charges "20".
   * is_sub 0 opens DiDiPayAct, any other value PayAct, both with order type "5".
   */
  private void goToPay() {
    PayBean payment = new PayBean();
    int isSub = order.getIs_sub();
    if (AbStrUtil.isEmpty(order.getMoney_paid())) {
      payment.setOrder_money(order.getTotal_price());
    } else {
      payment.setOrder_money(order.getMoney_paid());
    }
    payment.setOrder_sn(order.getOrder_sn());
    payment.setOrder_type("5");
    Intent payIntnet = null;
    if (isSub == 0) {
      payIntnet = new Intent(activity, DiDiPayAct.class);
    } else {
      payIntnet = new Intent(activity, PayAct.class);
    }
    payment.setOther(order.getIs_points());
    Bundle b = new Bundle();
    b.putSerializable("car", payment);
    payIntnet.putExtras(b);
    startActivity(payIntnet);
  }
  /**
   * Stops polling and the animation first so nothing updates behind the non-cancelable dialog; its
   * button opens DiDiAct and closes this screen.
   */
  private void showMessageDialog(String message) {
    pollingEnabled = false;
    circleView.stop();
    DialogEh de = new DialogEh(activity);
    de.setContent(message);
    de.setCanCancleable(false);
    de.setSingleClickListener(new DialogEh.ClickCancelListener() {
      @Override
      public void onCancel(View view) {
        startActivityOf(DiDiAct.class);
        goBack();
      }
    });
    de.show();
  }
  /**
   * Re-submits the same order with its current require_level; called when a failed event 65 reply
   * has code "9002".
   */
  private void sendRequireLevel(){
    DidiOrderRequestAgainUploadBean requestBean = new DidiOrderRequestAgainUploadBean();
    requestBean.setOrder_id(order.getOrder_id());
    requestBean.setRequire_level(order.getRequire_level());
    ApiClient.getInstance(activity).repeatDidiOrder(requestBean);
  }

  private void initWaitViews() {
    timeOffset = getResources().getDimension(R.dimen.didi_wait_time_size) / 2;
    timeView = (TextView) findViewById(R.id.adw_time);
    carNumView = (TextView) findViewById(R.id.adw_car_num);
    circleView = (DiDiCircleView) findViewById(R.id.adw_circle);
    findViewById(R.id.adw_back).setOnClickListener(this);
    findViewById(R.id.adw_cancel).setOnClickListener(this);
    circleView.setAnimatorListener(new DiDiCircleView.Callback() {
      @Override
      public void onFinish() {
        circleView.start();
      }

      @Override
      public void onProgress(float curX, float curY, String timeFormat) {
        timeView.setText(timeFormat);
        timeView.setX(curX - timeOffset);
        timeView.setY(curY - timeOffset);
      }
    });
    circleView.start();
  }

  @Override
  public void onEventMainThread(HttpMessage2 message) {
    // Dismissed before any branch so the spinner shown by the cancel confirm never stays up,
    // whatever the outcome.
    dismissProgress();
    if (message.success) {
      switch (message.event) {
        // Success posts event 81, enables polling and restarts the circle.
        case 65:
          postEvent(new EventMessage(81, ""));
          pollingEnabled = true;
          circleView.start();
          break;
        case 105:
          order = (DiDiOrderBean) message.data;
          String flowStatus = order.getFlow_status();
          // An empty flow status returns without enabling polling, so the timer keeps ticking
          // idle.
          if (AbStrUtil.isEmpty(flowStatus)) return;
          if (flowStatus.equals("311")) {
            showOrderTimeout();
          } else {
            pollingEnabled = true;
          }
          break;
        case 68:
          // When mOther[0] is 1, PayResultAct opens with type 2 and data "5" before this screen
          // closes; otherwise it only closes.
          if (((int) message.mOther[0]) == 1) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.putExtra("data", "5");
            startIntentToClass(intent, PayResultAct.class);
          }
          goBack();
          break;

      }
    } else {
      LogUtil.i(true, tag, "DiDiWaitAct: onEventMainThread: [666666fffffff]=" + message);
      switch (message.event) {
        case 67:
          // Failed event 67 replies without 1 in mOther[1] are ignored here.
          if (1 != (int) message.mOther[1]) return;
          handleOrderStatus(message);
          break;
        case 65:
          // "9003" shows a dialog leading to the order detail, "9002" re-submits the order, and
          // any other code just shows a toast.
          if ("9003".equals(message.code)) {
            DialogEh dialog = new DialogEh(activity);
            dialog.setCanCancleable(false);
            dialog.setContent(message.description);
            dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
              @Override
              public void onCancel(View v) {
                Intent intent = new Intent();
                intent.putExtra("orderdetail", order);
                startIntentToClass(intent, DiDiOrderDetailAct.class);
                postEvent(new EventMessage(81, ""));
                goBack();
              }
            });
            dialog.show();
          }else if ("9002".equals(message.code)){
            sendRequireLevel();
          }else {
            showToast(message.description);
          }
          break;
        case 68:
          // The order-detail dialog appears only when both mOther[0] is 1 and the code is "9003";
          // any other failure shows a toast.
          if (1 == (int) message.mOther[0] && "9003".equals(message.code)) {
            DialogEh dialog = new DialogEh(activity);
            dialog.setCanCancleable(false);
            dialog.setContent(message.description);
            dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
              @Override
              public void onCancel(View v) {
                Intent intent = new Intent();
                intent.putExtra("orderdetail", order);
                startIntentToClass(intent, DiDiOrderDetailAct.class);
                postEvent(new EventMessage(81, ""));
                goBack();
              }
            });
            dialog.show();
          } else {
            showToast(message.description);
          }
          break;
      }
    }
  }

  @Override
  protected void onEventCore(EventMessage event) {
    super.onEventCore(event);
    // Event 107 stops the timer only; pollingEnabled keeps its value.
    if (event.event == 107){
      timer.recoverTimer();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Consuming the back key routes it through the same exit confirm as the toolbar back button.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      showExitConfirm();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.adw_cancel:
        showCancelConfirm();
        break;

      case R.id.adw_back:
        showExitConfirm();
        break;
    }
  }

  /**
   * Analytics are logged for opening, cancelling and confirming; confirming shows progress and
   * sends the cancel request with {1, order} as extra data.
   */
  private void showCancelConfirm() {
    UMengUtil.toUMeng(activity, "click_cancelcallcar", "didi_index");
    DialogEh de = new DialogEh(activity);
    de.setContent(getResources().getString(R.string.quxiaodingdanma));
    de.setClickListener(new DialogEh.ClickListener() {
      @Override
      public void onCacel(View v) {
        UMengUtil.toUMeng(activity, "click_cancel", "didi_index");
      }

      @Override
      public void onConfirm(View v) {
        UMengUtil.toUMeng(activity, "click_sure", "didi_index");
        showProgress();
        DidiOrderCancelUploadBean uploadBean = new DidiOrderCancelUploadBean();
        uploadBean.setOrder_id(order.getOrder_id());
        Object[] objs = new Object[]{1,order};
        ApiClient.getInstance(activity).cancelDidiOrder(uploadBean, objs);
      }

      @Override
      public void onDismiss(DialogInterface v) {

      }
    });
    de.show();
  }

  /**
   * Leaving through this dialog only closes the screen; the order is not cancelled.
   */
  private void showExitConfirm() {
    DialogEh de = new DialogEh(activity);
    de.setContent(R.string.nindedingdanrengzaijinxing);
    de.setSingleClickListener(new DialogEh.ClickCancelListener() {
      @Override
      public void onCancel(View v) {
        goBack();
      }
    });
    de.show();
  }
}
